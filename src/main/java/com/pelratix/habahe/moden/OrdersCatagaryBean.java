/*
 * Order row extended with the delivery fee, kept as text.
 */
package com.pelratix.habahe.moden;

/** 订单详情 */
public class OrdersCatagaryBean extends MyOrderBean {
	private String deliveryFee;

	public String getDeliveryFee() {
		return deliveryFee;
	}
}
