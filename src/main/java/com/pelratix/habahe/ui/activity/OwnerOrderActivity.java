/*
 * Shows the user's orders under six tabs, with each tab position mapped to one fragment class in
 * FRAGS. A tab click hides every other fragment already created. It then adds the chosen fragment
 * on first use or shows it again, and disables that tab's view. registerListener ends by clicking
 * the first tab, so the first list appears only after every listener is set.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.fragment.OrdersAllFragment;
import com.pelratix.habahe.ui.fragment.OrdersNoConsumeFragment;
import com.pelratix.habahe.ui.fragment.OrdersNoPayFragment;
import com.pelratix.habahe.ui.fragment.OrdersNoSayFragment;
import com.pelratix.habahe.ui.fragment.OrdersRefulseFragment;
import com.pelratix.habahe.ui.fragment.OrdersShouHuoFragment;

/**
 * 我的订单：六个页签各一个订单列表，第一次点开时加入，之后只显示和隐藏。
 */
public class OwnerOrderActivity extends BaseActivity {
	private static final Class<?>[] FRAGS = { OrdersAllFragment.class, OrdersNoPayFragment.class,
			OrdersNoConsumeFragment.class, OrdersShouHuoFragment.class, OrdersNoSayFragment.class,
			OrdersRefulseFragment.class };
	/**
	 * Parallel to FRAGS; a slot stays null until its tab is first opened.
	 */
	private Fragment[] mFrags = new Fragment[FRAGS.length];
	private LinearLayout mTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_order);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_tv_name)).setText("我的订单");
		mTabs = (LinearLayout) findViewById(R.id.order_tabs);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void registerListener() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setOnClickListener(this);
		}
		// performClick calls onClick at once, so the listeners must already be set when it runs.
		mTabs.getChildAt(0).performClick();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back_iv) {
			finish();
			return;
		}
		// 选中的页签禁用，其余隐藏
		int index = mTabs.indexOfChild(v);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The loop runs over FRAGS.length, so order_tabs needs at least six children, in the same
		// order as FRAGS.
		for (int i = 0; i < mFrags.length; i++) {
			mTabs.getChildAt(i).setEnabled(i != index);
			if (i != index && mFrags[i] != null) {
				transaction.hide(mFrags[i]);
			}
		}
		if (mFrags[index] == null) {
			// instantiate builds the class named in FRAGS through its no-argument constructor.
			mFrags[index] = Fragment.instantiate(this, FRAGS[index].getName());
			transaction.add(R.id.order_frame, mFrags[index]);
		} else {
			transaction.show(mFrags[index]);
		}
		transaction.commit();
	}
}
