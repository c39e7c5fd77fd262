/*
 * Logs in with phone and password. Both fields are trimmed and must be non-empty before Api.login
 * is called. When ret is 1, the returned token and the phone are saved in the file_user_info
 * preferences and the screen closes. Any other ret shows the server's message and keeps the screen
 * open.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.utils.SharePreferenceManager;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面：成功后保存 token 与手机号
 */
public class NoLoginActivity extends BaseActivity {
	private ImageView title_back_iv;
	private TextView title_tv_name;
	private EditText login_et_phone, login_et_password;
	private TextView login_bt_login;
	/**
	 * Reused for every login attempt and cleared before it is filled.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("登录");
		login_et_phone = (EditText) findViewById(R.id.login_et_phone);
		login_et_password = (EditText) findViewById(R.id.login_et_password);
		login_bt_login = (TextView) findViewById(R.id.login_bt_login);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		login_bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.login_bt_login:
			login();
			break;
		}
	}

	private void login() {
		// Declared final so the response callback can store the same number that was sent.
		final String phone = login_et_phone.getText().toString().trim();
		String password = login_et_password.getText().toString().trim();
		if (Tools.isEmpty(phone) || Tools.isEmpty(password)) {
			Tools.showToast("手机号和密码不能为空", false);
			return;
		}
		// Clearing drops whatever a previous attempt left in the shared map.
		keyValues.clear();
		keyValues.put("phone", phone);
		keyValues.put("password", password);
		Api.login(keyValues, new ResponseListener<JSONObject, String>() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<String> result) {
				if (result.getRet() == 1) {
					SharePreferenceManager sp = SharePreferenceManager.getInstance();
					// The preferences file is created or selected first, and only then are the two
					// values written.
					sp.createFile(NoLoginActivity.this, "file_user_info");
					// String.valueOf turns whatever the data holds under token into text before it
					// is stored.
					sp.setValue("token", String.valueOf(result.getData().get("token")));
					sp.setValue("user_info_phone", phone);
					Tools.showToast("登录成功", false);
					finish();
				} else {
					Tools.showToast(result.getMsg(), false);
				}
			}
		});
	}
}
