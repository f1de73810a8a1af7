package com.dd.peachMall.android.mobile.bean;

/**
 * 收货地址
 */
public class Accept {
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String region;
	private String address;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getRegion() {
		return region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
