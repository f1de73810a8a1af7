/*
 * User profile record: id, phone, user names, nickname, head image, price and brokerage amounts,
 * integral counts, invitingCode, levelId, shareUserId, gudong and contact fields. priceFy, priceYj
 * and brokerageAll are boxed Doubles and shareUserId is a boxed Integer, so each may be null, and
 * unboxing a null into a primitive throws NullPointerException. integral and integralUsable are
 * primitives that read 0 when unset. Only id, tel and username have setters, so they are the only
 * fields callers can change.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 用户
 */
public class User {
	private int id;
	private String tel;
	private String username;
	private String name;
	private String nikeName;
	private String headImg;
	private Double priceFy;
	private Double priceYj;
	private Double brokerageAll;
	private int integral;
	private int integralUsable;
	private String invitingCode;
	private String levelId;
	private Integer shareUserId;
	private String gudong;
	private String qq;
	private String email;
	private String address;
	private String area;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public String getNikeName() {
		return nikeName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public Double getPriceFy() {
		return priceFy;
	}

	public Double getPriceYj() {
		return priceYj;
	}

	public Double getBrokerageAll() {
		return brokerageAll;
	}

	public int getIntegral() {
		return integral;
	}

	public int getIntegralUsable() {
		return integralUsable;
	}

	public String getInvitingCode() {
		return invitingCode;
	}

	public String getLevelId() {
		return levelId;
	}

	public Integer getShareUserId() {
		return shareUserId;
	}

	public String getGudong() {
		return gudong;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

}
