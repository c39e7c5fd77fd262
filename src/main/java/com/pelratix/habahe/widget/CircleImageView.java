/*
 * A network image view drawn through a circular clip centred on the view, with a radius of half
 * its shorter side.
 */
package com.pelratix.habahe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/** 圆形的网络图片 */
public class CircleImageView extends NetworkImageView {

	private final Path mPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// For a 200x100 view, the circle is centred at (100, 50) with radius 50, so the left and
		// right ends are cut away.
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		// save and restore bracket the clip, so it covers only this view's own drawing.
		canvas.restore();
	}
}
