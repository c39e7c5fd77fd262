/*
 * Orders to pay together with their total as text. It is Serializable, so it can be passed between
 * screens in a Bundle.
 */
package com.pelratix.habahe.moden;

import java.io.Serializable;

/** 要支付的订单：orderIds 以逗号分隔 */
public class PayListBean implements Serializable {
	private String orderIds;
	private String totalPayment;

	public String getOrderIds() {
		return orderIds;
	}

	public String getTotalPayment() {
		return totalPayment;
	}
}
