/*
 * Order row plus the id of its pending review.
 */
package com.pelratix.habahe.moden;

/** 待评价的商品：订单的字段加上待评价 id */
public class NoSayOrdersBean extends MyOrderBean {
	private String unReviewId;

	public String getUnReviewId() {
		return unReviewId;
	}
}
