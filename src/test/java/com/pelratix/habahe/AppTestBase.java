package com.pelratix.habahe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.ui.activity.ApplicationData;
import com.pelratix.habahe.ui.manager.MyDialogManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

/** The app under Robolectric against the backend stand-in, started fresh for each test class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static BackendServer server;
	private static HttpServer stand;

	@BeforeClass
	public static void startBackend() {
		server = BackendServer.start(8765);
	}

	@AfterClass
	public static void stopBackend() {
		server.stop();
	}

	@After
	public void stopQueue() {
		// The loading dialog is held statically and would outlive this test's activity.
		MyDialogManager.getManagerInstance().hideDialog();
		ApplicationData.globalContext.getRequestQueue().stop();
		if (server == null) {
			if (stand != null) {
				stand.stop(0);
				stand = null;
			}
			server = BackendServer.start(8765);
		}
	}

	/** Until this test ends, every request gets json as its answer, or, with null, no answer at all. */
	protected static void backendAnswers(String json) throws IOException {
		server.stop();
		server = null;
		if (json != null) {
			final byte[] b = json.getBytes(StandardCharsets.UTF_8);
			stand = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
			stand.createContext("/", ex -> {
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			stand.start();
		}
	}

	/** Pulls the view down far enough to refresh. */
	protected static void pull(View v) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1000 },
				{ MotionEvent.ACTION_UP, 1000 } }) {
			v.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	/** Runs the main looper until the condition holds; the backend answers on other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** Starts an activity with the given extras and runs it to resumed. */
	protected static <T extends Activity> T start(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next activity the given one started, or null. */
	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The load-more footer of a list (its last row). */
	protected static View footer(ListView l) {
		return l.getAdapter().getView(l.getCount() - 1, null, l);
	}

	protected static String footerText(ListView l) {
		return ((TextView) footer(l).findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	/** Taps the button of the shown dialog that reads text. */
	protected static void tapDialog(String text) {
		ArrayList<View> out = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : out) {
			if (text.equals(((TextView) v).getText().toString())) {
				v.performClick();
				return;
			}
		}
		fail("no button " + text);
	}

	/** Logs the seeded user in through the app's own Api and saves the token as the login screen does. */
	protected static void login() throws Exception {
		final String[] token = { null };
		Map<String, String> p = new HashMap<String, String>();
		p.put("phone", "13800138000");
		p.put("password", "123456");
		Api.login(p, new ResponseListener<Object, Object>() {
			@Override
			public void onResponse(Result<Object> response) {
				token[0] = (String) response.getData().get("token");
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		waitFor(() -> token[0] != null);
		ApplicationData.globalContext.getSharedPreferences("file_user_info", Context.MODE_PRIVATE).edit()
				.putString("token", token[0]).putString("user_info_phone", "13800138000").commit();
	}
}
