/*
 * Covers my orders, reviews, order details and addresses. @Before signs in first, so every screen
 * has a token. Rows are found by the end of their order number, and a list's status and action
 * texts are joined by col() and matched against regexes. Several tests change backend data: they
 * cancel 702, confirm 708, review 711 and add then delete an address. pick() drives the address
 * chooser that confirm order starts for a result and forwards its result.
 */
package com.pelratix.habahe.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pelratix.habahe.R;
import com.pelratix.habahe.moden.Product;
import com.pelratix.habahe.ui.activity.GoToPingJiaActivity;
import com.pelratix.habahe.ui.activity.GotoJieSuanActivity;
import com.pelratix.habahe.ui.activity.MyReviewsActivity;
import com.pelratix.habahe.ui.activity.OrdersCatagaryActivity;
import com.pelratix.habahe.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** My orders, review, order details, orders waiting for review, my addresses. */
public class OrdersTest extends MeBase {

	/**
	 * Every test here needs a token; without one these screens start login instead.
	 */
	@Before
	public void signIn() throws Exception {
		login();
	}

	/** The six tabs list their orders with their actions; cancel and confirm receipt reload the list. */
	@Test
	public void myOrders() throws Exception {
		FragmentActivity a = me(R.id.frame_owner_re_order);
		// Pattern i matches tab i, with the status and action of each row joined; for example,
		// "未支付取消订单," is an unpaid row with a cancel action. The all tab expects groups of 3, 2, 2
		// and 3 rows in this order.
		String[] tabs = { "(未支付取消订单,){3}(未使用,){2}(退款单,){2}(待收货,){3}", "(未支付取消订单,)+", "(未使用,)+",
				"(待收货确认收货,)+", "(已完成评价,)+", "(退款单,)+" };
		for (int i = 5; i >= 0; i--) {
			assertTrue(i + "", col(tab(a, i), R.id.item_order_status, R.id.item_order_action).matches(tabs[i]));
		}
		final ListView all = tab(a, 0);
		// Cancelling 702 reloads the list: 701 stays unpaid, and 702 now shows as void.
		order(all, "702").findViewById(R.id.item_order_action).performClick();
		waitFor(() -> col(all, R.id.item_order_status).startsWith("未支付,作废单,"));
		final ListView receive = tab(a, 3);
		// Confirming receipt of 708 removes it from the awaiting-receipt tab.
		order(receive, "708").findViewById(R.id.item_order_action).performClick();
		waitFor(() -> order(receive, "708") == null);
	}

	/** A network error ends the loading of 全部 (load more) and 未支付 (pull-down). */
	@Test
	public void ordersEndTheirLoadingOnANetworkError() throws Exception {
		FragmentActivity a = me(R.id.frame_owner_re_order);
		final XListView unpaid = (XListView) tab(a, 1);
		final ListView all = tab(a, 0);
		// From here requests fail, so the network error toast is expected.
		backendAnswers(null);
		footer(all).performClick();
		// A failed load more must end with the footer at its end state rather than loading
		// forever.
		waitFor(() -> "没有更多了".equals(footerText(all)));
		assertEquals("网络不给力，请检查网络", toast());
		tab(a, 1);
		pull(unpaid);
		// A pull-down starts refreshing, and the error must stop it.
		assertTrue(unpaid.ismPullRefreshing());
		waitFor(() -> !unpaid.ismPullRefreshing());
	}

	/** Review from the to-review tab: stored with rating, text, anonymous; the order leaves the tab. */
	@Test
	public void reviewOrder() throws Exception {
		FragmentActivity a = me(R.id.frame_owner_re_order);
		// Taken before open() replaces last, so the orders screen can be resumed later to reload.
		ActivityController<Activity> orders = last;
		order(tab(a, 4), "711").findViewById(R.id.item_order_action).performClick();
		Activity p = open(next(a));
		assertEquals("奶疙瘩250g", text(p, R.id.list_item_order_tv_name1));
		((RatingBar) p.findViewById(R.id.tb_start)).setRating(4);
		click(p, R.id.cb_pingjia);
		type(p, R.id.pinlun_tv_count, "奶香浓，很好吃");
		click(p, R.id.pingjia_bt_tijiao);
		waitFor(p::isFinishing);
		assertEquals("评价成功", toast());
		orders.pause().resume();
		final ListView l = tab(a, 4);
		waitFor(() -> order(l, "711") == null);
		Bundle b = new Bundle();
		// Type 1 with id 306 lists the reviews of the product just reviewed.
		b.putString("type", "1");
		b.putString("id", "306");
		final ListView reviews = (ListView) start(MyReviewsActivity.class, b).findViewById(R.id.travel_agecy_xlist);
		waitFor(() -> reviews.getAdapter().getCount() > 2);
		assertTrue(col(reviews, R.id.item_title, R.id.item_text).startsWith("匿名用户  4.0分奶香浓，很好吃,"));
	}

	/** Review text empty or over 350 is refused; 350 is sent (713 is reviewed already: the backend says so). */
	@Test
	public void reviewChecks() throws Exception {
		Bundle b = new Bundle();
		b.putString("unReviewId", "713.0");
		Activity p = start(GoToPingJiaActivity.class, b);
		// Pairs of text and expected toast. Whitespace only counts as empty, and 351 characters is
		// too long. Exactly 350 passes the checks and reaches the backend, which answers that 713
		// has nothing to review.
		String[] cases = { "  ", "请输入评论内容", new String(new char[351]).replace('\0', '好'), "请精简阐述，内容过长哦~",
				new String(new char[350]).replace('\0', '好'), "没有待评价的订单" };
		for (int i = 0; i < cases.length; i += 2) {
			type(p, R.id.pinlun_tv_count, cases[i]);
			click(p, R.id.pingjia_bt_tijiao);
			final String said = cases[i + 1];
			waitFor(() -> said.equals(toast()));
		}
		assertFalse(p.isFinishing());
	}

	/** 详情 of an order opens its details: number, status, time, total, fee. */
	@Test
	public void orderDetails() throws Exception {
		FragmentActivity a = me(R.id.frame_owner_re_order);
		order(tab(a, 0), "701").findViewById(R.id.item_order_detail).performClick();
		final Activity d = open(next(a));
		waitFor(() -> text(d, R.id.orders_number).length() > 0);
		assertEquals("HB20240820701 未支付 2024-08-20 10:00 86.0 10.0", details(d));
	}

	private static String details(Activity d) {
		return text(d, R.id.orders_number) + " " + text(d, R.id.orders_status) + " " + text(d, R.id.orders_time) + " "
				+ text(d, R.id.orders_total_money) + " " + text(d, R.id.orders_yunfei);
	}

	/** The status text of each order status, and 暂无运费 for an order without a fee. */
	@Test
	public void statusTexts() throws Exception {
		// Each id stands for one status, and the statuses are collected in this order. The ids are
		// passed in decimal form, as the screens pass them.
		String[] ids = { "701", "704", "706", "714", "710", "715", "713", "716" };
		StringBuilder got = new StringBuilder();
		Activity d = null;
		for (String id : ids) {
			Bundle b = new Bundle();
			b.putString("orderId", id + ".0");
			// d keeps the last screen (716) for the details check after the loop.
			final Activity shown = d = start(OrdersCatagaryActivity.class, b);
			waitFor(() -> text(shown, R.id.orders_status).length() > 0);
			got.append(text(d, R.id.orders_status)).append(',');
		}
		assertEquals("未支付,未使用,退款单,作废单,待收货,未发货,已完成,退货,", got.toString());
		// 716 has no fee, so 暂无运费 replaces the amount.
		assertEquals("HB20240605716 退货 2024-06-05 16:45 380.0 暂无运费", details(d));
	}

	/** A row of all orders opens the orders waiting for review. */
	@Test
	public void waitingForReview() throws Exception {
		FragmentActivity a = me(R.id.frame_owner_re_order);
		// Position 1 is the first row after the header. Tapping the row opens the to-review list,
		// not the order.
		tab(a, 0).performItemClick(null, 1, 0);
		Activity w = open(next(a));
		assertEquals("待评价订单", text(w, R.id.title_tv_name));
		final ListView l = (ListView) w.findViewById(R.id.lv_no_say_orders);
		waitFor(() -> l.getAdapter().getCount() > 2);
		assertTrue(col(l, R.id.item_order_status, R.id.item_order_action).matches("(已完成评价,)+"));
		order(l, "712").findViewById(R.id.item_order_action).performClick();
		// The review action on 712 starts the review screen with the product name as an extra.
		assertEquals("哈萨克手抓肉", next(w).getStringExtra("name"));
	}

	/** My addresses: list, add, delete. */
	@Test
	public void addresses() throws Exception {
		Activity a = me(R.id.frame_owner_re_adress);
		final ListView l = (ListView) a.findViewById(R.id.adress_list);
		waitFor(() -> l.getCount() > 0);
		// n is recorded so the add and the delete can each be checked by one row more or less.
		final int n = l.getCount();
		assertTrue(col(l, R.id.item_info).startsWith("默认地址,"));
		type(a, R.id.adress_et_name, "王芳");
		type(a, R.id.adress_et_mobile, "13698765432");
		type(a, R.id.adress_et_address, "哈巴河县萨尔塔木乡1号");
		click(a, R.id.adress_bt_add);
		waitFor(() -> l.getCount() == n + 1);
		assertTrue(col(l, R.id.item_title, R.id.item_text).endsWith("王芳  13698765432哈巴河县萨尔塔木乡1号,"));
		// The new row is last, at position n. Tapping it opens a dialog whose 删除 deletes it.
		l.performItemClick(null, n, 0);
		tapDialog("删除");
		waitFor(() -> l.getCount() == n);
	}

	/** Deleting the address picked for an order is reported back to confirm order. */
	@Test
	public void deletingThePickedAddressIsReportedBack() throws Exception {
		Bundle b = new Bundle();
		// An empty product list, a total and a fee are enough for confirm order to start.
		b.putSerializable("productlist", new ArrayList<Product>());
		b.putString("totalPayment", "98.0");
		b.putString("deliveryFee", "10.0");
		GotoJieSuanActivity j = start(GotoJieSuanActivity.class, b);
		// The first pick chooses the second address; the second pick deletes that same address in
		// the chooser, which reports it back.
		pick(j, null);
		pick(j, "删除");
		assertEquals(View.VISIBLE, j.findViewById(R.id.no_address_ll).getVisibility());
		assertEquals("请选择收货地址", toast());
		// submitting now asks for an address again and sends nothing
		int shown = ShadowToast.shownToastCount();
		click(j, R.id.ll_submit_oders);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
	}

	/** Taps 收货人, taps the second address (or long-presses it and taps the dialog button), hands back the result. */
	private void pick(Activity j, String button) throws Exception {
		click(j, R.id.goto_jiesuan_user);
		// The chooser is started for a result, which is forwarded by hand at the end.
		Intent started = shadowOf(j).getNextStartedActivityForResult().intent;
		final Activity a = open(started);
		final ListView l = (ListView) a.findViewById(R.id.adress_list);
		// Position 1 is used, so at least two addresses must have loaded.
		waitFor(() -> l.getCount() > 1);
		if (button == null) {
			l.performItemClick(null, 1, 0);
		} else {
			l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 0);
			tapDialog(button);
			// After the dialog action the chooser sets result code 1 asynchronously.
			waitFor(() -> shadowOf(a).getResultCode() == 1);
		}
		// Forwards whatever code and intent the chooser set, in both branches.
		shadowOf(j).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}
}
