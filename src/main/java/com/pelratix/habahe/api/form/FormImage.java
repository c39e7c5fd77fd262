/*
 * Encodes the Bitmap to PNG once, in the constructor, and keeps the bytes. Api.send uploads them
 * as the raw request body with the type from getMime.
 */
package com.pelratix.habahe.api.form;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 上传的图片，以 PNG 编码。
 */
public class FormImage {
	private final byte[] value;

	public FormImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		value = out.toByteArray();
	}

	public byte[] getValue() {
		return value;
	}

	public String getMime() {
		return "image/png";
	}
}
