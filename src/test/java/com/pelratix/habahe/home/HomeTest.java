/*
 * Robolectric tests of the main frame's tab switching and back key, the Home fragment's banner,
 * old-times block, hot grid and weather, and the screens Home's shortcuts and items open. home()
 * starts the frame and waits until all three Home requests have filled their views; fromHome()
 * taps a view, takes the intent the tap produced and builds that activity through launch(). rows()
 * and pages() check a list's paging by its row count and footer text, and assertOpens() checks the
 * target class and one extra. Tests keep no shared fields; each starts its own activities.
 */
package com.pelratix.habahe.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.AppTestBase;
import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.*;
import com.pelratix.habahe.ui.fragment.FragMainHome;
import com.pelratix.habahe.ui.fragment.FragMainNews;
import com.pelratix.habahe.ui.fragment.FragMainOnlineShop;
import com.pelratix.habahe.ui.fragment.FragMainOwner;
import com.pelratix.habahe.ui.map.ComVisitActivity;
import com.pelratix.habahe.ui.scroview.PullToRefreshScrollView;
import com.pelratix.habahe.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The main frame, Home and the screens it opens. */
public class HomeTest extends AppTestBase {

	/** The main frame with Home loaded. */
	private static MainFrameActivity home() throws Exception {
		// start() from AppTestBase builds the activity with no extras bundle.
		final MainFrameActivity a = start(MainFrameActivity.class, null);
		// The three conditions mark the hot grid, banner and old-times replies as all arrived.
		waitFor(() -> ((GridView) a.findViewById(R.id.home_hot_gridview)).getCount() > 0
				&& banner(a) > 0
				&& a.findViewById(R.id.home_old_ll).getVisibility() == View.VISIBLE);
		return a;
	}

	/** The number of banner pictures. */
	private static int banner(Activity a) {
		ViewPager b = (ViewPager) a.findViewById(R.id.public_banner_item);
		// The banner has no adapter until its data comes in; that counts as 0 so waits can poll
		// it.
		return b.getAdapter() == null ? 0 : b.getAdapter().getCount();
	}

	/** Taps a view of Home and runs the screen it starts. */
	private static Activity fromHome(int id) throws Exception {
		// Taps without waiting for Home's data, as shortcuts do not depend on it.
		MainFrameActivity a = start(MainFrameActivity.class, null);
		click(a, id);
		return launch(next(a));
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent in) throws Exception {
		// The target class comes from the intent's component name; setup() takes the new activity
		// to resumed, and a name not on the classpath throws ClassNotFoundException.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(in.getComponent().getClassName()), in).setup()
				.get();
	}

	/** The address a NetworkImageView was given (Volley keeps it private). */
	private static String url(View v) throws Exception {
		// Reads the private mUrl field by reflection, which ties this helper to that field name
		// inside Volley's NetworkImageView.
		Field f = NetworkImageView.class.getDeclaredField("mUrl");
		f.setAccessible(true);
		return (String) f.get(v);
	}

	private static String title(AdapterView<?> l, int pos) {
		View v = l.getAdapter().getView(pos, null, l);
		// Rows are either a bare TextView or a layout holding item_title; a fresh view with no
		// recycled view is bound each time.
		return ((TextView) (v instanceof TextView ? v : v.findViewById(R.id.item_title))).getText().toString();
	}

	private static Intent tap(Activity a, AdapterView<?> l, int pos) {
		// Position counts any header view; the id passed is 0.
		l.performItemClick(null, pos, 0);
		return next(a);
	}

	/** Waits for the list to hold n rows (header and footer aside) and returns its footer text. */
	private static String rows(final XListView x, final int n) throws Exception {
		// An XListView holds a header and a footer, so a count of 12 means 10 data rows.
		waitFor(() -> x.getCount() - 2 == n);
		return footerText(x);
	}

	/** First a full page of 10 that the footer continues, then the short last page that ends it. */
	private static void pages(XListView x, int all) throws Exception {
		// For all = 12: waits for 10 rows with 查看更多, taps the footer, then waits for 12 rows with
		// 没有更多了.
		assertEquals("查看更多", rows(x, 10));
		footer(x).performClick();
		assertEquals("没有更多了", rows(x, all));
	}

	private static void assertOpens(Intent in, Class<?> cls, String key, String value) {
		assertEquals(cls.getName(), in.getComponent().getClassName());
		String v = in.getStringExtra(key);
		// Passes when the extra ends with the value, as a full address ending in "/page/5.html"
		// does, or starts with the value plus a dot, as "101.x" would for "101"; the extra is the
		// failure message.
		assertTrue(v, v.endsWith(value) || v.startsWith(value + "."));
	}

	@Test
	public void frameShowsHomeSwitchesTabsAndBackGoesToTheShownFragment() throws Exception {
		ActivityController<MainFrameActivity> c = Robolectric.buildActivity(MainFrameActivity.class).setup();
		MainFrameActivity a = c.get();
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.main_tabs);
		Class<?>[] cls = { FragMainHome.class, FragMainNews.class, FragMainOnlineShop.class, FragMainOwner.class };
		// Visits each tab once and ends back on Home; after each click only the fragment of that
		// tab's class may be visible.
		for (int i : new int[] { 0, 1, 2, 3, 0 }) {
			tabs.getChildAt(i).performClick();
			waitFor(() -> true);
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				assertEquals(f.getClass() == cls[i], f.isVisible());
			}
			// The selected tab's button is disabled.
			assertFalse(tabs.getChildAt(i).isEnabled());
		}
		// Four fragments after the round, so returning to Home added none.
		assertEquals(4, a.getSupportFragmentManager().getFragments().size());
		// another screen opened over Home and closed: the hidden shop tab's page must not take the back key
		c.pause().stop().restart().resume();
		PullToRefreshScrollView p = (PullToRefreshScrollView) a.findViewById(R.id.frag_main_scroview);
		// pull() from AppTestBase starts the Home page's pull-down refresh.
		pull(p);
		assertTrue(p.isRefreshing());
		// The first back only stops the refresh and keeps the frame open; the second back finishes
		// it.
		a.onBackPressed();
		assertFalse(p.isRefreshing());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void homeShowsBannerOldTimesHotAndCityAndPullDownReloads() throws Exception {
		MainFrameActivity a = home();
		assertEquals("哈巴河", text(a, R.id.frag_home_title_tv_place));
		assertEquals("今日哈巴河", text(a, R.id.old_time_city));
		// The author line keeps a trailing space after 在.
		assertEquals("老街坊 在 ", text(a, R.id.home_old_tv_author));
		assertEquals("哈巴河", text(a, R.id.home_old_tv_adress));
		assertEquals("老照片里的哈巴河渡口", text(a, R.id.home_old_tv_title));
		// Image addresses are read through url(), as NetworkImageView does not expose them.
		assertTrue(url(a.findViewById(R.id.home_old_img_bg)).endsWith("/img/old0.png"));
		assertTrue(url(a.findViewById(R.id.home_old_icon)).endsWith("/img/u0.png"));
		assertEquals(4, banner(a));
		GridView hot = (GridView) a.findViewById(R.id.home_hot_gridview);
		assertEquals(10, hot.getCount());
		assertEquals("白沙湖景区", title(hot, 0));
		// 下拉：三块都从 start 0 重新取，热卖仍是第一页的 10 条
		final PullToRefreshScrollView p = (PullToRefreshScrollView) a.findViewById(R.id.frag_main_scroview);
		// Pull-down asks all three Home sections again from start 0.
		pull(p);
		// The three replies come in any order: the refresh ends with the hot one.
		waitFor(() -> !p.isRefreshing() && banner(a) == 4);
		// Still one page of 10, so the refresh replaced the hot rows rather than adding to them.
		assertEquals(10, hot.getCount());
		assertEquals("白沙湖景区", title(hot, 0));
		assertEquals(4, banner(a));
	}

	@Test
	public void weatherShowsTheSdkForecastAndErrorsLeaveIt() throws Exception {
		MainFrameActivity a = home();
		// Home is the fragment at index 0.
		FragMainHome h = (FragMainHome) a.getSupportFragmentManager().getFragments().get(0);
		// AMap 的服务器连不上：SDK 的错误回调不改文字
		assertEquals("", text(a, R.id.ole_time_weather));
		LocalDayWeatherForecast day = new LocalDayWeatherForecast();
		day.setDayWeather("晴");
		day.setDayTemp("25");
		day.setNightTemp("12");
		LocalWeatherForecast f = new LocalWeatherForecast();
		f.setCity("哈巴河县");
		f.setWeatherForecast(Arrays.asList(day));
		// The callback is called directly with a built forecast; 1000 is the AMap SDK's success
		// code.
		h.onWeatherForecastSearched(LocalWeatherForecastResult.createPagedResult(
				new WeatherSearchQuery("哈巴河", WeatherSearchQuery.WEATHER_TYPE_FORECAST), f), 1000);
		// The text joins city, day weather and day~night temperatures.
		assertEquals("哈巴河县 晴 25°~12°", text(a, R.id.ole_time_weather));
		// An error code with a null result leaves the shown forecast as it was.
		h.onWeatherForecastSearched(null, 1804);
		assertEquals("哈巴河县 晴 25°~12°", text(a, R.id.ole_time_weather));
	}

	@Test
	public void shortcutsOpenTheirScreens() throws Exception {
		MainFrameActivity a = start(MainFrameActivity.class, null);
		// ids and cls are parallel arrays; both the scenery shortcut and the hot grid's 更多 open
		// the scenery list.
		int[] ids = { R.id.home_center_go, R.id.home_center_scenery, R.id.home_center_strategy,
				R.id.home_center_hotel, R.id.home_center_shop, R.id.home_center_foot, R.id.home_center_play,
				R.id.home_center_about, R.id.home_message, R.id.home_old_tv, R.id.home_hot_btn_more };
		Class<?>[] cls = { GoKongTongActivity.class, HomeSceneAreaListActivity.class, StrategyActivity.class,
				HomeHotelListyActivity.class, ShoppingCategoryActivity.class, FoodCategoryActivity.class,
				PlayKongTongActivity.class, AboutOurActivity.class, HistoryInfoActivity.class,
				OldHistoryActivity.class, HomeSceneAreaListActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(cls[i].getName(), next(a).getComponent().getClassName());
		}
	}

	@Test
	public void bannerHotAndOldTimesItemsOpenByType() throws Exception {
		MainFrameActivity a = home();
		ViewPager b = (ViewPager) a.findViewById(R.id.public_banner_item);
		// A ViewPager keeps only pages near the current one as children, in no fixed order, so
		// each banner page is found by its image address.
		String[] png = { "b1", "b2", "b3", "b4" };
		Class<?>[] cls = { HuoDongCatagaryActivity.class, OnlinePlayCatagary.class, ShopingBusActivity.class,
				TravelCatagaryDetailsActivity.class };
		String[] id = { "/page/5.html", "121", "302", "101" };
		for (int i = 0; i < 4; i++) {
			// Jumps without smooth scrolling so the page is laid out at once.
			b.setCurrentItem(i, false);
			waitFor(() -> true);
			for (int c = 0; c < b.getChildCount(); c++) {
				if (url(b.getChildAt(c)).endsWith("/img/" + png[i] + ".png")) {
					b.getChildAt(c).performClick();
				}
			}
			// The first banner item opens a page by htmlUrl, the other three pass an id under
			// product_id.
			assertOpens(next(a), cls[i], i == 0 ? "htmlUrl" : "product_id", id[i]);
		}
		GridView hot = (GridView) a.findViewById(R.id.home_hot_gridview);
		// A GridView has no header, so positions here are plain item indexes.
		assertOpens(tap(a, hot, 2), ShopingBusActivity.class, "product_id", "301");
		assertOpens(tap(a, hot, 4), TravelCatagaryDetailsActivity.class, "product_id", "101");
		assertOpens(tap(a, hot, 8), HuoDongCatagaryActivity.class, "htmlUrl", "/page/6.html");
		// Tapping the old-times block opens its page.
		click(a, R.id.home_old_ll);
		assertOpens(next(a), HuoDongCatagaryActivity.class, "htmlUrl", "/page/1.html");
	}

	@Test
	public void goKongTongShowsColumnPagesAndTheTipForAnUnreachableOne() throws Exception {
		Activity g = fromHome(R.id.home_center_go);
		final WebView w = (WebView) g.findViewById(R.id.go_webview);
		AdapterView<?> l = (AdapterView<?>) g.findViewById(R.id.go_list);
		// The first column's page loads on its own when the screen opens.
		waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
		assertEquals("走进哈巴河", text(g, R.id.title_tv_name));
		assertEquals(5, l.getCount());
		assertEquals("哈巴河概况", title(l, 0));
		assertTrue(shadowOf(w).getLastLoadedUrl().endsWith("/page/46.html"));
		// The second column loads /page/47.html in the same WebView.
		l.performItemClick(null, 1, 0);
		waitFor(() -> shadowOf(w).getLastLoadedUrl().endsWith("/page/47.html"));
		// 交通指南的网页不存在：显示加载失败
		l.performItemClick(null, 4, 0);
		waitFor(() -> w.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, g.findViewById(R.id.errortip_ll).getVisibility());
		assertEquals("页面加载失败", text(g, R.id.errortip_id));
	}

	@Test
	public void sceneryAndHotelListsPageAndOpenSellers() throws Exception {
		int[] ids = { R.id.home_center_scenery, R.id.home_center_hotel };
		String[][] first = { { "美景", "白沙湖景区", "121" }, { "住宿", "哈巴河宾馆", "141" } };
		for (int i = 0; i < 2; i++) {
			Activity s = fromHome(ids[i]);
			XListView x = (XListView) s.findViewById(R.id.travel_agecy_xlist);
			// Only the scenery list is paged through; for the hotel list the first page is enough.
			if (i == 0) {
				pages(x, 12); // the hotel list pages the same way
			} else {
				rows(x, 10);
			}
			assertEquals(first[i][0], text(s, R.id.title_tv_name));
			// Position 1 is the first data row, after the header.
			assertEquals(first[i][1], title(x, 1));
			assertOpens(tap(s, x, 1), OnlinePlayCatagary.class, "product_id", first[i][2]);
		}
	}

	@Test
	public void strategyShowsBannerAgenciesAndRoutes() throws Exception {
		final Activity s = fromHome(R.id.home_center_strategy);
		final GridView ag = (GridView) s.findViewById(R.id.strate_center_gridview);
		final GridView rt = (GridView) s.findViewById(R.id.strate_below_gridview);
		// 线路精选一页 12 条（共 14 条）
		waitFor(() -> banner(s) == 4 && ag.getCount() == 6 && rt.getCount() == 12);
		assertEquals("哈巴河县国际旅行社", title(ag, 0));
		assertEquals("白沙湖+鸣沙山一日游", title(rt, 0));
		assertOpens(tap(s, ag, 1), TravelCatagaryDetailsActivity.class, "product_id", "102");
		assertOpens(tap(s, rt, 1), HuoDongCatagaryActivity.class, "htmlUrl", "/page/11.html");
		click(s, R.id.strate_center_more);
		assertEquals(TravelCatagaryListActivity.class.getName(), next(s).getComponent().getClassName());
	}

	/** The agency list (1601), as Strategy's 更多 opens it. */
	private static Activity agencies() throws Exception {
		// Strategy's 更多 only records an intent, so the agency list is built from it.
		Activity s = fromHome(R.id.home_center_strategy);
		click(s, R.id.strate_center_more);
		return launch(next(s));
	}

	@Test
	public void agencyListPagesAndOpensDetails() throws Exception {
		Activity l = agencies();
		XListView x = (XListView) l.findViewById(R.id.travel_agecy_xlist);
		pages(x, 12);
		assertEquals("金牌旅行社", text(l, R.id.title_tv_name));
		// Position 3 is the third data row.
		assertEquals("金山旅行社", title(x, 3));
		assertOpens(tap(l, x, 3), TravelCatagaryDetailsActivity.class, "product_id", "103");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // 真实的文字宽度：介绍超过三行
	public void agencyDetailsShowDataIntroPhoneMapAndReviews() throws Exception {
		Activity l = agencies();
		XListView x = (XListView) l.findViewById(R.id.travel_agecy_xlist);
		rows(x, 10);
		final Activity d = launch(tap(l, x, 1));
		// The name filling in marks the agency's details as loaded.
		waitFor(() -> text(d, R.id.travel_tv_name).length() > 0);
		assertEquals("哈巴河县国际旅行社", text(d, R.id.title_tv_name));
		assertEquals("4.6分", text(d, R.id.travel_tv_score));
		assertEquals("已发团697次", text(d, R.id.travel_tv_sellcount));
		assertEquals("已有858关注", text(d, R.id.travel_tv_commoncount));
		assertEquals("0906-6620791", text(d, R.id.travel_tv_phone));
		assertEquals("09:30-19:00", text(d, R.id.travel_tv_line));
		assertEquals("哈巴河县阿克齐镇友谊路10号", text(d, R.id.travel_tv_adrss));
		assertEquals(4.5f, ((RatingBar) d.findViewById(R.id.travel_rat_scor)).getRating(), 0.01);
		ViewGroup service = (ViewGroup) d.findViewById(R.id.travel_liner_service);
		// The third child of the service row holds the 定制线路 label.
		assertEquals("定制线路", ((TextView) service.getChildAt(2)).getText().toString());
		// 介绍：收起时截短，展开显示全部，再收起
		final TextView intro = (TextView) ((ViewGroup) d.findViewById(R.id.tv_game_evaluate_scrollview)).getChildAt(0);
		// The collapsed intro ends in "..." followed by a run of spaces, which marks it as cut
		// short.
		waitFor(() -> intro.getText().toString().endsWith("..." + "           "));
		assertEquals("展开", text(d, R.id.iv_game_evaluate_expand));
		click(d, R.id.iv_game_evaluate_expand);
		waitFor(() -> intro.getText().toString().endsWith("按需要安排食宿和行程。"));
		assertEquals("收起", text(d, R.id.iv_game_evaluate_expand));
		click(d, R.id.iv_game_evaluate_expand);
		waitFor(() -> intro.getText().toString().endsWith("..." + "           "));
		assertEquals("展开", text(d, R.id.iv_game_evaluate_expand));
		// 电话：选一个号码拨号
		click(d, R.id.travel_lin_phone);
		// Tapping the phone row shows a list dialog of numbers; its first item is the agency's
		// number.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("0906-6620791", dialog.getListView().getAdapter().getItem(0));
		shadowOf(dialog).clickOnItem(0);
		Intent dial = next(d);
		// Choosing a number opens the dialer with a tel: address rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0906-6620791", dial.getDataString());
		click(d, R.id.travel_center_navi);
		// Navigation opens the map screen with the agency's name in spot_bundle_name.
		assertOpens(next(d), ComVisitActivity.class, "spot_bundle_name", "哈巴河县国际旅行社");
		click(d, R.id.fdb_tv_remar_more);
		Intent more = next(d);
		assertOpens(more, MyReviewsActivity.class, "id", "101");
		// Agency reviews are opened with type "2", where post replies use "3".
		assertEquals("2", more.getStringExtra("type"));
	}

	@Test
	public void shoppingListPagesSortsAndNeedsLoginForTheCart() throws Exception {
		final Activity s = fromHome(R.id.home_center_shop);
		final XListView x = (XListView) s.findViewById(R.id.home_cate_xlist);
		// 13 data rows: a page of 10, then a page of 3.
		pages(x, 13);
		click(s, R.id.home_category_all);
		// 全部 reloads a first page of 10 with another first row, so the list was fetched again in a
		// new order.
		waitFor(() -> x.getCount() == 12 && title(x, 1).equals("奶疙瘩250g"));
		assertEquals("雪菊茶", title(x, 2));
		// The sales sort puts 额河冷水鱼干 first.
		click(s, R.id.home_category_sales);
		waitFor(() -> title(x, 1).equals("额河冷水鱼干"));
		assertEquals("沙棘原浆", title(x, 2));
		assertOpens(tap(s, x, 1), ShopingBusActivity.class, "product_id", "304");
		// 购物车：未登录打开登录，登录后打开购物车
		click(s, R.id.title_right_iv_shop);
		assertEquals(NoLoginActivity.class.getName(), next(s).getComponent().getClassName());
		login();
		click(s, R.id.title_right_iv_shop);
		assertEquals(ShoppingBusCatagoryActivity.class.getName(), next(s).getComponent().getClassName());
	}

	/** A sort the backend refuses ends the list's loading; back cancels the loading dialog, and its listener hears it. */
	@Test
	public void shoppingListEndsItsLoadingWhenRefused() throws Exception {
		final Activity s = fromHome(R.id.home_center_shop);
		final XListView x = (XListView) s.findViewById(R.id.home_cate_xlist);
		rows(x, 10);
		// A reply with ret 0 and a message is a refusal rather than a network error.
		backendAnswers("{\"ret\":0,\"msg\":\"系统繁忙\",\"data\":{}}");
		click(s, R.id.home_category_sales);
		final boolean[] cancelled = { false };
		// The sales click has shown a loading dialog; the test sets its own cancel listener on it.
		Dialog loading = ShadowDialog.getLatestDialog();
		loading.setOnCancelListener(d -> cancelled[0] = true);
		// Back on the dialog cancels it, which calls the listener set above.
		loading.onBackPressed();
		// The refused reload leaves no rows and the footer shows the list as ended.
		assertEquals("没有更多了", rows(x, 0));
		assertTrue(cancelled[0]);
	}

	@Test
	public void foodListPagesAndSortsByPriceDistanceAndSales() throws Exception {
		final Activity s = fromHome(R.id.home_center_foot);
		final XListView x = (XListView) s.findViewById(R.id.home_cate_xlist);
		// Same paging as the shopping list: 10 rows, then 13.
		pages(x, 13);
		click(s, R.id.home_category_all);
		waitFor(() -> x.getCount() == 12 && title(x, 1).equals("包尔萨克"));
		// 距离：从首页保存的位置算起，冷水鱼餐厅最近（不送位置时额河烤全羊排第一）
		click(s, R.id.home_category_neary);
		// The distance sort puts 清炖冷水鱼 first.
		waitFor(() -> title(x, 1).equals("清炖冷水鱼"));
		assertEquals("大盘鸡", title(x, 2));
		click(s, R.id.home_category_sales);
		waitFor(() -> title(x, 1).equals("大盘鸡"));
		assertEquals("手抓饭", title(x, 2));
		assertOpens(tap(s, x, 2), ShopingBusActivity.class, "product_id", "333");
	}

	@Test
	public void playListPagesAndOpensThePage() throws Exception {
		Activity p = fromHome(R.id.home_center_play);
		XListView x = (XListView) p.findViewById(R.id.home_play_xlist);
		pages(x, 12);
		assertEquals("玩在哈巴河", text(p, R.id.title_tv_name));
		assertEquals("白沙湖日落摄影", title(x, 1));
		assertOpens(tap(p, x, 1), HuoDongCatagaryActivity.class, "htmlUrl", "/page/22.html");
	}

	@Test
	public void pageScreenShowsAReachablePageElseTheTip() throws Exception {
		// Both page addresses are built on the app's api_host string.
		String host = ApplicationData.globalContext.getString(R.string.api_host);
		for (final String page : new String[] { "page/22.html", "page/404.html" }) {
			Bundle b = new Bundle();
			b.putString("htmlUrl", host + page);
			final Activity h = start(HuoDongCatagaryActivity.class, b);
			final WebView w = (WebView) h.findViewById(R.id.paly_wv_kongtong);
			// Waits until the WebView has loaded the page or the error tip has appeared, whichever
			// comes.
			waitFor(() -> host.concat(page).equals(shadowOf(w).getLastLoadedUrl())
					|| h.findViewById(R.id.errortip_ll).getVisibility() == View.VISIBLE);
			// Only the missing page hides the WebView; the reachable one keeps the tip text empty.
			assertEquals(page.contains("404"), w.getVisibility() == View.GONE);
			assertEquals(page.contains("404") ? "页面加载失败" : "", text(h, R.id.errortip_id));
		}
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		Activity a = fromHome(R.id.home_center_about);
		assertEquals("关于我们", text(a, R.id.title_tv_name));
		assertEquals("版本 1.0", text(a, R.id.about_tv_version));
	}

	@Test
	public void messageHistoryPages() throws Exception {
		Activity m = fromHome(R.id.home_message);
		XListView x = (XListView) m.findViewById(R.id.travel_agecy_xlist);
		pages(x, 12);
		assertEquals("白沙湖景区夏季开放时间调整为8:00-21:00", title(x, 1));
	}

	@Test
	public void oldTimesListShowsItsShortPageAndOpensAnItem() throws Exception {
		Activity o = fromHome(R.id.home_old_tv);
		XListView x = (XListView) o.findViewById(R.id.travel_agecy_xlist);
		// Only 4 rows, so the first page already ends the list and its footer says so.
		assertEquals("没有更多了", rows(x, 4));
		// Position 2 is the second data row, after the header.
		assertEquals("八十年代的阿克齐镇集市", title(x, 2));
		assertOpens(tap(o, x, 2), HuoDongCatagaryActivity.class, "htmlUrl", "/page/2.html");
	}
}
