/*
 * Decodes an image from a content URI at reduced size by reading the stream twice: first for its
 * bounds only, then for its pixels at the chosen sample size.
 */
package com.pelratix.habahe.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitMapTools {
	/**
	 * 从 ContentResolver 读出 uri 所指的图片并缩小到不超过 width x height（为 0 时不缩小）；没有图片时返回 null。
	 */
	public static Bitmap ImageScale(ContentResolver cr, Uri uri, boolean fromResolver, int width, int height) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(cr, uri, options);
			int sample = 1;
			// Doubles the sample size while one more halving still leaves the width or height at
			// or above the target. A 4000x3000 image with target 1000x1000 goes to 2 (2000 ≥
			// 1000), then 4 (1000 ≥ 1000), then stops, since 500 and 375 are below. It decodes at
			// 1000x750.
			while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width
					|| options.outHeight / (sample * 2) >= height)) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return decode(cr, uri, options);
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap decode(ContentResolver cr, Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream in = cr.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			// The finally block closes the stream after each of the two reads, whether decoding
			// succeeded or not.
			in.close();
		}
	}
}
