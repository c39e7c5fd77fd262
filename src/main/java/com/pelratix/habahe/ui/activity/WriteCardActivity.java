/*
 * Posts a message in column 1001 tagged with the current location. initData shows the address from
 * the LocationTools singleton. The send button checks the content and then the login. send builds
 * the request from the location's province, city and county codes, the address and the
 * coordinates, and finishOnSuccess handles the reply.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.utils.LocationTools;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 找地主：发帖，位置取自当前城市
 */
public class WriteCardActivity extends BaseActivity {
	private View title_back_iv;
	private TextView title_tv_name, write_tv_address, write_bt_send;
	private EditText write_et_content;
	private LocationTools tools = LocationTools.getInstance();
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_card);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("发帖");
		write_et_content = (EditText) findViewById(R.id.write_et_content);
		write_tv_address = (TextView) findViewById(R.id.write_tv_address);
		write_bt_send = (TextView) findViewById(R.id.write_bt_send);
	}

	@Override
	protected void initData() {
		// The address is read once here, while send reads LocationTools again. If the location
		// changes in between, the posted place can differ from the one shown.
		write_tv_address.setText(tools.getAddress());
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		write_bt_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.write_bt_send:
			String content = write_et_content.getText().toString().trim();
			// Empty content is caught before the login check.
			if (Tools.isEmpty(content)) {
				Tools.showToast("内容 不能为空", false);
			} else if (Tools.isEmpty(Api.getToken())) {
				// The text stays in the field; after logging in the user taps send again.
				Tools.intentClass(this, NoLoginActivity.class, null);
			} else {
				send(content);
			}
			break;
		}
	}

	private void send(String content) {
		mKeyValues.clear();
		mKeyValues.put("token", Api.getToken());
		mKeyValues.put("columnCode", "1001");
		mKeyValues.put("content", content);
		// Province, city and county names are turned into ids with getCodeId before they are sent.
		mKeyValues.put("province", tools.getCodeId(tools.getProvince()));
		mKeyValues.put("city", tools.getCodeId(tools.getCity()));
		mKeyValues.put("county", tools.getCodeId(tools.getCounty()));
		mKeyValues.put("address", tools.getAddress());
		mKeyValues.put("longitude", tools.getLongitude());
		mKeyValues.put("latitude", tools.getLatitude());
		Api.postSocialInfo(mKeyValues, finishOnSuccess("发布成功"));
	}
}
