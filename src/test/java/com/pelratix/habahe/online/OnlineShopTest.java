/*
 * Drives the online shop tab of the main frame in Robolectric. open() builds the main activity,
 * switches to a bottom tab and lets the main looper settle. shows() waits until the visible
 * category list has loaded its first row, then checks which tabs are marked and whether the cart
 * icon shows. The tests tap category tabs, the list footer or the cart icon and read the intents
 * that follow. ctl and main are replaced on every open(), so the helpers always read the screen
 * opened last.
 */
package com.pelratix.habahe.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.AppTestBase;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.ui.activity.*;
import com.pelratix.habahe.ui.fragment.FragMainOnlineShop;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The online shop tab of the main frame. */
public class OnlineShopTest extends AppTestBase {
	/**
	 * Kept so a test can pause and resume the main screen around an activity it runs by hand.
	 */
	private ActivityController<MainFrameActivity> ctl;
	private MainFrameActivity main;

	private void open(Intent intent, int tab) throws Exception {
		ctl = Robolectric.buildActivity(MainFrameActivity.class, intent).setup();
		main = ctl.get();
		// A tab of 0 skips the click, so an intent extra such as FROM_CAR alone decides what is
		// shown.
		if (tab > 0)
			tab(tab).performClick();
		// Runs the posted tab switch and fragment transactions before callers look up views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View tab(int i) {
		return ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(i);
	}

	/** The list of the shown shop tab. */
	private XListView list() {
		// The container holds one list per category. Only the shown category's list is visible, so
		// the first visible child is the current one; it is null until one is visible.
		ViewGroup f = (ViewGroup) main.findViewById(R.id.lv_online_fragment);
		for (int i = 0; i < f.getChildCount(); i++)
			if (f.getChildAt(i).getVisibility() == View.VISIBLE)
				return (XListView) f.getChildAt(i);
		return null;
	}

	private int rows() {
		// Subtracts the header and footer the list adds to its adapter; for example, 12 adapter
		// entries mean 10 product rows.
		return list().getAdapter().getCount() - 2;
	}

	/** Waits for the shop tab's list to show first; checks the tabs are marked, the cart icon only on 特产. */
	private void shows(int tab, String first) throws Exception {
		// Position 1 is the first product because position 0 is the header. Waiting for that title
		// keeps rows left over from the previous category from passing.
		waitFor(() -> list() != null && rows() > 0 && first.equals(((TextView) list().getAdapter()
				.getView(1, null, list()).findViewById(R.id.item_title)).getText().toString()));
		// Selection shows as a disabled view: both the bottom bar's shop tab (index 2) and the
		// chosen category must be disabled.
		assertFalse(tab(2).isEnabled() || main.findViewById(tab).isEnabled());
		assertEquals(tab == R.id.tv_online_local, cartIcon().getVisibility() == View.VISIBLE);
	}

	/** The shop's own title bar icon (the home page has one of the same id). */
	private View cartIcon() {
		// Searching inside the shop fragment avoids the home page's view that has the same id.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof FragMainOnlineShop)
				return f.getView().findViewById(R.id.home_shop);
		return null;
	}

	private static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** The cart from this intent: waits for it to show empty, taps its button. */
	private static Activity emptyCart(Intent intent) throws Exception {
		Activity cart = Robolectric.buildActivity(ShoppingBusCatagoryActivity.class, intent).setup().get();
		waitFor(() -> cart.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		click(cart, R.id.img_empty_car);
		return cart;
	}

	@Test
	public void tabsShowTheirListsAndItemsOpenDetails() throws Exception {
		open(null, 2);
		// Each row holds the category id, the first title, the detail activity, the product id and
		// the first page's row count; the play category has 3 rows, fewer than a page.
		Object[][] tabs = { { R.id.tv_online_food, "清炖冷水鱼", ShopingBusActivity.class, "321", 10 },
				{ R.id.tv_online_hotel, "哈巴河宾馆", OnlinePlayCatagary.class, "141", 10 },
				{ R.id.tv_online_local, "野生黑加仑果酱", ShopingBusActivity.class, "301", 10 },
				{ R.id.tv_online_play, "额河漂流俱乐部", OnlinePlayCatagary.class, "161", 3 },
				{ R.id.tv_online_ticket, "白沙湖景区", OnlinePlayCatagary.class, "121", 10 } };
		for (Object[] t : tabs) {
			click(main, (Integer) t[0]);
			shows((Integer) t[0], (String) t[1]);
			assertEquals(t[4], rows());
			list().performItemClick(null, 1, 0);
			Intent i = next(main);
			assertEquals(((Class<?>) t[2]).getName(), target(i));
			// product_id is cut with Tools.getSubString at "." before it is compared with the
			// plain id, such as 321.
			assertEquals(t[3], Tools.getSubString(i.getStringExtra("product_id"), "."));
		}
	}

	@Test
	public void listLoadsTenAtATimeUntilTheEnd() throws Exception {
		open(null, 2);
		shows(R.id.tv_online_food, "清炖冷水鱼");
		// The first page holds 10 rows; one tap on the footer loads the remaining 3, so 13 rows in
		// all, and the footer then reports the end.
		assertEquals("查看更多", footerText(list()));
		footer(list()).performClick();
		waitFor(() -> rows() == 13);
		assertEquals("没有更多了", footerText(list()));
	}

	@Test
	public void cartIconNeedsLoginAndEmptyCartsBringBackLocalGoods() throws Exception {
		open(null, 2);
		click(main, R.id.tv_online_local);
		shows(R.id.tv_online_local, "野生黑加仑果酱");
		cartIcon().performClick();
		// Without a token the cart icon starts login instead of the cart, and the local goods
		// category stays selected.
		assertEquals(NoLoginActivity.class.getName(), target(next(main)));
		assertFalse(main.findViewById(R.id.tv_online_local).isEnabled());
		login();
		final boolean[] done = { false };
		// Deletes the seeded cart items so the cart opens empty. Only a successful response sets
		// the flag that the wait checks.
		Api.toDeleteCartItem("901,902,903", new ResponseListener<Object, Object>() {
			@Override
			public void onResponse(Result<Object> r) {
				done[0] = true;
			}

			@Override
			public void onErrorResponse(VolleyError e) {
			}
		});
		waitFor(() -> done[0]);
		// 在线购打开的购物车：空时的按钮带 RESULT_OK 回来，仍是特产
		cartIcon().performClick();
		// The shop starts the cart for a result, and the result is handed to the main screen by
		// hand below.
		IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ShoppingBusCatagoryActivity.class.getName(), target(r.intent));
		// Pausing main while the cart runs matches a device, so the resume below delivers the
		// return as it would there.
		ctl.pause();
		Activity cart = emptyCart(r.intent);
		assertTrue(cart.isFinishing() && shadowOf(cart).getResultCode() == Activity.RESULT_OK);
		shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, null);
		ctl.resume();
		shows(R.id.tv_online_local, "野生黑加仑果酱");
		// 从“我的”打开的购物车：FROM_CAR 启动主界面，在线购的特产页签
		open(null, 3);
		click(main, R.id.frame_owner_re_shop);
		Intent car = next(emptyCart(next(main)));
		// No tab click here: the FROM_CAR intent by itself must land on the local goods category.
		open(car, 0);
		assertTrue(car.getBooleanExtra("FROM_CAR", false));
		shows(R.id.tv_online_local, "野生黑加仑果酱");
		// TAG 只用一次：回到界面时不再切回特产
		click(main, R.id.tv_online_food);
		// After the user picks another category, pause and resume must keep it, so the FROM_CAR
		// switch applies only once.
		ctl.pause().resume();
		shows(R.id.tv_online_food, "清炖冷水鱼");
	}
}
