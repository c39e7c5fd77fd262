/*
 * Shows the screen title and the app's version name. onCreate follows the BaseActivity order: set
 * the layout, find the views in initView, fill them in initData, then wire the back button in
 * registerListener.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.utils.Tools;

/**
 * 关于我们：应用名称与版本
 */
public class AboutOurActivity extends BaseActivity {
	private View title_back_iv;
	private TextView title_tv_name, about_tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or findViewById would return null for every
		// view.
		setContentView(R.layout.about_our);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		about_tv_version = (TextView) findViewById(R.id.about_tv_version);
	}

	@Override
	protected void initData() {
		title_tv_name.setText("关于我们");
		// The version text comes from Tools.getVersionName and is prefixed with the label "版本".
		about_tv_version.setText("版本 " + Tools.getVersionName());
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered, so it is the only id this screen handles.
		if (v.getId() == R.id.title_back_iv) {
			finish();
		}
	}
}
