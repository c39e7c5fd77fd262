/*
 * Gson-filled seller detail. Images, service phone numbers and service support names are lists of
 * strings; every other field is a single string. Latitude and longitude are text and must be
 * parsed before they can be used as coordinates.
 */
package com.pelratix.habahe.moden;

import java.util.List;

/** 商家详情 */
public class ComDeatilsBaseModen {
	private String id;
	private String name;
	/**
	 * Gson leaves any of these list fields null when the reply lacks the key, so check for null
	 * before iterating.
	 */
	private List<String> imgUrl;
	private String scoreStar;
	private String totalSales;
	private String commentNumber;
	/**
	 * price and priceDisc are both kept as the server's text; no numeric parsing happens in this
	 * class.
	 */
	private String price;
	private String priceDisc;
	private String introduction;
	private List<String> serviceMobile;
	private String serviceTime;
	private String address;
	private String latitude;
	private String longitude;
	private List<String> serviceSupportName;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getImgUrl() {
		return imgUrl;
	}

	public String getScoreStar() {
		return scoreStar;
	}

	public String getTotalSales() {
		return totalSales;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceDisc() {
		return priceDisc;
	}

	public String getIntroduction() {
		return introduction;
	}

	public List<String> getServiceMobile() {
		return serviceMobile;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public List<String> getServiceSupportName() {
		return serviceSupportName;
	}
}
