/*
 * Gson-filled order row, and the base class of NoSayOrdersBean and OrdersCatagaryBean, which add
 * one field each. Status, total price and creation time are kept as the server's strings.
 */
package com.pelratix.habahe.moden;

/** 订单：编号、状态、时间、商品名称和图片、总价 */
public class MyOrderBean {
	private String id;
	private String orderSn;
	private String orderStatus;
	private String createTime;
	private String totalPrice;
	private String name;
	private String img;

	public String getId() {
		return id;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
