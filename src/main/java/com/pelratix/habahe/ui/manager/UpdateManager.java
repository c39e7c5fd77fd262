/*
 * Asks the backend for the latest version and compares its name with the installed one. If the
 * backend's version is numerically higher, it shows a CustomDialog whose download button opens the
 * returned URL. A check with showLatest also reports being up to date or a network failure, while
 * a check without it stays silent on both.
 */
package com.pelratix.habahe.ui.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.ui.dialog.CustomDialog;
import com.pelratix.habahe.utils.Tools;

import org.json.JSONObject;

/**
 * 版本更新：向后台查询最新版本，有新版本时提示下载。
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
	}

	/** showLatest 为 true 时，已是最新版本也提示 */
	public void isUpdate(final boolean showLatest) {
		Api.getVersion(new ResponseListener<JSONObject, Object>() {
			@Override
			public void onResponse(Result<Object> response) {
				// Only ret 1 counts as success, and any other response is dropped silently.
				if (response == null || response.getRet() != 1) {
					return;
				}
				String version = (String) response.getData().get("versionName");
				final String url = (String) response.getData().get("url");
				// Compared part by part as numbers, not as strings.
				if (compare(version, Tools.getVersionName()) > 0) {
					new CustomDialog.Builder(mContext).setTitle("版本更新").setMessage("发现新版本 " + version + "，是否下载？")
							.setPositiveButton("下载", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Dismissed here because CustomDialog leaves closing to the
									// listener whenever one is set.
									dialog.dismiss();
									mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
								}
							}).setNegativeButton("以后再说", null).create().show();
				} else if (showLatest) {
					Tools.showToast("已是最新版本", false);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (showLatest) {
					Tools.showToast(Tools.getString(R.string.noWifi), false);
				}
			}
		});
	}

	/** 按点分隔的数字比较版本号 */
	static int compare(String a, String b) {
		// split takes a regex, so the dot is escaped.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Missing parts count as 0, and each part must be a decimal integer; e.g. "1.10"
			// against "1.9" gives 1, and "2.0" against "2" gives 0.
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
