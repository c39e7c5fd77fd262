/*
 * Single shared helper for dialogs: one progress dialog at a time, a list of phone numbers that
 * opens the dialer, and a picker that starts the camera or the gallery for a result.
 */
package com.pelratix.habahe.ui.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelratix.widget.GuoProgressDialog;

import java.util.List;

/**
 * 加载框、拨号选择和头像来源选择。
 */
public class MyDialogManager {
	/**
	 * Created eagerly, so all callers share its single progress dialog.
	 */
	private static MyDialogManager instance = new MyDialogManager();
	private GuoProgressDialog mDialog;

	public static MyDialogManager getManagerInstance() {
		return instance;
	}

	public void showDialog(Context context) {
		// Closes any open progress dialog first, so at most one is tracked and none is left
		// behind.
		hideDialog();
		mDialog = new GuoProgressDialog(context);
		mDialog.show();
	}

	public void hideDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			// Cleared so that a second hideDialog does nothing.
			mDialog = null;
		}
	}

	/** 列出号码，点一个拨号 */
	public void showPhoneDialog(final Context context, List<String> phones) {
		final String[] items = phones.toArray(new String[0]);
		new AlertDialog.Builder(context).setTitle("拨打电话").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_DIAL only fills in the dialer, and the user still places the call.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + items[which])));
			}
		}).show();
	}

	/** 头像来源：拍照为请求 1，相册为请求 2 */
	public void showUserHeaderDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("设置头像")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// The calling activity's onActivityResult must tell the two sources
							// apart by these codes.
							activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							activity.startActivityForResult(intent, 2);
						}
					}
				}).show();
	}
}
