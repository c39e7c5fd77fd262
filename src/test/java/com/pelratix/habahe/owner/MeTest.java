/*
 * Exercises the Me tab's screens through MeBase: me() opens a screen from its row, open() runs an
 * intent a screen started, and login() puts a token in place first. Backend answers arrive
 * asynchronously, so results are read through waitFor and the latest toast. Some tests change
 * backend state, such as the saved profile or the password; changePassword sets the password back
 * at the end. Global switches the code reads, like MyDebugManager.IS_DEBUG_TEST, are set and reset
 * within the one test.
 */
package com.pelratix.habahe.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.ui.activity.ApplicationData;
import com.pelratix.habahe.ui.activity.ForgetPassWordActivity;
import com.pelratix.habahe.ui.activity.GoToPingJiaActivity;
import com.pelratix.habahe.ui.activity.NoLoginActivity;
import com.pelratix.habahe.ui.activity.NoSayOrdersActivity;
import com.pelratix.habahe.ui.activity.OrdersCatagaryActivity;
import com.pelratix.habahe.ui.activity.OwnerAdressActivity;
import com.pelratix.habahe.ui.activity.OwnerSubmitActivity;
import com.pelratix.habahe.ui.activity.PersonalInformationActivity;
import com.pelratix.habahe.ui.activity.SearchActivity;
import com.pelratix.habahe.ui.activity.StrategyQueryActivity;
import com.pelratix.habahe.ui.manager.MyDebugManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Personal info, feedback, settings, login, search, ask an expert. */
public class MeTest extends MeBase {

	/** Personal info loads; a new nickname, name, gender and a gallery avatar (scaled, uploaded) are saved. */
	@Test
	public void personalInfo() throws Exception {
		login();
		final Activity a = me(R.id.frame_owner_re_login);
		// Waits for the texts and for the seeded avatar (height 37 in the icon), so the later
		// height checks don't race the first load.
		waitFor(() -> text(a, R.id.person_edi_nickname).length() > 0 && iconHeight(a) == 37);
		assertEquals("阿勒泰旅人 张伟 13800138000 zhangwei@example.com", text(a, R.id.person_edi_nickname) + " "
				+ text(a, R.id.person_edi_username) + " " + text(a, R.id.person_edi_phone) + " "
				+ text(a, R.id.person_edi_post));
		assertTrue(((RadioButton) a.findViewById(R.id.person_rab_boy)).isChecked());
		// a 448x112 picture: scaled to the 56 px icon (56x14); the seeded avatar shows as 56x37
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(448, 112, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		final byte[] png = out.toByteArray();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Serves the PNG bytes for this content URI, with a fresh stream on each read, so the
		// picked image can be decoded.
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
		click(a, R.id.my_head_photo);
		// Item 1 of the photo dialog is the gallery, which must start an ACTION_PICK for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands back the URI as the gallery would. Loading and scaling run asynchronously, hence
		// the wait for height 14.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		waitFor(() -> iconHeight(a) == 14);
		type(a, R.id.person_edi_nickname, "河边的人");
		type(a, R.id.person_edi_username, "王小河");
		a.findViewById(R.id.person_rab_girl).performClick();
		click(a, R.id.person_btn_save);
		// The screen finishes only on a successful save, so waiting for that comes before reading
		// the toast.
		waitFor(a::isFinishing);
		assertEquals("保存成功", toast());
		// Reopening reloads from the backend, so the new values, including the 14 px avatar, prove
		// that the save was stored.
		final Activity again = me(R.id.frame_owner_re_login);
		waitFor(() -> text(again, R.id.person_edi_nickname).equals("河边的人") && iconHeight(again) == 14);
		assertTrue(((RadioButton) again.findViewById(R.id.person_rab_girl)).isChecked());
		assertEquals("王小河", text(again, R.id.person_edi_username));
	}

	/**
	 * Returns 0 for a missing, non-bitmap or recycled image, so a polling wait keeps trying
	 * instead of throwing.
	 */
	private static int iconHeight(Activity a) {
		Drawable d = ((ImageView) a.findViewById(R.id.person_img_icon)).getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		return b == null || b.isRecycled() ? 0 : b.getHeight();
	}

	/** The checks in their order: nickname empty, nickname of 15, phone empty, phone malformed. */
	@Test
	public void personalInfoChecks() throws Exception {
		login();
		final Activity a = start(PersonalInformationActivity.class, null);
		waitFor(() -> text(a, R.id.person_edi_phone).length() > 0);
		// Triples of nickname, phone and expected toast. A single space counts as empty. Fifteen
		// characters is too long, and fourteen passes on to the phone check, so the order of the
		// checks matters. A number starting with 2 is malformed.
		String[] cases = { " ", "", "昵称不得为空", "一二三四五六七八九十一二三四五", "", "昵称过长，请修改",
				"一二三四五六七八九十一二三四", "", "手机号码不得为空", "旅人", "23800138000", "手机号码格式错误" };
		for (int i = 0; i < cases.length; i += 3) {
			type(a, R.id.person_edi_nickname, cases[i]);
			type(a, R.id.person_edi_phone, cases[i + 1]);
			click(a, R.id.person_btn_save);
			assertEquals(cases[i + 2], toast());
		}
		// Every case was refused, so the screen stays open.
		assertFalse(a.isFinishing());
	}

	/** Change the password from personal info: the new one logs in, the old one no longer. */
	@Test
	public void changePassword() throws Exception {
		login();
		Activity info = me(R.id.frame_owner_re_login);
		click(info, R.id.ll_reset_password);
		// The reset link closes personal info and starts the password screen.
		assertTrue(info.isFinishing());
		Activity p = open(next(info));
		assertEquals("修改密码", text(p, R.id.title_tv_name));
		password(p, "123456", "654321", "密码修改成功");
		assertTrue(p.isFinishing());
		Activity l = start(NoLoginActivity.class, null);
		// The old password is now refused and the new one accepted.
		signIn(l, "123456", "手机号或密码错误");
		signIn(l, "654321", "登录成功");
		// Restores the original password so that other tests' logins still work.
		password(start(ForgetPassWordActivity.class, null), "654321", "123456", "密码修改成功");
	}

	private static void password(Activity p, String old, String neu, final String said) throws Exception {
		type(p, R.id.forget_et_old, old);
		type(p, R.id.forget_et_new, neu);
		click(p, R.id.forget_bt_submit);
		// Submitting is asynchronous, so the helper waits for the toast instead of reading it at
		// once.
		waitFor(() -> said.equals(toast()));
	}

	private static void signIn(Activity l, String password, final String said) throws Exception {
		type(l, R.id.login_et_phone, "13800138000");
		type(l, R.id.login_et_password, password);
		click(l, R.id.login_bt_login);
		waitFor(() -> said.equals(toast()));
		// Only a successful login finishes the login screen.
		assertEquals(said.equals("登录成功"), l.isFinishing());
	}

	/** My orders without a token opens login; a wrong password is refused; then the orders load. */
	@Test
	public void logIn() throws Exception {
		// No login() here: without a token, the orders screen starts login at once.
		FragmentActivity orders = me(R.id.frame_owner_re_order);
		// Taken before open() replaces last, so the orders screen can be paused and resumed after
		// the login.
		ActivityController<Activity> c = last;
		Activity l = open(next(orders));
		assertTrue(l instanceof NoLoginActivity);
		signIn(l, "000000", "手机号或密码错误");
		signIn(l, "123456", "登录成功");
		assertEquals("13800138000", l.getSharedPreferences("file_user_info", Context.MODE_PRIVATE).getString("user_info_phone", ""));
		// Resuming makes the orders screen load again, now with the token.
		c.pause().resume();
		assertTrue(col(tab(orders, 0), R.id.item_order_sn).startsWith("订单编号：HB20240820701,"));
	}

	/** Every token check opens the login screen. */
	@Test
	public void missingTokenOpensLogin() throws Exception {
		// With no login(), feedback, review and password check the token on submit, and addresses,
		// order details and to-review orders check it on start; each must start login.
		Activity f = start(OwnerSubmitActivity.class, null);
		type(f, R.id.submit_et_content, "好");
		click(f, R.id.submit_bt_send);
		Activity r = start(GoToPingJiaActivity.class, null);
		type(r, R.id.pinlun_tv_count, "好");
		click(r, R.id.pingjia_bt_tijiao);
		Activity p = start(ForgetPassWordActivity.class, null);
		for (int id : new int[] { R.id.forget_et_old, R.id.forget_et_new }) {
			type(p, id, "1");
		}
		click(p, R.id.forget_bt_submit);
		Bundle b = new Bundle();
		b.putString("orderId", "701.0");
		for (Activity a : new Activity[] { f, r, p, start(OwnerAdressActivity.class, null),
				start(OrdersCatagaryActivity.class, b), start(NoSayOrdersActivity.class, null) }) {
			assertEquals(NoLoginActivity.class.getName(), next(a).getComponent().getClassName());
		}
	}

	/** Feedback needs text; sent, the backend takes it and the screen closes. */
	@Test
	public void feedback() throws Exception {
		login();
		Activity f = me(R.id.frame_owner_re_sub);
		// Empty content is refused with a toast before any request.
		click(f, R.id.submit_bt_send);
		assertEquals("请输入反馈内容", toast());
		type(f, R.id.submit_et_content, "希望多些徒步路线");
		click(f, R.id.submit_bt_send);
		waitFor(f::isFinishing);
		assertEquals("提交成功，谢谢您的反馈", toast());
	}

	/** Version, cache size and clearing, push switch, update check, log out. */
	@Test
	public void settings() throws Exception {
		login();
		// A 2048-byte file in the cache dir makes the size read in KB before clearing.
		Files.write(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pic").toPath(), new byte[2048]);
		Activity s = me(R.id.frame_owner_re_setting);
		assertEquals("1.0", text(s, R.id.setting_banbenhao));
		assertTrue(text(s, R.id.ower_tv_size).endsWith("KB"));
		// Volley writes its disk cache before it answers: clear once nothing is in flight
		waitFor(() -> {
			boolean[] busy = { false };
			// The filter marks busy and returns false, so it cancels nothing and only detects
			// requests still queued.
			ApplicationData.globalContext.getRequestQueue().cancelAll(r -> !(busy[0] = true));
			return !busy[0];
		});
		click(s, R.id.frame_owner_re_clear);
		assertEquals("0B 清除缓存成功", text(s, R.id.ower_tv_size) + " " + toast());
		// The push switch swaps the icon and stops push.
		assertEquals(R.drawable.ic_open, pushIcon(s));
		click(s, R.id.setting_push_switch);
		assertEquals(R.drawable.ic_close, pushIcon(s));
		assertTrue(JPushInterface.isPushStopped(s));
		click(s, R.id.frame_owner_re_up);
		waitFor(() -> "已是最新版本".equals(toast()));
		click(s, R.id.btn_login_out);
		assertTrue(s.isFinishing());
		// Logging out finishes with RESULT_OK and empties the token.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("", Api.getToken());
		s = me(R.id.frame_owner_re_setting);
		// Reopened while logged out: the log out button is hidden and push stays off; tapping the
		// switch turns push back on.
		assertEquals(View.GONE, s.findViewById(R.id.btn_login_out).getVisibility());
		assertEquals(R.drawable.ic_close, pushIcon(s));
		click(s, R.id.setting_push_switch);
		assertFalse(JPushInterface.isPushStopped(s));
	}

	private static int pushIcon(Activity s) {
		// The id of the drawable resource the icon was created from, compared with ic_open and
		// ic_close.
		return shadowOf(((ImageView) s.findViewById(R.id.setting_push_switch)).getDrawable()).getCreatedFromResId();
	}

	/** The keyboard's search action runs the search hook; cancel closes. */
	@Test
	public void search() {
		Activity s = start(SearchActivity.class, null);
		// The debug switch makes the search action log under the activity class's toString() tag.
		// It is reset right away so other tests aren't affected.
		MyDebugManager.IS_DEBUG_TEST = true;
		((TextView) s.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		MyDebugManager.IS_DEBUG_TEST = false;
		assertEquals("serarch", ShadowLog.getLogsForTag(SearchActivity.class.toString()).get(0).msg);
		click(s, R.id.search_cancel);
		assertTrue(s.isFinishing());
	}

	/** Ask an expert: send shows the toast and closes. */
	@Test
	public void askExpert() {
		Activity q = start(StrategyQueryActivity.class, null);
		assertEquals("我要问达人", text(q, R.id.title_tv_name));
		type(q, R.id.strategy_query_edt_content, "九月去喀纳斯穿什么？");
		// Sending is synchronous: the toast and the finish come without any wait.
		click(q, R.id.strategy_query_tv_send);
		assertEquals("发布成功 ...", toast());
		assertTrue(q.isFinishing());
	}
}
