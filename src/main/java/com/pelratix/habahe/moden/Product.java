/*
 * Mutable cart item. Unlike the string-based reply classes, it has typed fields: price is a
 * double, while quantity and both ids are ints. cartItemId is a field separate from id, and
 * setters let the cart screen build items and change quantities locally.
 */
package com.pelratix.habahe.moden;

import java.io.Serializable;

/** 购物车中的商品 */
public class Product implements Serializable {
	private int id;
	private String name;
	private String img;
	private double price;
	private int quantity;
	private int cartItemId;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(int cartItemId) {
		this.cartItemId = cartItemId;
	}
}
