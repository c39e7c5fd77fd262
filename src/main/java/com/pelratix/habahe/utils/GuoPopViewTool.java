/*
 * Holds one PopupWindow in a shared instance. cratePopStyle dismisses any shown window and builds
 * a new one around the given content. showPop then shows that latest window, either below an
 * anchor or at a position in the anchor's window, so cratePopStyle must run first.
 */
package com.pelratix.habahe.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 一个弹出窗口：先 cratePopStyle，再 showPop。
 */
public class GuoPopViewTool {
	private static GuoPopViewTool instance = new GuoPopViewTool();
	private PopupWindow mPop;

	public static GuoPopViewTool getIntence() {
		return instance;
	}

	/** width、height 可为 -1（占满）或 -2（自适应） */
	public void cratePopStyle(Context context, View content, int width, int height, boolean focusable) {
		hidePop();
		mPop = new PopupWindow(content, width, height, focusable);
		// A transparent background is set together with setOutsideTouchable, so a tap outside
		// dismisses the window without any visible frame.
		mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPop.setOutsideTouchable(true);
	}

	public void showPop(View anchor, boolean asDropDown, int gravity, int x, int y) {
		if (asDropDown) {
			// In drop-down mode, x and y offset from the anchor's bottom-left corner and gravity
			// is not used. Otherwise they offset from the place gravity picks in the anchor's
			// window.
			mPop.showAsDropDown(anchor, x, y);
		} else {
			mPop.showAtLocation(anchor, gravity, x, y);
		}
	}

	public void hidePop() {
		if (mPop != null && mPop.isShowing()) {
			mPop.dismiss();
		}
	}
}
