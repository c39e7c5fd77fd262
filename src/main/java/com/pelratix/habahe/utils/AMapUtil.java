/*
 * Wraps the AMap SDK's straight-line distance between two coordinates, given in metres.
 */
package com.pelratix.habahe.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class AMapUtil {
	/** 两点之间的距离（米） */
	public static float getDistance(LatLng start, LatLng end) {
		return AMapUtils.calculateLineDistance(start, end);
	}
}
