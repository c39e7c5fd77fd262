/*
 * Hosts four bottom tabs, each backed by a fragment that is created on first selection and
 * afterwards only hidden and shown. Every tab change goes through switchTab. It hides each
 * existing fragment, adds or shows the chosen one, and disables the chosen tab's view so that view
 * can't be clicked again. The tab index is the clicked child's position in main_tabs, so the
 * layout's child order must match the fragment order 0 to 3. Back presses are offered first to the
 * fragment registered through setSelectedFragment.
 */
package com.pelratix.habahe.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.fragment.BackHandledInterface;
import com.pelratix.habahe.ui.fragment.FragMainHome;
import com.pelratix.habahe.ui.fragment.FragMainNews;
import com.pelratix.habahe.ui.fragment.FragMainOnlineShop;
import com.pelratix.habahe.ui.fragment.FragMainOwner;
import com.pelratix.habahe.ui.fragment.TravelBaseFragment;

/**
 * 主界面：底部四个页签（首页、发现、在线购、我的），页面只创建一次，之后隐藏和显示。
 */
public class MainFrameActivity extends BaseActivity implements BackHandledInterface {
	private static final int TAB_SHOP = 2;
	private LinearLayout main_tabs;
	/**
	 * Indexed by tab position; a null slot means that tab has not been created yet.
	 */
	private TravelBaseFragment[] fragments = new TravelBaseFragment[4];
	private TravelBaseFragment mSelectedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_frame);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		main_tabs = (LinearLayout) findViewById(R.id.main_tabs);
	}

	@Override
	protected void initData() {
		// 从空购物车回来时显示在线购的特产页签
		if (getIntent().getBooleanExtra("FROM_CAR", false)) {
			showLocalShop();
		} else {
			switchTab(0);
		}
	}

	@Override
	protected void registerListener() {
		for (int i = 0; i < main_tabs.getChildCount(); i++) {
			main_tabs.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only children of main_tabs are registered with this listener, so the index is the
		// clicked child's position.
		switchTab(main_tabs.indexOfChild(v));
	}

	private void switchTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (TravelBaseFragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		if (fragments[index] == null) {
			fragments[index] = index == 0 ? new FragMainHome() : index == 1 ? new FragMainNews()
					: index == TAB_SHOP ? new FragMainOnlineShop() : new FragMainOwner();
			// 在线购带参数，TAG 指定要打开的页签
			if (index == TAB_SHOP) {
				// An empty bundle is attached when the shop fragment is created, so showLocalShop
				// can later put TAG into it.
				fragments[index].setArguments(new Bundle());
			}
			transaction.add(R.id.main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commit();
		for (int i = 0; i < main_tabs.getChildCount(); i++) {
			main_tabs.getChildAt(i).setEnabled(i != index);
		}
	}

	private void showLocalShop() {
		switchTab(TAB_SHOP);
		// TAG goes into the bundle attached at creation. commit runs the transaction later, so a
		// fragment created by this switch has not started yet when TAG is set.
		fragments[TAB_SHOP].getArguments().putInt("TAG", R.id.tv_online_local);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the shop's shopping request switches to the local-products page
		// of the shop tab.
		if (requestCode == FragMainOnlineShop.REQUEST_SHOPPING_BUSS_CODE && resultCode == RESULT_OK) {
			showLocalShop();
		}
	}

	@Override
	public void setSelectedFragment(TravelBaseFragment selectedFragment) {
		mSelectedFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		// A fragment that returns true consumes the back press; otherwise, or when none is
		// registered, the activity handles it.
		if (mSelectedFragment == null || !mSelectedFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
