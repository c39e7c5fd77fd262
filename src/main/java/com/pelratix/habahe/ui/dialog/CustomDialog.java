/*
 * A Dialog without a title bar, plus a Builder that lays out title, message and two equal-width
 * buttons entirely in code. The setters only store values, and create builds the views and
 * attaches them, so set everything before calling create. A button with no text is hidden, and a
 * button with no listener just dismisses the dialog.
 */
package com.pelratix.habahe.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 无标题栏的对话框；Builder 做出带标题、内容和两个按钮的提示框。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must run before setContentView, which create calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			// These padding values are pixels, not dp.
			root.setPadding(40, 30, 40, 20);
			TextView tvTitle = new TextView(context);
			tvTitle.setText(title);
			tvTitle.setTextSize(18);
			TextView tvMessage = new TextView(context);
			tvMessage.setText(message);
			tvMessage.setPadding(0, 30, 0, 30);
			LinearLayout buttons = new LinearLayout(context);
			// The negative button is added first, so it sits left of the positive one; zero width
			// with weight 1 splits the row evenly between them.
			buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
					new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			root.addView(tvTitle);
			root.addView(tvMessage);
			root.addView(buttons);
			dialog.setContentView(root);
			return dialog;
		}

		/** 没有监听的按钮点了只关闭对话框 */
		private Button button(final CustomDialog dialog, String text, final DialogInterface.OnClickListener listener,
				final int which) {
			Button button = new Button(context);
			button.setText(text);
			// GONE removes the button from layout, so the remaining one fills the row.
			button.setVisibility(text == null ? View.GONE : View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener the dialog stays open unless the listener dismisses it, as
					// UpdateManager's listener does.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}
	}
}
