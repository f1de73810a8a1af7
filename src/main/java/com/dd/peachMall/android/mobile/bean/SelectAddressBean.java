/*
 * Wrapper whose nested acceptList holds one delivery address: id, name, mobile, province, city,
 * region, street address, the tacit marker and an isCheck selection flag. acceptList is
 * Serializable, and Accept extends it without change.
 */
package com.dd.peachMall.android.mobile.bean;

import java.io.Serializable;

/**
 * 收货地址列表
 */
public class SelectAddressBean {

	@SuppressWarnings("serial")
	public static class acceptList implements Serializable {
		private int id;
		private String name;
		private String mobile;
		private String province;
		private String city;
		private String region;
		private String address;
		private String tacit;// Y为默认地址
		/**
		 * Public, and also reachable through isCheck() and setCheck(); it defaults to false.
		 */
		public boolean isCheck;

		public int getId() {
			return id;
		}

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

		public String getTacit() {
			return tacit;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}
	}

}
