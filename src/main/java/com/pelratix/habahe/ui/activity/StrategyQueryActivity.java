/*
 * Shows the "ask an expert" form with a title field and a content field. Tapping back closes the
 * screen, and tapping send shows a success toast and then closes it.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.utils.Tools;

/**
 * 我要问达人
 *
 */
public class StrategyQueryActivity extends BaseActivity {
	private TextView mTv_Title_Name;
	private ImageView mImg_Ttiel_Back;

	private EditText mEd_title;
	private EditText mEd_Content;
	private TextView mTv_Send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy_query_activity);

		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_Title_Name = (TextView) findViewById(R.id.title_tv_name);
		mTv_Title_Name.setVisibility(View.VISIBLE);
		mTv_Title_Name.setText("我要问达人");
		
		mImg_Ttiel_Back = (ImageView) findViewById(R.id.title_back_iv);

		mEd_title = (EditText) findViewById(R.id.strategy_query_edt_title);
		mEd_Content = (EditText) findViewById(R.id.strategy_query_edt_content);
		mTv_Send = (TextView) findViewById(R.id.strategy_query_tv_send);

	}

	@Override
	protected void registerListener() {
		// Both views take this activity as their listener, so their taps land in onClick below.
		mImg_Ttiel_Back.setOnClickListener(this);
		mTv_Send.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.strategy_query_tv_send:
			// Send only shows the toast and finishes; mEd_title and mEd_Content are not read in
			// this class.
			Tools.showToast("发布成功 ...", true);
			finish();
			break;
		default:
			break;
		}
	}

}
