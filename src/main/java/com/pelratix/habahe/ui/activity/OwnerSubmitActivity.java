/*
 * Sends feedback text. Empty text shows a toast, and a missing token opens login. Otherwise the
 * token and content go to Api.postFeedback, and finishOnSuccess handles the reply with a thank-you
 * message.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class OwnerSubmitActivity extends BaseActivity {
	private View title_back_iv;
	private TextView title_tv_name, submit_bt_send;
	private EditText submit_et_content;
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_submit);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("意见反馈");
		submit_et_content = (EditText) findViewById(R.id.submit_et_content);
		submit_bt_send = (TextView) findViewById(R.id.submit_bt_send);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		submit_bt_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.submit_bt_send:
			String content = submit_et_content.getText().toString().trim();
			// Content is checked before login, so an empty message never leads to the login
			// screen.
			if (Tools.isEmpty(content)) {
				Tools.showToast("请输入反馈内容", false);
			} else if (Tools.isEmpty(Api.getToken())) {
				// Nothing is sent from here; after logging in, the user taps send again.
				Tools.intentClass(this, NoLoginActivity.class, null);
			} else {
				// The map is reused, so clearing drops the previous submission's keys.
				mKeyValues.clear();
				mKeyValues.put("token", Api.getToken());
				mKeyValues.put("content", content);
				Api.postFeedback(mKeyValues, finishOnSuccess("提交成功，谢谢您的反馈"));
			}
			break;
		}
	}
}
