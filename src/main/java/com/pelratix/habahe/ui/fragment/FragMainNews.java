/*
 * Hosts a tab bar in the title area whose tabs swap child fragments inside R.id.layout_bodyss
 * through the child fragment manager. onCreateView wires the views and listeners, then simulates a
 * tap on the activity tab so a first fragment is shown. Each tab tap goes through onClick to
 * switchFrame, which opens one transaction, hides every fragment recorded in hashFragments, then
 * either adds a new fragment (first visit, tracked in isAdd) or shows the kept one, committing in
 * showFrame. switchSelector then disables the chosen tab and re-enables the rest, while the add
 * button opens either the login screen or the card-writing screen depending on whether a token is
 * stored.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.activity.WriteCardActivity;
import com.pelratix.habahe.utils.Tools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragMainNews extends TravelBaseFragment {
	/**
	 * Tab indices used by switchFrame and as slots in isAdd; each index must stay below the length
	 * of isAdd, which is three.
	 */
	public static final int MAIN_TAB_FIND = 0;// 找活动
	public static final int MAIN_TAB_OTHER = 1;
	public static final int MAIN_TAB_DIZHU = 2;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragTransaction;
	private FragActivity fragHuoDong;
	private FragFindLanlord fragFindLanlord;
	/**
	 * Records each child fragment once it has been added, keyed by its class name string, so
	 * hideFrames can hide all of them before another is shown; a second fragment of the same class
	 * would replace the earlier entry.
	 */
	private HashMap<String, SoftReference<Fragment>> hashFragments = new HashMap<String, SoftReference<Fragment>>();
	private TextView bt_huodong;
	private TextView bt_yuebanwan;
	private TextView bt_find_dizhu;
	private TextView tv_Title;
	private TextView tv_left;
	private ImageView iv_left;
	private ImageView iv_title_tianjia;
	private RelativeLayout title_all;
	private TextView tv_Search;
	/**
	 * isAdd[i] turns true once the fragment for tab i has been added to the container; after that
	 * switchFrame shows the kept instance instead of creating another.
	 */
	private boolean[] isAdd = new boolean[3];// 是否add 过
	/**
	 * Index used when a tap matches no tab case in onClick.
	 */
	private int curIndex = MAIN_TAB_OTHER;
	/**
	 * Set by switchFrame to the tab it last added or showed.
	 */
	private int type = FragMainNews.MAIN_TAB_FIND;// 标记
	private LinearLayout mLinerTitle;
	private LinearLayout frag_home_title_ll_news;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.frag_main_news, container, false);
		// Must be assigned before registerListener, whose simulated tap begins a fragment
		// transaction through it.
		fragmentManager = getChildFragmentManager();
		initViews();
		initDate();
		registerListener();
		return mMainView;
	}

	@Override
	protected void initDate() {

	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	protected void initViews() {
		super.initViews();
		frag_home_title_ll_news = (LinearLayout) mMainView.findViewById(R.id.frag_home_title_ll_news);
		frag_home_title_ll_news.setVisibility(View.VISIBLE);

		// Looked up with the same id as frag_home_title_ll_news, so both fields refer to the same
		// view.
		mLinerTitle = (LinearLayout) mMainView.findViewById(R.id.frag_home_title_ll_news);
		bt_find_dizhu = (TextView) mMainView.findViewById(R.id.bt_find_dizhu);
		bt_find_dizhu.setText("找地主");
		bt_huodong = (TextView) mMainView.findViewById(R.id.bt_huodong);
		bt_huodong.setText("活动");
		bt_yuebanwan = (TextView) mMainView.findViewById(R.id.bt_yuebanwan);
		bt_yuebanwan.setText("约伴呦");

		iv_title_tianjia = (ImageView) mMainView.findViewById(R.id.iv_title_tianjia);

		tv_Title = (TextView) mMainView.findViewById(R.id.frag_home_title_tv);
		// The plain title text and the left place label and icon are hidden, leaving the tab row
		// as the title bar's content.
		tv_Title.setVisibility(View.GONE);
		tv_left = (TextView) mMainView.findViewById(R.id.frag_home_title_tv_place);
		tv_left.setVisibility(View.GONE);
		iv_left = (ImageView) mMainView.findViewById(R.id.frag_home_title_iv);
		iv_left.setVisibility(View.GONE);
		mLinerTitle.setVisibility(View.VISIBLE);

	}

	private void registerListener() {
		bt_huodong.setOnClickListener(this);
		bt_yuebanwan.setOnClickListener(this);
		bt_find_dizhu.setOnClickListener(this);
		iv_title_tianjia.setOnClickListener(this);
		// The simulated tap runs onClick for the activity tab, so its fragment is added and its
		// tab disabled before onCreateView returns the view.
		bt_huodong.performClick();
	}

	/**
	 * 禁用选中的页签，启用其余页签
	 * 
	 * @param id
	 */
	private void switchSelector(int id) {
		// Matches on view id only; an id that matches no child leaves every child enabled.
		for (int i = 0; i < frag_home_title_ll_news.getChildCount(); i++) {
			View child = frag_home_title_ll_news.getChildAt(i);
			if (child.getId() == id) {
				child.setEnabled(false);
			} else {
				child.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int tagId = v.getId();
		switch (tagId) {
		// The activity tab hides the add button and the landlord tab shows it, so the button is
		// only reachable on the landlord tab.
		case R.id.bt_huodong:
			switchFrame(MAIN_TAB_FIND);
			iv_title_tianjia.setVisibility(View.GONE);
			break;
		case R.id.bt_find_dizhu:
			switchFrame(MAIN_TAB_DIZHU);
			iv_title_tianjia.setVisibility(View.VISIBLE);
			break;
		// An empty token from Api.getToken() leads to the login screen, otherwise the card-writing
		// screen opens; this button is not a tab, so switchSelector is skipped below.
		case R.id.iv_title_tianjia:
			if(Tools.isEmpty(Api.getToken())){
				Tools.intentClass(getActivity(), NoLoginActivity.class,null);
			}else{
				Tools.intentClass(getActivity(), WriteCardActivity.class, null);
			}
			break;
		// bt_yuebanwan has no case of its own and lands here, switching to curIndex.
		default:
			switchFrame(curIndex);
			break;
		}
		if (tagId != R.id.iv_title_tianjia) {
			switchSelector(tagId);
		}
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

	private void switchFrame(int index) {
		// One transaction per switch: the hides queued here and the add or show queued next are
		// committed together inside showFrame.
		fragTransaction = fragmentManager.beginTransaction();
		hideFrames(fragTransaction);
		switch (index) {
		case MAIN_TAB_FIND:
			// First visit creates the fragment, adds it and records it for later hiding; later
			// visits reuse the instance kept in the field.
			if (!isAdd[index]) {
				fragHuoDong = new FragActivity();
				showFrame(fragTransaction, fragHuoDong, false);
				hashFragments.put(fragHuoDong.getClass().toString(), new SoftReference<Fragment>(fragHuoDong));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, fragHuoDong, true);
			}
			type = MAIN_TAB_FIND;
			break;
		case MAIN_TAB_OTHER:
			break;
		case MAIN_TAB_DIZHU:
			if (!isAdd[index]) {
				fragFindLanlord = new FragFindLanlord();
				showFrame(fragTransaction, fragFindLanlord, false);
				hashFragments.put(fragFindLanlord.getClass().toString(), new SoftReference<Fragment>(fragFindLanlord));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, fragFindLanlord, true);
			}
			type = MAIN_TAB_DIZHU;
			break;
		default:
			if (!isAdd[index]) {
				fragFindLanlord = new FragFindLanlord();
				showFrame(fragTransaction, fragFindLanlord, false);
				hashFragments.put(fragFindLanlord.getClass().toString(), new SoftReference<Fragment>(fragFindLanlord));
				isAdd[index] = true;
			} else {
				showFrame(fragTransaction, fragFindLanlord, true);
			}
			type = MAIN_TAB_DIZHU;
			break;
		}
	}

	/**
	 * The isAdd parameter shadows the field and means already added: false adds the fragment into
	 * R.id.layout_bodyss, true only shows it. The caller's transaction is committed here, so it
	 * cannot be used again afterwards.
	 */
	private void showFrame(FragmentTransaction fragTrans, Fragment fragment, boolean isAdd) {
		if (!isAdd) {
			fragTrans.add(R.id.layout_bodyss, fragment);
		} else {
			fragTrans.show(fragment);
		}
		fragTrans.commit();
	}

	private void hideFrames(FragmentTransaction transaction) {
		// Queues a hide for every recorded fragment, so only the fragment shown later in the same
		// transaction stays visible.
		Iterator<Map.Entry<String, SoftReference<Fragment>>> iterator = hashFragments.entrySet().iterator();
		while (iterator.hasNext()) {
			SoftReference<Fragment> fragment = iterator.next().getValue();
			if (fragment != null) {
				transaction.hide(fragment.get());
			}
		}
	}

	@Override
	public boolean onBackPressed() {

		// Returns false on every back press; nothing is handled here.
		return false;
	}

}
