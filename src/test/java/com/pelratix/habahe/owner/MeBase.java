package com.pelratix.habahe.owner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.habahe.AppTestBase;
import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.MainFrameActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Screens of the Me tab: open them as the user does, read lists and order rows. */
public abstract class MeBase extends AppTestBase {
	/** The controller of the screen open() started last */
	protected ActivityController<Activity> last;

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent i) throws Exception {
		last = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
		return (T) last.get();
	}

	/** Starts the app, taps 我的 and the row, and opens the screen the row starts. */
	protected <T extends Activity> T me(int row) throws Exception {
		MainFrameActivity main = start(MainFrameActivity.class, null);
		((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, row);
		return open(next(main));
	}

	/** Taps order tab i of my orders and waits for its list. */
	protected static ListView tab(FragmentActivity a, int i) throws Exception {
		((ViewGroup) a.findViewById(R.id.order_tabs)).getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView l = null;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			l = f.isHidden() ? l : (ListView) f.getView().findViewById(R.id.order_xlist);
		}
		final ListView list = l;
		waitFor(() -> list.getAdapter().getCount() > 2);
		return list;
	}

	/** The rows of a list (without header and footer) as its adapter draws them. */
	protected static List<View> rows(ListView l) {
		ListAdapter ad = l.getAdapter();
		ad = ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
		List<View> r = new ArrayList<View>();
		for (int i = 0; i < ad.getCount(); i++) {
			r.add(ad.getView(i, null, l));
		}
		return r;
	}

	/** The texts of the given views, joined, each row ending with ",". */
	protected static String col(ListView l, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (View v : rows(l)) {
			for (int id : ids) {
				sb.append(((TextView) v.findViewById(id)).getText());
			}
			sb.append(',');
		}
		return sb.toString();
	}

	/** The order row whose number ends with sn. */
	protected static View order(ListView l, String sn) {
		for (View v : rows(l)) {
			if (((TextView) v.findViewById(R.id.item_order_sn)).getText().toString().endsWith(sn)) {
				return v;
			}
		}
		return null;
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
