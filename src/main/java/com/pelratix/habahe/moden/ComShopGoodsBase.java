/*
 * Pairs a seller's product list with a list of reviews. totalreviews is the server's overall count
 * as text, kept apart from the size of reviews.
 */
package com.pelratix.habahe.moden;

import java.util.List;

/** 商家的商品和点评 */
public class ComShopGoodsBase {
	private List<ComProduct> products;
	private List<ComReMarkModen> reviews;
	private String totalreviews;

	public List<ComProduct> getProducts() {
		return products;
	}

	public List<ComReMarkModen> getReviews() {
		return reviews;
	}

	public String getTotalreviews() {
		return totalreviews;
	}
}
