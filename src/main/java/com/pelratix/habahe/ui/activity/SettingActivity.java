/*
 * Settings screen. It shows the app version, the current cache size and the push switch, and shows
 * the logout button only when a token exists. The push state is kept under
 * "is_receive_message_key" in the preference file created in initData, and toggling it also stops
 * or resumes JPush to match. The activity result defaults to RESULT_CANCELED and becomes RESULT_OK
 * only after logout clears the token, so the caller can tell the user signed out.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.ui.manager.DataCleanManager;
import com.pelratix.habahe.ui.manager.UpdateManager;
import com.pelratix.habahe.utils.SharePreferenceManager;
import com.pelratix.habahe.utils.Tools;

public class SettingActivity extends BaseActivity {
	// 头部菜单
	private TextView title_tv_name;
	private ImageView title_back_iv;
	// 版本更新,清楚缓存
	private RelativeLayout re_up, re_Clear;
	// 应用程序的当前版本,以及版本名称,文件占用大小
	private TextView setting_banbenhao, tv_Size;
	// 退出登录
	private TextView btn_login_out;
	// 推送开关
	private ImageView iv_push;

	private SharePreferenceManager sp;
	// 是否打开推送
	private boolean isOpenPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();
		registerListener();
		initData();
		// Default result for every exit except logout, which replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void initView() {
		// 当前版本
		setting_banbenhao = (TextView) findViewById(R.id.setting_banbenhao);
		// 头部菜单
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		// 退出登录
		btn_login_out = (TextView) findViewById(R.id.btn_login_out);
		// 头部菜单
		title_tv_name.setText("设置");
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		// 推送开关
		iv_push = (ImageView) findViewById(R.id.setting_push_switch);
		// 版本更新
		re_up = (RelativeLayout) findViewById(R.id.frame_owner_re_up);
		// 清除缓存
		re_Clear = (RelativeLayout) findViewById(R.id.frame_owner_re_clear);
		// 缓存大小
		tv_Size = (TextView) findViewById(R.id.ower_tv_size);
		try {
			// The size is shown as the string form of whatever getTotalCacheSize returns; if it
			// throws, the trace is printed and the label keeps its layout text.
			tv_Size.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this)
					+ "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void registerListener() {
		// 清除缓存
		re_Clear.setOnClickListener(this);
		// 检查更新
		re_up.setOnClickListener(this);
		// 推送开关
		iv_push.setOnClickListener(this);
		// 返回
		title_back_iv.setOnClickListener(this);
		// 退出登录
		btn_login_out.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setting_banbenhao.setText(Tools.getVersionName());
		if (TextUtils.isEmpty(Api.getToken())) {
			btn_login_out.setVisibility(View.GONE);
		} else {
			btn_login_out.setVisibility(View.VISIBLE);
		}
		// 初始化推送消息的sp
		sp = SharePreferenceManager.getInstance();
		// The preference file must be created before reading, and sp must be set before switchPush
		// runs; initData runs in onCreate, before any click can arrive.
		sp.createFile(this, "software_receive_message_name");
		isOpenPush = sp
				.getReceiver("is_receive_message_key");
		if (isOpenPush) {
			iv_push.setImageResource(R.drawable.ic_open);
		} else {
			iv_push.setImageResource(R.drawable.ic_close);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_push_switch:
			switchPush();
			break;
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.frame_owner_re_up:
			new UpdateManager(this).isUpdate(true);
			break;
		case R.id.frame_owner_re_clear:
			// The success toast appears before clearing starts; deleteCash then shows the
			// recomputed size.
			Tools.showToast("清除缓存成功", true);
			deleteCash();
			break;
		case R.id.btn_login_out:
			ApplicationData.globalContext.clearToken();
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * 清除缓存
	 */
	private void deleteCash() {
		DataCleanManager.clearAllCache(this);
		try {
			// The size is read again after clearing, so the label shows what remains.
			tv_Size.setText(DataCleanManager.getTotalCacheSize(this) + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换推送服务
	 */
	private void switchPush() {
		// The flag is flipped first, so setStyle receives the new state; both branches make the
		// same call.
		isOpenPush = !isOpenPush;
		if (isOpenPush) { // 打开推送服务
			setStyle(isOpenPush);
		} else { // 关闭推送服务
			setStyle(isOpenPush);
		}
	}

	/**
	 * 设置样式
	 * 
	 * @param isOpen
	 *            true代表开启
	 */
	private void setStyle(boolean isOpen) {
		// Prints JPush's stopped state as it was before this change is applied.
		System.out.println("检测推送服务是否关闭："
				+ JPushInterface.isPushStopped(SettingActivity.this));
		if (isOpen) { // 表示开启
			iv_push.setImageResource(R.drawable.ic_open);
			sp.setReceiver(
					"is_receive_message_key",
					true);
			// The preference is saved either way; JPush is resumed only if it is currently
			// stopped, and on the other branch it is stopped only if it is running.
			if (JPushInterface.isPushStopped(this)) { // 是true代表关闭
				JPushInterface.resumePush(SettingActivity.this);
			}
		} else { // 表示关闭
			iv_push.setImageResource(R.drawable.ic_close);
			sp.setReceiver(
					"is_receive_message_key",
					false);
			if (!JPushInterface.isPushStopped(this)) { // 未关闭则关闭推送服务
				JPushInterface.stopPush(SettingActivity.this);
			}
		}
	}
}
