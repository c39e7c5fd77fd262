/*
 * Robolectric tests of the main frame's Discover tab: the 活动 and 找地主 lists with their paging, the
 * post details screen with replies, and writing a new post. discover() builds the main frame,
 * opens the second tab and keeps its root view in news, and tab(), list() and post() all read
 * through that view, so every test calls discover() first, directly or through post(). Activities
 * the app starts are not run by Robolectric; the tests take the intent with next() and build the
 * activity from it. Tests run in name order, so the post that writePost adds is not seen by the
 * other tests.
 */
package com.pelratix.habahe.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.AppTestBase;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.SocialInfoModen;
import com.pelratix.habahe.ui.activity.HuoDongCatagaryActivity;
import com.pelratix.habahe.ui.activity.LandLordActivity;
import com.pelratix.habahe.ui.activity.MainFrameActivity;
import com.pelratix.habahe.ui.activity.MyReviewsActivity;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.activity.WriteCardActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Discover tab, activities, find-a-local posts, post details, writing a post. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // writePost, which adds a post, runs last
public class DiscoverTest extends AppTestBase {
	/**
	 * Kept as a controller, not just the activity, so writePost can pause and resume the frame
	 * around the write screen.
	 */
	private ActivityController<MainFrameActivity> main;
	/**
	 * Root view of the fragment at index 1 of the frame; null until discover() runs.
	 */
	private View news;

	/** Starts the app and opens the Discover tab (it shows 活动). */
	private void discover() throws Exception {
		// setup() runs the frame through create, start and resume, so its tabs exist before they
		// are clicked.
		main = Robolectric.buildActivity(MainFrameActivity.class).setup();
		((ViewGroup) main.get().findViewById(R.id.main_tabs)).getChildAt(1).performClick();
		// The Discover fragment is added on the click, so the wait stops get(1) below from running
		// before it exists.
		waitFor(() -> main.get().getSupportFragmentManager().getFragments().size() > 1);
		news = main.get().getSupportFragmentManager().getFragments().get(1).getView();
	}

	/** Taps a Discover tab and lets any request it starts come back. */
	private void tab(int id) throws Exception {
		news.findViewById(id).performClick();
		// Ten rounds of a 20 ms sleep and an idle of the main looper give a request about 200 ms
		// to answer and run its callback; steps that need longer use waitFor afterwards.
		for (int k = 0; k < 10; k++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Page i of the Discover tab (0 活动, 1 找地主), waited for its first rows. */
	private ListView list(int i) throws Exception {
		final ViewGroup body = (ViewGroup) news.findViewById(R.id.layout_bodyss);
		// The child count check keeps getChildAt(i) from returning null before page i is built;
		// more than 2 rows means at least one data row besides header and footer.
		waitFor(() -> body.getChildCount() > i && ((ListView) body.getChildAt(i)).getCount() > 2);
		return (ListView) body.getChildAt(i);
	}

	/** Taps the footer (load more) and waits for the list to reach n rows, header and footer included. */
	private static void more(final ListView l, final int n) throws Exception {
		// footer() comes from AppTestBase; n counts header and footer, so 14 means 12 data rows.
		footer(l).performClick();
		waitFor(() -> l.getCount() == n);
	}

	/**
	 * Binds a fresh row view from the adapter with no recycled view, so the text is read whether
	 * or not the row is on screen; pos counts any header view, so with a header the first data row
	 * is 1.
	 */
	private static String row(ListView l, int pos, int id) {
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	/** Opens the post whose id starts with id from the 找地主 list; its replies loaded. */
	private LandLordActivity post(String id) throws Exception {
		discover();
		tab(R.id.bt_find_dizhu);
		ListView l = list(1);
		// Starts at 1 to skip the header; the loop ends only on a match, and an id that matches no
		// row ends in an exception once p passes the data rows.
		int p = 1;
		while (!((SocialInfoModen) l.getItemAtPosition(p)).getId().startsWith(id)) {
			p++;
		}
		l.performItemClick(null, p, p);
		// The item click only records an intent; the details screen is built here from that
		// intent.
		final LandLordActivity a = Robolectric.buildActivity(LandLordActivity.class, next(main.get())).setup().get();
		// Opening the details shows a loading dialog while the replies load; its closing is taken
		// as the replies having arrived.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** A network error ends the list's loading. */
	@Test
	public void activitiesEndTheirLoadingOnANetworkError() throws Exception {
		discover();
		final ListView l = list(0);
		// With null the next request fails as a network error, which the asserted toast then
		// reports.
		backendAnswers(null);
		footer(l).performClick();
		waitFor(() -> "没有更多了".equals(footerText(l)));
		assertEquals("网络不给力，请检查网络", toast());
	}

	@Test
	public void activitiesPage() throws Exception {
		discover();
		ListView l = list(0);
		assertEquals(12, l.getCount()); // a full page: header, 10 rows, footer
		assertEquals("白桦林文化旅游节", row(l, 1, R.id.item_title));
		assertEquals("查看更多", footerText(l));
		more(l, 14); // the short second page ends the list
		assertEquals("没有更多了", footerText(l));
		// A second footer tap after the end changes nothing, so no further page is asked for.
		footer(l).performClick();
		assertEquals("没有更多了", footerText(l));
		// Position 1 is the first data row; its intent carries the page address under htmlUrl.
		l.performItemClick(null, 1, 1);
		Intent i = next(main.get());
		assertEquals(HuoDongCatagaryActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("htmlUrl").endsWith("/page/34.html"));
	}

	@Test
	public void postDetails() throws Exception {
		LandLordActivity a = post("501");
		assertEquals("喀纳斯的风", text(a, R.id.landlor_top_tv_name));
		assertEquals("2024-08-28 08:00", text(a, R.id.landlor_top_tv_time));
		assertEquals("下周想去白沙湖看日落，有没有本地朋友推荐拍摄机位？", text(a, R.id.landlor_top_tv_content));
		assertEquals("哈巴河县白沙湖景区", text(a, R.id.landlor_top_tv_adress));
		assertEquals("16.0km", text(a, R.id.landlor_top_tv_km)); // from the home city 哈巴河
		assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.landlor_top_gridview)).getCount());
		assertEquals(R.drawable.youke_yes,
				shadowOf(((ImageView) a.findViewById(R.id.landlor_top_img_sex)).getDrawable()).getCreatedFromResId());
		assertEquals("回贴(12)", text(a, R.id.fdb_tv_remar_count));
		ListView replies = (ListView) a.findViewById(R.id.food_bellow_listview);
		assertEquals(10, replies.getCount());
		assertEquals(1.0, firstPost().get("likes")); // the like sent on open

		// Sending a reply needs a token, as replyRules shows, so the user logs in first.
		login();
		((EditText) a.findViewById(R.id.lanlor_main_edt_content)).setText("我也想去");
		click(a, R.id.lanlor_main_btn_send);
		// Both conditions are needed: the count updates with the new reply and the dialog closing
		// means the list has been refreshed.
		waitFor(() -> text(a, R.id.fdb_tv_remar_count).equals("回贴(13)") && !ShadowDialog.getLatestDialog().isShowing());
		// The reply list has no header, so position 0 is its newest reply.
		assertEquals("我也想去", row(replies, 0, R.id.item_text));
		assertEquals("", text(a, R.id.lanlor_main_edt_content));

		// The reviews screen is opened with type "3" and the post id, as asserted below.
		click(a, R.id.fdb_tv_remar_more);
		Intent i = next(a);
		assertEquals(MyReviewsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("3", i.getStringExtra("type"));
		assertEquals("501", i.getStringExtra("id"));
	}

	/** The first post as the backend holds it. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> firstPost() throws Exception {
		// A one-slot array lets the anonymous listener hand its result out; waitFor polls the slot
		// until onResponse fills it.
		final Map<String, Object>[] post = new Map[1];
		Map<String, String> p = new HashMap<String, String>();
		p.put("columnCode", "1001");
		ResponseListener<Object, Object> l = new ResponseListener<Object, Object>() {
			@Override
			public void onResponse(Result<Object> r) {
				post[0] = ((List<Map<String, Object>>) r.getData().get("socialInfosList")).get(0);
			}

			// Errors are dropped, so a failed request leaves post[0] null and the wait below never
			// sees its condition met.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
		// The same object serves as success and error listener.
		Api.getSocialList(p, l, l);
		waitFor(() -> post[0] != null);
		return post[0];
	}

	@Test
	public void postsPageAndReload() throws Exception {
		discover();
		tab(R.id.bt_find_dizhu);
		ListView l = list(1);
		assertEquals(12, l.getCount());
		assertEquals("喀纳斯的风", row(l, 1, R.id.item_title));
		more(l, 14);
		assertEquals("没有更多了", footerText(l));
		// shown again: reloads only when both coordinates changed
		SharedPreferences city = main.get().getSharedPreferences("file_city_info", Context.MODE_PRIVATE);
		city.edit().putString("file_city_lon", "86.5").commit();
		// Switching to 活动 and back shows the 找地主 page again, which is when the saved coordinates
		// are compared.
		tab(R.id.bt_huodong);
		tab(R.id.bt_find_dizhu);
		// Only the longitude changed, so the two loaded pages (12 data rows) stay.
		assertEquals(14, l.getCount());
		city.edit().putString("file_city_lat", "48.1").commit();
		tab(R.id.bt_huodong);
		tab(R.id.bt_find_dizhu);
		// With the latitude changed too, the list reloads from its first page: 10 data rows plus
		// header and footer.
		waitFor(() -> l.getCount() == 12);
		l.performItemClick(null, 1, 1);
		Intent i = next(main.get());
		assertEquals(LandLordActivity.class.getName(), i.getComponent().getClassName());
		// The tapped row's model object travels whole as a Serializable extra under product_id.
		assertEquals("喀纳斯的风", ((SocialInfoModen) i.getSerializableExtra("product_id")).getPublishName());
	}

	@Test
	public void replyRules() throws Exception {
		LandLordActivity a = post("503"); // a post with no replies
		assertEquals("回贴(0)", text(a, R.id.fdb_tv_remar_count));
		assertEquals(0, ((ListView) a.findViewById(R.id.food_bellow_listview)).getCount());
		((EditText) a.findViewById(R.id.lanlor_main_edt_content)).setText("有人吗");
		click(a, R.id.lanlor_main_btn_send); // no token: login opens
		assertEquals(NoLoginActivity.class.getName(), next(a).getComponent().getClassName());
		login();
		((EditText) a.findViewById(R.id.lanlor_main_edt_content)).setText("");
		click(a, R.id.lanlor_main_btn_send);
		assertEquals("内容 不能为空", toast());
		assertEquals("回贴(0)", text(a, R.id.fdb_tv_remar_count));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics for the labels
	public void tabsSwitch() throws Exception {
		discover();
		View add = news.findViewById(R.id.iv_title_tianjia);
		ViewGroup body = (ViewGroup) news.findViewById(R.id.layout_bodyss);
		// The shown tab's button is disabled, which marks it as selected; the add button shows
		// only on 找地主.
		assertFalse(news.findViewById(R.id.bt_huodong).isEnabled());
		assertEquals(View.GONE, add.getVisibility());
		for (int id : new int[] { R.id.bt_huodong, R.id.bt_yuebanwan, R.id.bt_find_dizhu }) {
			TextView t = (TextView) news.findViewById(id);
			// Each label's inner height, padding taken off, must hold at least one line of text,
			// so the labels are not clipped.
			assertTrue(t.getHeight() - t.getTotalPaddingTop() - t.getTotalPaddingBottom() >= t.getLineHeight());
		}
		tab(R.id.bt_yuebanwan); // no page of its own: the shown page stays
		assertFalse(news.findViewById(R.id.bt_yuebanwan).isEnabled());
		assertTrue(news.findViewById(R.id.bt_huodong).isEnabled());
		assertEquals(View.VISIBLE, body.getChildAt(0).getVisibility());
		tab(R.id.bt_find_dizhu);
		assertFalse(news.findViewById(R.id.bt_find_dizhu).isEnabled());
		assertEquals(View.VISIBLE, add.getVisibility());
		// Index 0 of the body is the 活动 page and index 1 the 找地主 page; only the shown one is
		// visible.
		assertEquals(View.GONE, body.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, body.getChildAt(1).getVisibility());
		tab(R.id.bt_huodong);
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(View.VISIBLE, body.getChildAt(0).getVisibility());
		assertEquals(View.GONE, body.getChildAt(1).getVisibility());
	}

	@Test
	public void writePost() throws Exception {
		discover();
		tab(R.id.bt_find_dizhu);
		final ListView l = list(1);
		View add = news.findViewById(R.id.iv_title_tianjia);
		add.performClick(); // no token: login opens
		assertEquals(NoLoginActivity.class.getName(), next(main.get()).getComponent().getClassName());
		login();
		add.performClick();
		// Pausing the frame lets resume() below act as coming back from the write screen.
		main.pause();
		final WriteCardActivity w = Robolectric.buildActivity(WriteCardActivity.class, next(main.get())).setup().get();
		// The address field starts at the home city.
		assertEquals("哈巴河", text(w, R.id.write_tv_address));
		((EditText) w.findViewById(R.id.write_et_content)).setText("明天去白沙湖，求同行");
		click(w, R.id.write_bt_send);
		// The write screen finishes itself once the post is accepted.
		waitFor(() -> w.isFinishing());
		assertEquals("发布成功", toast());
		main.resume(); // back on the list: it reloads
		// The new post shows as the first data row once the reload ends, under the logged-in
		// user's name.
		waitFor(() -> row(l, 1, R.id.item_text).equals("明天去白沙湖，求同行"));
		assertEquals("阿勒泰旅人", row(l, 1, R.id.item_title));
	}
}
