/*
 * Shows a title bar and eight tappable rows, each starting another activity. onCreateView inflates
 * the layout and hands it to initView, which sets the title, hides the left place label and icon,
 * looks up the rows and registers this fragment as their click listener. onClick maps each row id
 * to an activity; the order, feedback and about rows go through helpers that log first, and the
 * settings row starts its activity for a result.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.AboutOurActivity;
import com.pelratix.habahe.ui.activity.HistoryInfoActivity;
import com.pelratix.habahe.ui.activity.OwnerAdressActivity;
import com.pelratix.habahe.ui.activity.OwnerOrderActivity;
import com.pelratix.habahe.ui.activity.OwnerSubmitActivity;
import com.pelratix.habahe.ui.activity.PersonalInformationActivity;
import com.pelratix.habahe.ui.activity.SettingActivity;
import com.pelratix.habahe.ui.activity.ShoppingBusCatagoryActivity;
import com.pelratix.habahe.utils.LogTools;
import com.pelratix.habahe.utils.Tools;

/**
 * 
 * 个人中心
 */
public class FragMainOwner extends TravelBaseFragment implements View.OnClickListener {

	/**
	 * Constant true, so each logging helper below always writes a log line before launching its
	 * activity.
	 */
	private final boolean DEBUG = true;
	/**
	 * Log tag built from the class name for the helpers' log lines.
	 */
	private String TAG = FragMainOwner.class.toString();
	private View view;
	private RelativeLayout re_Login;
	private RelativeLayout re_Order;
	private RelativeLayout re_Sub;
	private RelativeLayout re_Shop;
	private RelativeLayout re_About;
	private RelativeLayout re_Info;
	private RelativeLayout re_Adress;// 我的地址
	private RelativeLayout re_Clear;
	private TextView owner_tv;
	private TextView tv_Title;
	private TextView tv_left;
	private ImageView iv_left;
	private RelativeLayout title_all;
	private TextView tv_Search;
	private RelativeLayout rl_setting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept in the field view, and initView looks up every row from it.
		view = inflater.inflate(R.layout.frag_main_owner, container, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		
		tv_Title = (TextView) view.findViewById(R.id.frag_home_title_tv);
		tv_Title.setText("我的");
		tv_left =  (TextView) view.findViewById(R.id.frag_home_title_tv_place);
		tv_left.setVisibility(View.GONE);
		iv_left = (ImageView) view.findViewById(R.id.frag_home_title_iv);
		iv_left.setVisibility(View.GONE);
		
		re_Login = (RelativeLayout) view.findViewById(R.id.frame_owner_re_login);
		re_Order = (RelativeLayout) view.findViewById(R.id.frame_owner_re_order);
		re_Info = (RelativeLayout) view.findViewById(R.id.frame_owner_re_info);
		re_Shop = (RelativeLayout) view.findViewById(R.id.frame_owner_re_shop);
		re_About = (RelativeLayout) view.findViewById(R.id.frame_owner_re_about);
		re_Sub = (RelativeLayout) view.findViewById(R.id.frame_owner_re_sub);
		re_Adress = (RelativeLayout) view.findViewById(R.id.frame_owner_re_adress);
		rl_setting = (RelativeLayout) view.findViewById(R.id.frame_owner_re_setting);

		// All eight looked-up rows send their taps to onClick below.
		re_Login.setOnClickListener(this);
		re_Order.setOnClickListener(this);
		re_About.setOnClickListener(this);
		re_Sub.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		re_Shop.setOnClickListener(this);
		re_Info.setOnClickListener(this);
		re_Adress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids with no case are ignored, so a tap on any other view does nothing.
		switch (id) {
		case R.id.frame_owner_re_login:
			// 点击我的
			Tools.intentClass(getActivity(), PersonalInformationActivity.class, null);
			break;
		case R.id.frame_owner_re_order:
			// 点击我的订单
			myOrder();
			break;
		case R.id.frame_owner_re_info://历史信息
			Tools.intentClass(getActivity(), HistoryInfoActivity.class, null);
			break;
		case R.id.frame_owner_re_sub:
			// 点击提交反馈
			mySub();
			break;
		case R.id.frame_owner_re_about:
			// 点击我的关于我们
			myAbout();
			break;
		case R.id.frame_owner_re_shop:
			// Opens ShoppingBusCatagoryActivity with no extras and not for a result, unlike the
			// online-shop screen.
			Tools.intentClass(getActivity(), ShoppingBusCatagoryActivity.class, null);
			break;
		case R.id.frame_owner_re_adress:
			//我的地址
			Tools.intentClass(getActivity(), OwnerAdressActivity.class, null);
			break;
		case R.id.frame_owner_re_setting:
			// Settings is the only row started for a result, with request code 512.
			Tools.intentResultClass(getActivity(), 512, SettingActivity.class, null);
			break;
		}
	}

	// 我的订单
	private void myOrder() {
		if (DEBUG)
			LogTools.showLog(TAG, "myOrder");
		Tools.intentClass(getActivity(), OwnerOrderActivity.class, null);
	}

	// 我的设置
	private void mySet() {
		if (DEBUG)
			LogTools.showLog(TAG, "mySetting");
		Tools.intentClass(getActivity(), SettingActivity.class, null);
	}

	// 关于我们
	private void myAbout() {
		if (DEBUG)
			LogTools.showLog(TAG, "myAbout");
		Tools.intentClass(getActivity(), AboutOurActivity.class, null);
	}

	// 提交反馈
	private void mySub() {
		if (DEBUG)
			LogTools.showLog(TAG, "mySub");
		Tools.intentClass(getActivity(), OwnerSubmitActivity.class, null);
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void refrshDate() {

	}

	@Override
	protected void loadMoreDate() {

	}

	@Override
	public boolean onBackPressed() {
		// Never consumes the back press.
		return false;
	}

	@Override
	protected void initDate() {

	}

	@Override
	protected void initDebugDate() {

	}
}
