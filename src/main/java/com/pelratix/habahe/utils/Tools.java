/*
 * Static helpers used across screens: building and starting intents with optional extras, toasts
 * and string lookups through the application context, text and number conversion and formatting,
 * dp-to-pixel conversion, and building price and tag views. The three start methods share one
 * private intent builder and differ only in how the activity is launched.
 */
package com.pelratix.habahe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.ApplicationData;

import java.util.List;
import java.util.Locale;

/**
 * 常用工具：界面跳转、提示、文字和尺寸处理。
 */
public class Tools {

	public static void intentClass(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls, bundle));
	}

	public static void intentResultClass(Activity activity, int requestCode, Class<?> cls, Bundle bundle) {
		activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
	}

	public static void intentFlagClass(Context context, int flags, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls, bundle).addFlags(flags));
	}

	/**
	 * A null bundle leaves the intent without extras.
	 */
	private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public static void showToast(String msg, boolean isLong) {
		// Uses the application-wide context, so it can be called without an activity.
		Toast.makeText(ApplicationData.globalContext, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static String getString(int resId) {
		return ApplicationData.globalContext.getString(resId);
	}

	/** 截取 str 中 tag 之前的部分，如 "12.0" 得 "12"；没有 tag 时原样返回，null 得 "" */
	public static String getSubString(String str, String tag) {
		if (str == null) {
			return "";
		}
		int index = str.indexOf(tag);
		// Cuts at the first occurrence, so "1.2.3" with "." gives "1".
		return index < 0 ? str : str.substring(0, index);
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/** 11 位手机号码 */
	public static boolean isMobileNO(String mobile) {
		// A 1, a digit from 3 to 9, then nine more digits, 11 in all. matches needs the whole
		// string to fit, so spaces or any extra characters fail.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 提交前的文字：null 变为 "" */
	public static String stringTypeTransformation(String str) {
		return str == null ? "" : str;
	}

	/** 评分等数字文字：空、null 或不是数字时得 0 */
	public static float toFloat(String str) {
		try {
			// parseFloat throws NullPointerException on null and NumberFormatException on "" or
			// non-numeric text, and both give 0. So "4.5" gives 4.5 and "abc" gives 0.
			return Float.parseFloat(str);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	public static String formatFloat1(float value) {
		// Locale.US keeps a dot as the decimal separator on any device locale, so 12.345 gives
		// "12.3".
		return String.format(Locale.US, "%.1f", value);
	}

	public static String getVersionName() {
		try {
			Context context = ApplicationData.globalContext;
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// plus 0.5 gives 17.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 价格："前缀￥价格"，有原价时后面加上划掉的原价 */
	public static void setTextViewComm(TextView view, String prefix, String price, String priceDisc) {
		SpannableStringBuilder text = new SpannableStringBuilder(prefix == null ? "" : prefix);
		text.append("￥").append(price);
		if (!isEmpty(priceDisc)) {
			// The span starts after the space, so only the second "￥" and the original price are
			// struck through. For example, price "80" and original "100" give "￥80 ￥100" with the
			// span covering characters 4 to 8.
			int start = text.length() + 1;
			text.append(" ￥").append(priceDisc);
			text.setSpan(new StrikethroughSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(text);
	}

	/** 在 parent 中为每个文字加一个标签（间距、高度、内边距单位 dp） */
	public static void addRunView(Context context, ViewGroup parent, int margin, int height, int padding,
			List<String> items) {
		// Clears earlier tags first, so repeated calls replace them; the parent is made visible
		// even when items is empty.
		parent.removeAllViews();
		parent.setVisibility(View.VISIBLE);
		for (String item : items) {
			TextView tv = new TextView(context);
			tv.setText(item);
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setTextColor(context.getResources().getColor(R.color.text_one_gray));
			tv.setPadding(dip2px(context, padding), 0, dip2px(context, padding), 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					dip2px(context, height));
			// Every tag, the first included, gets the left margin; the parameters are LinearLayout
			// ones, so the margin needs a LinearLayout parent to apply.
			params.leftMargin = dip2px(context, margin);
			parent.addView(tv, params);
		}
	}

	/** 选中时用 color 作背景，否则透明 */
	public static void setViewBackGround(Context context, View view, int color, boolean isSelect) {
		// setBackgroundColor replaces any background drawable, so a deselected view ends up with
		// no background at all.
		view.setBackgroundColor(isSelect ? color : Color.TRANSPARENT);
	}
}
