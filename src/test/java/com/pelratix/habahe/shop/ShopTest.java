/*
 * Drives the shop screens under Robolectric against the backend that Api talks to. It covers
 * product and seller details, the cart-to-settlement flow, single-product orders, payment attempts
 * and paged reviews. Each test starts an activity with string extras, waits for asynchronous loads
 * with waitFor, and reads the screen through texts, which flattens all visible text into one
 * "|"-joined string. Navigation is checked through the intent the activity started next.
 * Server-side effects are checked with backend, which reads the cart or the unpaid orders back
 * through Api.
 */
package com.pelratix.habahe.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.AppTestBase;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.PayListBean;
import com.pelratix.habahe.moden.Product;
import com.pelratix.habahe.ui.activity.ApplicationData;
import com.pelratix.habahe.ui.activity.ComCommitOdersActivity;
import com.pelratix.habahe.ui.activity.GotoJieSuanActivity;
import com.pelratix.habahe.ui.activity.MyReviewsActivity;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.activity.OnlinePlayCatagary;
import com.pelratix.habahe.ui.activity.OwnerAdressActivity;
import com.pelratix.habahe.ui.activity.PayActivity;
import com.pelratix.habahe.ui.activity.PayAliWxActivity;
import com.pelratix.habahe.ui.activity.ShopingBusActivity;
import com.pelratix.habahe.ui.activity.ShoppingBusCatagoryActivity;
import com.pelratix.habahe.ui.activity.TravelCatagaryDetailsActivity;
import com.pelratix.habahe.ui.map.ComVisitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Products, sellers, buying and reviews; tests share one backend, so each checks only what it adds itself. */
public class ShopTest extends AppTestBase {

	@Test
	public void productDetails() throws Exception {
		// The id goes in as "301.0", a number string with a decimal part, while the reviews link
		// further down carries "301".
		ShopingBusActivity a = start(ShopingBusActivity.class, extras("product_id", "301.0"));
		// Details load asynchronously, so assertions wait until the name field has text.
		waitFor(() -> text(a, R.id.food_tv_name).length() > 0);
		// Passing texts(a) as the message prints the whole screen when the expected run of text is
		// missing.
		assertTrue(texts(a), texts(a).contains("野生黑加仑果酱|4.9分|已出售360份|￥38.0 ￥46.0|哈巴河特色|正品保障|数量|－|1|＋|"
				+ "特色用料：野生黑加仑、白砂糖|预订须知|● 下单后48小时内发货|退改规则|● 七天无理由退货|使用说明|● 阴凉干燥处保存|"
				+ "点评  (12)|更多点评|北疆小鱼  5.0分|东西很地道，包装也结实。|2024-08-28 09:00|阿勒泰雪  4.0分"));
		// Ten rows, although the header counts 12 reviews.
		assertEquals(10, ((ListView) a.findViewById(R.id.food_bellow_listview)).getCount());
		// Before login, both the cart icon and "join cart" lead to the login screen.
		opens(a, R.id.iv_honddian_shopping, NoLoginActivity.class);
		opens(a, R.id.tv_join_shoppingbus, NoLoginActivity.class);
		opens(a, R.id.fdb_tv_remar_more, MyReviewsActivity.class, "type", "1", "id", "301");
		login();
		// One increment takes the quantity from 1 to 2, which is why the cart entry below must
		// read ×2.
		click(a, R.id.tv_oders_zengjia);
		click(a, R.id.tv_join_shoppingbus);
		waitFor(() -> "加入购物车成功".equals(toast()));
		assertTrue(backend(false).contains("野生黑加仑果酱×2"));
		// After login, the same cart icon opens the cart list instead of the login screen.
		opens(a, R.id.iv_honddian_shopping, ShoppingBusCatagoryActivity.class);
	}

	/** A new intent for another product shows that product. */
	@Test
	public void productDetailsFollowANewIntent() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopingBusActivity.class).putExtra("product_id", "301.0");
		ActivityController<ShopingBusActivity> c = Robolectric.buildActivity(ShopingBusActivity.class, i).setup();
		waitFor(() -> text(c.get(), R.id.food_tv_name).equals("野生黑加仑果酱"));
		// A copy of the first intent with only product_id replaced, delivered to the running
		// activity rather than to a new one.
		c.newIntent(new Intent(i).putExtra("product_id", "302.0"));
		waitFor(() -> text(c.get(), R.id.food_tv_name).equals("阿勒泰黑蜂蜂蜜500g"));
	}

	@Test
	public void confirmOrderWithPickedAddress() throws Exception {
		GotoJieSuanActivity g = settle("306");
		// Before any pick, the page shows the address that the settlement answer marked as
		// default.
		assertTrue(texts(g).contains("张伟|13800138000|新疆阿勒泰地区哈巴河县阿克齐镇友谊路12号"));
		assertTrue(texts(g).contains("奶疙瘩250g|×1|￥25.0"));
		click(g, R.id.goto_jiesuan_user);
		// The address picker is started for a result with request code 256.
		ShadowActivity.IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
		assertEquals(256, r.requestCode);
		// The picker is built from the exact intent the confirm page sent, so it gets whatever
		// extras that page put in.
		OwnerAdressActivity pick = Robolectric.buildActivity(OwnerAdressActivity.class, r.intent).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.adress_list);
		waitFor(() -> list.getCount() == 2);
		// Clicks position 1, the second address.
		list.performItemClick(null, 1, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// Hands the picker's result back to the confirm page, matched to the request by its
		// intent, as if the picker had finished.
		shadowOf(g).receiveResult(r.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertTrue(texts(g).contains("李娜|13912345678|新疆乌鲁木齐市天山区解放南路88号"));
		click(g, R.id.ll_submit_oders);
		waitFor(() -> g.isFinishing());
		// Submitting both finishes the page with RESULT_OK and starts PayActivity.
		assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
		assertEquals(PayActivity.class.getName(), next(g).getComponent().getClassName());
		// "@802" is the receiver id stored on the new unpaid order, so the picked address, not the
		// default, was sent.
		assertTrue(backend(true).contains("奶疙瘩250g×1@802"));
		// Placing the order removed the product from the cart.
		assertFalse(backend(false).contains("奶疙瘩250g"));
	}

	@Test
	public void paymentAnsweredUnpaid() throws Exception {
		GotoJieSuanActivity g = settle("307");
		click(g, R.id.ll_submit_oders);
		waitFor(() -> g.isFinishing());
		Intent i = next(g);
		PayActivity p = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		// The order number shown comes from the serializable payListBean extra that the confirm
		// page passed on.
		assertEquals("订单号：" + ((PayListBean) i.getSerializableExtra("payListBean")).getOrderIds(), text(p, R.id.pay_tv_name));
		// substring(1) drops the leading ￥ of the confirm page's total, so both screens must show
		// the same amount.
		assertEquals("合计：￥" + text(g, R.id.order_zongjia).substring(1), text(p, R.id.pay_tv_total));
		click(p, R.id.pay_bt_pay);
		waitFor(() -> text(p, R.id.pay_tv_msg).length() > 0);
		assertEquals("支付服务不可用，订单未支付", text(p, R.id.pay_tv_msg));
		assertEquals("支付服务不可用，订单未支付", toast());
		// A refused payment is reported in the message field and as a toast, and the pay screen
		// stays open.
		assertFalse(p.isFinishing());
		// The order stays unpaid on the backend; "@801" is the receiver it was placed with, since
		// no address was picked here.
		assertTrue(backend(true).contains("手工酥油×1@801"));
	}

	@Test
	public void sellerDetails() throws Exception {
		OnlinePlayCatagary a = seller();
		assertTrue(texts(a), texts(a).contains("白沙湖景区详情|白沙湖景区|4.2分|已售出2391份|已有172关注|￥60.0 ￥75.0|免费停车|无线网络|"
				+ "游客咨询|地址：|哈巴河县铁热克提乡北部|联系电话|预定  (1 )|白沙湖景区门票|￥60.0|点评  ( 12 )|更多点评|北疆小鱼  5.0分|风景太美了"));
		((ViewGroup) a.findViewById(R.id.lv_hotel_advance)).getChildAt(0).performClick();
		// Tapping a product opens a popup window; its content is taken from the latest popup the
		// application shadow recorded.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		waitFor(() -> ((TextView) pop.findViewById(R.id.pop_item_name)).getText().length() > 0);
		assertEquals("白沙湖景区门票|预订须知|● 请提前一天预订\n● 节假日价格以当天为准|退改规则|● 未使用可随时退款\n● 过期未使用自动退款|"
				+ "使用说明|● 凭手机号到店使用\n● 每单限用一次|￥60.0|预定", texts(pop));
		pop.findViewById(R.id.pop_item_buy).performClick();
		// Without login, "buy" leads to the login screen rather than to ordering.
		assertEquals(NoLoginActivity.class.getName(), next(a).getComponent().getClassName());
		login();
		pop.findViewById(R.id.pop_item_buy).performClick();
		// Once logged in, the same popup button opens the order page with the product's id, name
		// and price as strings.
		assertExtras(next(a), ComCommitOdersActivity.class, "product_id", "341.0", "product_name", "白沙湖景区门票", "price", "60.0");
		click(a, R.id.hotel_lin_phone);
		// The phone link offers a list dialog; item 0 is the first number.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("tel:0906-6623374", next(a).getDataString());
		// Seller reviews use type "2", while product reviews use type "1".
		opens(a, R.id.fdb_tv_remar_more, MyReviewsActivity.class, "type", "2", "id", "121");
	}

	/** Buy before the second product's details arrive orders nothing; then that product. */
	@Test
	public void buyTakesTheProductShownLast() throws Exception {
		login();
		OnlinePlayCatagary a = start(OnlinePlayCatagary.class, extras("product_id", "171.0"));
		final ViewGroup products = (ViewGroup) a.findViewById(R.id.lv_hotel_advance);
		// At least two products must be listed so that a second one can be tapped.
		waitFor(() -> products.getChildCount() > 1);
		products.getChildAt(0).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final TextView name = (TextView) pop.findViewById(R.id.pop_item_name);
		waitFor(() -> name.getText().length() > 0);
		// The first product's name is kept so the test can tell when the popup has switched to the
		// second.
		String first = name.getText().toString();
		products.getChildAt(1).performClick();
		// Buy is pressed while the second product's details are still loading.
		pop.findViewById(R.id.pop_item_buy).performClick();
		// That early press must start no activity.
		assertNull(next(a));
		waitFor(() -> !name.getText().toString().equals(first));
		pop.findViewById(R.id.pop_item_buy).performClick();
		// After the popup refreshes, buy carries the name now shown.
		assertExtras(next(a), ComCommitOdersActivity.class, "product_name", name.getText().toString());
	}

	/** An agency or seller whose score is empty shows its details with no stars. */
	@Test
	public void detailsOfASellerWithoutAScore() throws Exception {
		// The canned reply gives scoreStar as an empty string instead of a number.
		backendAnswers("{\"ret\":1,\"msg\":\"成功\",\"data\":{\"sellerDetail\":{\"id\":113,\"name\":\"新开旅行社\","
				+ "\"scoreStar\":\"\",\"price\":200,\"priceDisc\":250,\"introduction\":\"新开张。\",\"imgUrl\":[],\"serviceMobile\":[],\"serviceSupportName\":[]}}}");
		Activity t = start(TravelCatagaryDetailsActivity.class, extras("product_id", "113.0"));
		waitFor(() -> text(t, R.id.travel_tv_name).equals("新开旅行社"));
		// Both screens must show exactly zero stars (delta 0).
		assertEquals(0, ((RatingBar) t.findViewById(R.id.travel_rat_scor)).getRating(), 0);
		Activity o = start(OnlinePlayCatagary.class, extras("product_id", "113.0"));
		waitFor(() -> text(o, R.id.hotel_tv_name).equals("新开旅行社"));
		assertEquals(0, ((RatingBar) o.findViewById(R.id.hotel_tv_scorestars)).getRating(), 0);
	}

	@Test
	public void orderOneProduct() throws Exception {
		login();
		ComCommitOdersActivity o = start(ComCommitOdersActivity.class,
				extras("product_id", "341.0", "product_name", "白沙湖景区门票", "price", "60.0"));
		// Opening the order page adds the product to the cart, reported by the toast "加入成功".
		waitFor(() -> "加入成功".equals(toast()));
		assertTrue(backend(false).contains("白沙湖景区门票×1"));
		assertTrue(texts(o).contains("白沙湖景区门票|数量|－|1|＋|联系人|手机号|13800138000|合计：|￥60.0"));
		// Three increments and one decrement: 1 → 4 → 3.
		for (int id : new int[] { R.id.tv_oders_zengjia, R.id.tv_oders_zengjia, R.id.tv_oders_zengjia, R.id.tv_oders_jianshao })
			click(o, id);
		// 3 × 60.0 gives ￥180.0.
		assertEquals("3|￥180.0", text(o, R.id.room_shuliang) + "|" + text(o, R.id.order_zongjia));
		click(o, R.id.ll_submit_oders);
		// The quantity travels as the string "3", alongside the product's id and unit price.
		Intent i = assertExtras(next(o), PayAliWxActivity.class, "room_number", "3", "shoping_id", "341.0", "shoping_price", "60.0");
		PayAliWxActivity p = Robolectric.buildActivity(PayAliWxActivity.class, i).setup().get();
		// The pay screen prints two decimals (￥180.00), unlike the order page (￥180.0).
		assertTrue(texts(p).contains("白沙湖景区门票|数量：3|合计：￥180.00"));
		click(p, R.id.pay_bt_pay);
		waitFor(() -> text(p, R.id.pay_tv_msg).length() > 0);
		assertEquals("支付服务不可用，订单未支付", text(p, R.id.pay_tv_msg));
		// The trailing comma makes ×3 match only a quantity of exactly 3, not 30.
		assertTrue(backend(true).contains("白沙湖景区门票×3,"));
	}

	@Test
	public void mapScreenOfSeller() throws Exception {
		// 首页保存的城市位置
		ApplicationData.globalContext.getSharedPreferences("file_city_info", Context.MODE_PRIVATE).edit()
				.putString("file_city_lon", "86.418961").putString("file_city_lat", "48.059284").commit();
		// The city position is committed to preferences before the seller screen opens; the map
		// screen measures distance from it.
		OnlinePlayCatagary a = seller();
		click(a, R.id.hotel_lin_navi);
		ComVisitActivity v = Robolectric.buildActivity(ComVisitActivity.class, next(a)).setup().get();
		// From the city at 86.42, 48.06 to the seller at 86.36, 48.41 the screen shows 39.2 km.
		assertEquals("白沙湖景区|经度 86.36，纬度 48.41|距离 39.2km", texts(v));
		// The seller image arrives later than the text, so the test waits for its drawable.
		waitFor(() -> ((ImageView) v.findViewById(R.id.visit_iv_img)).getDrawable() != null);
	}

	@Test
	public void allReviewsPageTenAtATime() throws Exception {
		MyReviewsActivity r = start(MyReviewsActivity.class, extras("type", "1", "id", "301.0"));
		ListView l = (ListView) r.findViewById(R.id.travel_agecy_xlist);
		waitFor(() -> l.getCount() == 12); // 刷新头、10 条、加载尾
		assertTrue(texts(r).startsWith("全部评价|") && texts(r).contains("东西很地道"));
		View foot = footer(l);
		assertEquals("查看更多", texts(foot));
		foot.performClick();
		// The second page holds the remaining 2 of 12 reviews: header, 10, 2 and footer give 14
		// rows.
		waitFor(() -> l.getCount() == 14);
		assertEquals("没有更多了", texts(foot));
	}

	@Test
	public void quantityNeverBelowOneAndTotalsInCents() throws Exception {
		ShopingBusActivity a = start(ShopingBusActivity.class, extras("product_id", "301.0"));
		click(a, R.id.tv_oders_jianshao);
		// A decrement at quantity 1 is refused with a toast and leaves the count at 1.
		assertEquals("商品数量不能小于1|1", toast() + "|" + text(a, R.id.room_shuliang));
		login();
		ComCommitOdersActivity o = start(ComCommitOdersActivity.class,
				extras("product_id", "381.0", "product_name", "额河漂流俱乐部体验券", "price", "19.99"));
		click(o, R.id.tv_oders_jianshao);
		assertEquals("数量不能小于1|1|￥19.99", toast() + "|" + text(o, R.id.room_shuliang) + "|" + text(o, R.id.order_zongjia));
		click(o, R.id.tv_oders_zengjia);
		click(o, R.id.tv_oders_zengjia);
		// 3 × 19.99 must read ￥59.97, exactly two decimals.
		assertEquals("3|￥59.97", text(o, R.id.room_shuliang) + "|" + text(o, R.id.order_zongjia));
		click(o, R.id.ll_submit_oders);
		PayAliWxActivity p = Robolectric.buildActivity(PayAliWxActivity.class, next(o)).setup().get();
		// The pay screen must repeat the same total.
		assertEquals("合计：￥59.97", text(p, R.id.pay_tv_total));
	}

	@Test
	public void missingTokenOpensLogin() throws Exception {
		// Without a token, opening the order page at once starts the login screen.
		ComCommitOdersActivity o = start(ComCommitOdersActivity.class, extras("product_id", "382.0", "price", "100.0"));
		assertEquals(NoLoginActivity.class.getName(), next(o).getComponent().getClassName());
		// PayActivity started with no extras still sends a logged-out press of pay to login.
		opens(start(PayActivity.class, null), R.id.pay_bt_pay, NoLoginActivity.class);
	}

	@Test
	public void noAddressSendsNothing() throws Exception {
		login();
		// 后台没有默认地址时购物车交来的数据
		Product pr = new Product();
		// Only the cart item id is set; name, price and quantity stay at the Product defaults.
		pr.setCartItemId(901);
		ArrayList<Product> list = new ArrayList<Product>();
		list.add(pr);
		Bundle b = extras("totalPayment", "98.0", "deliveryFee", "10.0");
		b.putSerializable("productlist", list);
		GotoJieSuanActivity g = start(GotoJieSuanActivity.class, b);
		// Without a receiver, the no-address panel shows in place of the address panel.
		assertEquals(View.VISIBLE, g.findViewById(R.id.no_address_ll).getVisibility());
		assertEquals(View.GONE, g.findViewById(R.id.have_address_ll).getVisibility());
		click(g, R.id.ll_submit_oders);
		assertEquals("请选择收货地址", toast());
		// Submit is refused before anything is started, and the page stays open.
		assertNull(next(g));
		assertFalse(g.isFinishing());
	}

	/** 登录，把 productId 加入购物车，在购物车全选并结算，返回确认下单页 */
	private GotoJieSuanActivity settle(String productId) throws Exception {
		login();
		Got got = new Got();
		// Puts one unit in the cart through Api directly; got.data stays null until the server
		// answers.
		Api.addProductToCar(productId, "1", got);
		waitFor(() -> got.data != null);
		ShoppingBusCatagoryActivity c = start(ShoppingBusCatagoryActivity.class, null);
		waitFor(() -> ((ListView) c.findViewById(R.id.lv_store)).getCount() > 0);
		// Selecting all before settling sends every cart item, including any left by other tests.
		click(c, R.id.cb_select_all);
		click(c, R.id.bt_go_jiesuan);
		// A one-element array, so the lambda below can store the intent it finds.
		ShadowActivity.IntentForResult[] r = { null };
		// Polls until the cart has started the confirm page for a result.
		waitFor(() -> (r[0] = shadowOf(c).getNextStartedActivityForResult()) != null);
		return Robolectric.buildActivity(GotoJieSuanActivity.class, r[0].intent).setup().get();
	}

	private OnlinePlayCatagary seller() throws Exception {
		OnlinePlayCatagary a = start(OnlinePlayCatagary.class, extras("product_id", "121.0"));
		// The review count, written as "(n)", can fill after the name, so both are awaited.
		waitFor(() -> text(a, R.id.hotel_tv_name).length() > 0 && text(a, R.id.fdb_tv_remar_count).contains("("));
		return a;
	}

	/** 后台的购物车（false）或未支付订单（true）："名称×数量[@地址 id]," */
	private static String backend(boolean unpaid) throws Exception {
		Got got = new Got();
		if (unpaid) {
			Map<String, String> p = new HashMap<String, String>();
			// Status "1" selects unpaid orders.
			p.put("token", Api.getToken());
			p.put("status", "1");
			Api.postMyOder(p, got);
		} else {
			Api.getProductToCar(got);
		}
		waitFor(() -> got.data != null);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		if (unpaid) {
			// Unpaid orders come back as one flat list.
			items.addAll((List<Map<String, Object>>) got.data.get("orders"));
		} else {
			// The cart comes back grouped per shop; each group's goods are merged into one list.
			for (Map<String, Object> s : (List<Map<String, Object>>) got.data.get("cartItems"))
				items.addAll((List<Map<String, Object>>) s.get("goods"));
		}
		StringBuilder sb = new StringBuilder();
		for (Map<String, Object> m : items) {
			Object to = m.get("receiverId");
			// Numbers arrive as Double, so quantity 2.0 becomes "×2" and receiverId 802.0 becomes
			// "@802"; entries without a receiver get no "@".
			sb.append(m.get("name") + "×" + ((Double) m.get("quantity")).intValue() + (to == null ? "" : "@" + ((Double) to).intValue()) + ",");
		}
		return sb.toString();
	}

	private static class Got implements ResponseListener<Object, Object> {
		/**
		 * Stays null until a successful response arrives; callers poll this field.
		 */
		Map<String, Object> data;

		@Override
		public void onResponse(Result<Object> response) {
			data = response.getData();
		}

		/**
		 * Errors are ignored, so after a failed call data stays null.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}

	/**
	 * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private static Bundle extras(String... kv) {
		Bundle b = new Bundle();
		for (int i = 0; i < kv.length; i += 2)
			b.putString(kv[i], kv[i + 1]);
		return b;
	}

	/** 点 id 打开 cls，带这些 extras */
	private static void opens(Activity a, int id, Class<?> cls, String... kv) {
		click(a, id);
		assertExtras(next(a), cls, kv);
	}

	/**
	 * A missing extra reads as null and fails the equality check; the intent is returned for
	 * further use.
	 */
	private static Intent assertExtras(Intent i, Class<?> cls, String... kv) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		for (int k = 0; k < kv.length; k += 2)
			assertEquals(kv[k + 1], i.getStringExtra(kv[k]));
		return i;
	}

	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** 可见的文字，依次以 "|" 连接 */
	static String texts(View v) {
		String s = "";
		// A view that is INVISIBLE or GONE contributes nothing, and neither does anything inside
		// it.
		if (v.getVisibility() != View.VISIBLE)
			return s;
		// Text that is only whitespace is skipped, and kept text is trimmed.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
			s = ((TextView) v).getText().toString().trim();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			// A separator is added only when both sides are non-empty: children "数量", "" and "1"
			// give "数量|1".
			s += s.isEmpty() || t.isEmpty() ? t : "|" + t;
		}
		return s;
	}
}
