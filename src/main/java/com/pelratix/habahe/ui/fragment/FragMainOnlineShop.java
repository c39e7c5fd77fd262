/*
 * Shows a row of five shopping category tabs and swaps one child fragment per tab into
 * R.id.lv_online_fragment. Each tab tap goes through onClick to switchFrame, which opens a
 * transaction, hides every fragment recorded in hashFragments, creates the tab's fragment on its
 * first visit and hands it to updateFragmentDate, which adds or shows it and commits through
 * showFrame. onCreateView selects the food tab at once, and onResume may switch to a tab whose
 * view id arrives in the arguments under "TAG", clearing it afterwards. switchSelector disables
 * the tapped tab and enables the others, and the home_shop icon opens ShoppingBusCatagoryActivity
 * for a stored token or the login screen otherwise.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.activity.ShoppingBusCatagoryActivity;
import com.pelratix.habahe.utils.Tools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网购
 * 
 */
public class FragMainOnlineShop extends TravelBaseFragment {
	/**
	 * Request code 0x300 (768) used when home_shop starts ShoppingBusCatagoryActivity for a
	 * result.
	 */
	public static final int REQUEST_SHOPPING_BUSS_CODE = 0X300;
	/**
	 * Tab indices 1 to 5, also used directly as slots in isAdd.
	 */
	public static final int TV_ONLINE_FOOD = 1;
	public static final int TV_ONLINE_HOTEL = 2;
	public static final int TV_ONLINE_LOCAL = 3;
	public static final int TV_ONLINE_PLAY = 4;
	public static final int TV_ONLINE_TICKET = 5;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragTransaction;
	private HashMap<String, SoftReference<Fragment>> hashFragments = new HashMap<String, SoftReference<Fragment>>();
	private TextView tv_online_food;
	private TextView tv_online_hotel;
	private TextView tv_online_local;
	private TextView tv_online_play;
	private TextView tv_online_ticket;
	/**
	 * Six slots so indices 1 to 5 fit without shifting; slot 0 is never touched by the shown code.
	 * A slot turns true once that tab's fragment has been added.
	 */
	private boolean[] isAdd = new boolean[6];
	private LinearLayout lv_root;
	/**
	 * Index of the tab last passed to switchFrame; the parameter of the same name in
	 * updateFragmentDate shadows it.
	 */
	private int type = 0;
	private ImageView iv_left;
	private TextView frag_home_title_tv_place;
	private TextView frag_home_title_tv;
	private ImageView frag_home_shop;
	/**
	 * Each tab fragment is created on its first visit and then kept here so later visits show the
	 * same instance.
	 */
	private OnLineFoodFragment onLineFoodFragment;
	private OnLineHetolFragment onLineHetolFragment;
	private OnLineLocalFragment onLineLocalFragment;
	private OnLinePlayFragment onLinePlayFragment;
	private OnLineTicketFragment onLineTicketFragment;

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
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.frag_main_online_shop, container, false);
		initViews();
		initRegist();
		// Must be set before the simulated tap below, which begins a transaction through it.
		fragmentManager = getChildFragmentManager();
		// Shows the food tab before the view is returned; onResume runs later and may switch to
		// another tab.
		tv_online_food.performClick();
		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getInt returns 0 for a missing key, so 0 means no tab was requested and the current tab
		// stays. After switching, the key is reset to 0 so later resumes keep the tab the user
		// picked. Example: TAG = R.id.tv_online_hotel shows the hotel tab on the next resume only.
		Bundle bundle = getArguments();
		if (bundle != null) {
			int tag = bundle.getInt("TAG");
			if (tag != 0) {
				switchById(tag);
				bundle.putInt("TAG", 0);
			}
		}else{
			switchById(R.id.tv_online_food);
		}
	}

	@Override
	protected void initViews() {
		tv_online_food = (TextView) mMainView.findViewById(R.id.tv_online_food);
		tv_online_hotel = (TextView) mMainView.findViewById(R.id.tv_online_hotel);
		tv_online_local = (TextView) mMainView.findViewById(R.id.tv_online_local);
		tv_online_play = (TextView) mMainView.findViewById(R.id.tv_online_play);
		tv_online_ticket = (TextView) mMainView.findViewById(R.id.tv_online_ticket);
		lv_root = (LinearLayout) mMainView.findViewById(R.id.lv_root);
		/** 标题栏控件 */
		frag_home_title_tv_place = (TextView) mMainView.findViewById(R.id.frag_home_title_tv_place);
		// Only the title text stays in the title bar; the place label and the left icon are
		// hidden.
		frag_home_title_tv_place.setVisibility(View.GONE);
		iv_left = (ImageView) mMainView.findViewById(R.id.frag_home_title_iv);
		iv_left.setVisibility(View.GONE);
		frag_home_title_tv = (TextView) mMainView.findViewById(R.id.frag_home_title_tv);
		frag_home_shop = (ImageView) mMainView.findViewById(R.id.home_shop);
		frag_home_title_tv.setText("在线购");
	}

	private void initRegist() {
		tv_online_food.setOnClickListener(this);
		tv_online_hotel.setOnClickListener(this);
		tv_online_local.setOnClickListener(this);
		tv_online_play.setOnClickListener(this);
		tv_online_ticket.setOnClickListener(this);
		frag_home_shop.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
	}

	@Override
	protected void initDebugDate() {
	}

	private void switchFrame(int index) {
		// The hides queued here and the add or show queued by updateFragmentDate go out in one
		// commit inside showFrame.
		fragTransaction = fragmentManager.beginTransaction();
		hideFrames(fragTransaction);
		switch (index) {
		case TV_ONLINE_FOOD:
			type =TV_ONLINE_FOOD;
			// A new fragment is made only before its first add; later visits reuse the stored
			// instance.
			if (!isAdd[type]) {
				onLineFoodFragment = new OnLineFoodFragment();
			}
			updateFragmentDate(onLineFoodFragment,type);
			frag_home_shop.setVisibility(View.GONE);
			break;
		case TV_ONLINE_HOTEL:
			type =TV_ONLINE_HOTEL;
			if(!isAdd[type]){
				onLineHetolFragment = new OnLineHetolFragment();
			}
			updateFragmentDate(onLineHetolFragment,type);
			frag_home_shop.setVisibility(View.GONE);
			break;
		case TV_ONLINE_LOCAL:
			type =TV_ONLINE_LOCAL;
			if(!isAdd[type]){
				onLineLocalFragment = new OnLineLocalFragment();
			}
			updateFragmentDate(onLineLocalFragment,type);
			// Only this tab shows the home_shop icon; each other tab case hides it.
			frag_home_shop.setVisibility(View.VISIBLE);
			break;
		case TV_ONLINE_PLAY:
			type =TV_ONLINE_PLAY;
			if(!isAdd[type]){
				onLinePlayFragment = new OnLinePlayFragment();
			}
			
			updateFragmentDate(onLinePlayFragment,type);
			frag_home_shop.setVisibility(View.GONE);
			break;
		case TV_ONLINE_TICKET:
			type =TV_ONLINE_TICKET;
			if(!isAdd[type]){
				onLineTicketFragment = new OnLineTicketFragment();
			}
			
			updateFragmentDate(onLineTicketFragment,type);
			frag_home_shop.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	/**
	 * Marks the slot before adding and records the fragment after, so the next switchFrame hides
	 * it too. Records are keyed by class name, so each tab class holds one entry.
	 */
	private void updateFragmentDate(Fragment fragment,int type){
		if (!isAdd[type]) {
			isAdd[type] = true;
			showFrame(fragTransaction, fragment, false);
			hashFragments.put(fragment.getClass().toString(), new SoftReference<Fragment>(fragment));
		} else {
			showFrame(fragTransaction, fragment, true);
		}
	}

	/**
	 * isAdd false adds the fragment into R.id.lv_online_fragment, true only shows it; either way
	 * the transaction is committed here and cannot be used again.
	 */
	private void showFrame(FragmentTransaction fragTrans, Fragment fragment, boolean isAdd) {
		if (!isAdd) {
			fragTrans.add(R.id.lv_online_fragment, fragment);
		} else {
			fragTrans.show(fragment);
		}
		fragTrans.commit();
	}

	private void hideFrames(FragmentTransaction transaction) {
		// Queues a hide for every recorded fragment, so only the one shown next in the same
		// transaction stays visible.
		Iterator<Map.Entry<String, SoftReference<Fragment>>> iterator = hashFragments.entrySet().iterator();
		while (iterator.hasNext()) {
			SoftReference<Fragment> fragment = iterator.next().getValue();
			if (fragment != null) {
				transaction.hide(fragment.get());
			}
		}
	}
	/**
	 * 传递tab 页签唯一id，找不到对应控件则显示第一个
	 * @param id
	 */
	private void switchById(int id){
		// Calls onClick directly rather than performClick, so the tab switch and the selector
		// update both run as for a real tap.
		View view = mMainView.findViewById(id);
		if(view == null){
			view = mMainView.findViewById(R.id.tv_online_food);
		}
		onClick(view);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.home_shop:
			// TextUtils.isEmpty treats a null token as empty, so a missing token also leads to the
			// login screen. With a token, the activity starts for a result under
			// REQUEST_SHOPPING_BUSS_CODE, passing a bundle with FROM_ONLIE_SHOP set to true.
			if (!TextUtils.isEmpty(Api.getToken())) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("FROM_ONLIE_SHOP", true);
				Tools.intentResultClass(getActivity(), REQUEST_SHOPPING_BUSS_CODE, ShoppingBusCatagoryActivity.class, bundle);
			} else {

				Tools.intentClass(getActivity(), NoLoginActivity.class, null);
			}
			break;
		case R.id.tv_online_food:
			switchFrame(TV_ONLINE_FOOD);
			break;
		case R.id.tv_online_hotel:
			switchFrame(TV_ONLINE_HOTEL);
			break;
		case R.id.tv_online_play:
			switchFrame(TV_ONLINE_PLAY);
			break;
		case R.id.tv_online_local://地方特产
			switchFrame(TV_ONLINE_LOCAL);
			break;
		case R.id.tv_online_ticket:
			switchFrame(TV_ONLINE_TICKET);
			break;

		// Any other view id falls back to the food tab.
		default:
			switchFrame(TV_ONLINE_FOOD);
			break;
		}
		// home_shop is not a tab, so the tab states are left as they are.
		if (id != R.id.home_shop) switchSelector(id);
	}
	/**
	 * Disables the child of lv_root whose id matches and enables all others, so a disabled tab no
	 * longer receives tap callbacks until another tab is chosen.
	 */
	private void switchSelector(int id) {
		for (int i = 0; i < lv_root.getChildCount(); i++) {
			View child = lv_root.getChildAt(i);
			if (child.getId() == id) {
				child.setEnabled(false);
			} else {
				child.setEnabled(true);
			}
		}
	}
}
