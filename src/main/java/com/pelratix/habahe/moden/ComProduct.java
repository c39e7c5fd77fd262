/*
 * One product in a seller's goods list, holding its id, name and price as text.
 */
package com.pelratix.habahe.moden;

/** 商家的商品 */
public class ComProduct {
	private String id;
	private String name;
	private String price;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
