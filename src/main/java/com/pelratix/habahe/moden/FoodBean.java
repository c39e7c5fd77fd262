/*
 * Gson-filled product list entry whose equality and hash code depend only on id, so two entries
 * with the same id count as the same product.
 */
package com.pelratix.habahe.moden;

/** 商品列表的条目，按 id 判断相同 */
public class FoodBean {
	private String id;
	private String name;
	private String picUrl;
	private String price;
	private String sales;
	private String reviewScore;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getSales() {
		return sales;
	}

	public String getReviewScore() {
		return reviewScore;
	}

	@Override
	public boolean equals(Object o) {
		// Returns false whenever this entry's id is null, so entries without an id are never
		// matched as duplicates.
		return o instanceof FoodBean && id != null && id.equals(((FoodBean) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0. Equal entries share an id, so they also share a hash code.
		return id == null ? 0 : id.hashCode();
	}
}
