/*
 * Withdrawal record: name, type, accountNumber, a double price, status and startTime, getters
 * only. status and type are raw strings that this class does not map to states.
 */
package com.dd.peachMall.android.mobile.bean;

/**
 * 提现明细
 */
public class Withdraw {
	private String name;
	private String type;
	private String accountNumber;
	private double price;
	private String status;
	private String startTime;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public double getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

	public String getStartTime() {
		return startTime;
	}

}
