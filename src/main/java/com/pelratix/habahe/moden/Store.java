/*
 * One cart section: a shop name and the Products listed under it. setProducts replaces the whole
 * list that getGoods returns.
 */
package com.pelratix.habahe.moden;

import java.util.List;

/** 购物车中的店铺和它的商品 */
public class Store {
	private String shopName;
	private List<Product> goods;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public List<Product> getGoods() {
		return goods;
	}

	public void setProducts(List<Product> goods) {
		this.goods = goods;
	}
}
