/*
 * Password change screen. The submit button reads both fields and checks them, then checks the
 * stored login token. It then posts the token, old password and new password through
 * Api.updatePassword. finishOnSuccess shows a toast and closes the screen when ret is 1, and shows
 * the server message otherwise.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码（个人信息传入 Restpassword = xiugai）
 */
public class ForgetPassWordActivity extends BaseActivity {
	private ImageView title_back_iv;
	private TextView title_tv_name;
	private EditText forget_et_old, forget_et_new;
	private TextView forget_bt_submit;
	/**
	 * Reused for every submit. It is cleared before being filled, and Api.post copies it, so a
	 * later submit can't change a request that is still queued.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		forget_et_old = (EditText) findViewById(R.id.forget_et_old);
		forget_et_new = (EditText) findViewById(R.id.forget_et_new);
		forget_bt_submit = (TextView) findViewById(R.id.forget_bt_submit);
	}

	@Override
	protected void initData() {
		title_tv_name.setText("修改密码");
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		forget_bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.forget_bt_submit:
			submit();
			break;
		}
	}

	private void submit() {
		// Both values are trimmed, so input of only spaces counts as empty and spaces at either
		// end never become part of a password.
		String oldPassword = forget_et_old.getText().toString().trim();
		String newPassword = forget_et_new.getText().toString().trim();
		// The fields are checked before the token, so an empty field gets this message even when
		// the user is logged out.
		if (Tools.isEmpty(oldPassword) || Tools.isEmpty(newPassword)) {
			Tools.showToast("密码不能为空", false);
		} else if (Tools.isEmpty(Api.getToken())) {
			// Without a token no request is sent. The login screen opens on top, and this screen
			// stays open underneath it.
			Tools.intentClass(this, NoLoginActivity.class, null);
		} else {
			keyValues.clear();
			// The token is read again at submit time, so a logout that happens while the screen is
			// open is noticed.
			keyValues.put("token", Api.getToken());
			keyValues.put("oldPassword", oldPassword);
			keyValues.put("newPassword", newPassword);
			Api.updatePassword(keyValues, finishOnSuccess("密码修改成功"));
		}
	}
}
