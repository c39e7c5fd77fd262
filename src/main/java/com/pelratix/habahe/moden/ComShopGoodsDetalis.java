/*
 * Gson-filled product detail, built from a whole Result by parse. parse converts the reply's data
 * map through a TypeToken. The list fields hold images, labels, booking, refund and usage notes,
 * and attribute names and values. The review list comes with reviewCount as text.
 */
package com.pelratix.habahe.moden;

import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.api.Result;
import java.util.List;

/** 商品详情 */
public class ComShopGoodsDetalis {
	private String id;
	private String name;
	private List<String> img;
	private String price;
	private String priceDisc;
	private String reviewScore;
	private String sales;
	private String description;
	private List<String> labels;
	private List<String> bookinfo;
	private List<String> refundinfo;
	private List<String> useinfo;
	private List<String> attributeName;
	private List<String> attributeValue;
	private List<ComReMarkModen> reviews;
	private String reviewCount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDisc() {
		return priceDisc;
	}

	public String getReviewScore() {
		return reviewScore;
	}

	public String getSales() {
		return sales;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getLabels() {
		return labels;
	}

	public List<String> getBookinfo() {
		return bookinfo;
	}

	public List<String> getRefundinfo() {
		return refundinfo;
	}

	public List<String> getUseinfo() {
		return useinfo;
	}

	public List<String> getAttributeName() {
		return attributeName;
	}

	public List<String> getAttributeValue() {
		return attributeValue;
	}

	public List<ComReMarkModen> getReviews() {
		return reviews;
	}

	public String getReviewCount() {
		return reviewCount;
	}

	/** 把结果的 data 转成商品详情，失败时为 null */
	public static ComShopGoodsDetalis parse(Result<?> result) {
		// getData(TypeToken) writes data back into a JSON tree and reads it as this class. A
		// number in data therefore becomes text such as "12.0" in a String field, and a Result
		// with null data gives null.
		try {
			return result.getData(new TypeToken<ComShopGoodsDetalis>() {
			});
		} catch (RuntimeException e) {
			// When a field's JSON shape doesn't match, for example an object where a string or
			// list is expected, Gson throws JsonSyntaxException, which is a RuntimeException.
			// Callers therefore get null both for missing data and for data that can't be read.
			return null;
		}
	}
}
