/*
 * Walks the seeded cart through selecting, totals, settling, deleting and the empty state in one
 * test, because each step relies on the cart the step before left. check() finds a store's or
 * item's checkbox by child position after idling the looper. assertTotal() reads the total and the
 * settle button. delete() taps delete and confirms. ShopTest.texts flattens the texts under a
 * view, joined with "|".
 */
package com.pelratix.habahe.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelratix.habahe.AppTestBase;
import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.GotoJieSuanActivity;
import com.pelratix.habahe.ui.activity.MainFrameActivity;
import com.pelratix.habahe.ui.activity.ShoppingBusCatagoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The cart as seeded: 哈巴河特产超市 (蜂蜜 ￥88 ×1, 风干马肉 ￥128 ×2), 哈萨克风味馆 (手抓肉 ￥98 ×1). */
public class CartTest extends AppTestBase {
	private ShoppingBusCatagoryActivity c;

	@Test
	public void cartSelectsSettlesDeletesAndEmpties() throws Exception {
		login();
		c = start(ShoppingBusCatagoryActivity.class, null);
		final ListView stores = (ListView) c.findViewById(R.id.lv_store);
		waitFor(() -> stores.getChildCount() == 2);
		assertEquals("哈巴河特产超市", check(0, -1).getText());
		assertEquals("哈萨克风味馆", check(1, -1).getText());
		click(c, R.id.bt_go_jiesuan);
		// Settling with nothing selected is refused.
		assertEquals("没有选择商品", toast());

		check(0, 1).performClick();
		// The second item of the first store: 128 × 2 = 256, 1 selected.
		assertTotal("￥256", 1);
		check(1, -1).performClick();
		// Selecting the second store adds 98: 354, 2 selected.
		assertTotal("￥354", 2);
		click(c, R.id.cb_select_all);
		// Select all adds the 88 item: 442, 3 selected.
		assertTotal("￥442", 3);
		assertTrue(check(0, -1).isChecked() && check(0, 0).isChecked());

		// 结算：确认下单页有总价（含运费）、运费、默认地址和所选商品
		click(c, R.id.bt_go_jiesuan);
		final ShadowActivity.IntentForResult[] r = { null };
		waitFor(() -> (r[0] = shadowOf(c).getNextStartedActivityForResult()) != null);
		String confirm = ShopTest.texts(Robolectric.buildActivity(GotoJieSuanActivity.class, r[0].intent).setup().get()
				.getWindow().getDecorView());
		// Goods total 462 is 442 plus the 20 fee; the selected goods follow the default address.
		assertTrue(confirm, confirm.matches(".*张伟\\|13800138000\\|新疆阿勒泰地区.*阿勒泰黑蜂蜂蜜500g\\|×1\\|￥88.0\\|"
				+ "风干马肉500g\\|×2\\|￥128.0\\|哈萨克手抓肉\\|×1\\|￥98.0\\|商品金额\\|￥462.0\\|运费\\|￥20.0\\|.*"));
		// 结算回来重新加载：清空的购物车当即告诉列表，回复之前的布局不出错
		shadowOf(c).receiveResult(r[0].intent, Activity.RESULT_OK, null);
		// The result clears the list at once, before the reload brings back both stores.
		assertEquals(0, stores.getCount());
		waitFor(() -> stores.getChildCount() == 2);

		// 编辑：未选时删除提示，删除一件后重新加载，全删后为空，点空视图回到在线购
		click(c, R.id.title_right_iv);
		// Edit mode hides the settle button.
		assertEquals(View.GONE, c.findViewById(R.id.bt_go_jiesuan).getVisibility());
		click(c, R.id.cb_select_all);
		delete();
		// The select-all tap here leaves nothing selected, so delete is refused.
		assertEquals("没有选择商品", toast());
		check(0, 0).performClick();
		delete();
		// Deleting only the first store's first item leaves the other two items in the cart.
		waitFor(() -> ShopTest.texts(stores).equals("哈巴河特产超市|风干马肉500g|×2|￥128.0|哈萨克风味馆|哈萨克手抓肉|×1|￥98.0"));
		assertEquals("删除成功", toast());
		click(c, R.id.cb_select_all);
		delete();
		// Select all and delete empty the cart, and the empty view shows.
		waitFor(() -> c.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, c.findViewById(R.id.title_right_iv).getVisibility());
		click(c, R.id.img_empty_car);
		Intent shop = next(c);
		// The empty view's button starts the main frame with FROM_CAR, which opens the online
		// shop.
		assertEquals(MainFrameActivity.class.getName(), shop.getComponent().getClassName());
		assertTrue(shop.getBooleanExtra("FROM_CAR", false));
	}

	/** 第 store 个店铺的选择框，或其第 item 个商品的选择框（item 为 -1 时店铺） */
	private CheckBox check(int store, int item) {
		// Idles first so that clicks and reloads are drawn before the children are read.
		shadowOf(Looper.getMainLooper()).idle();
		View s = ((ListView) c.findViewById(R.id.lv_store)).getChildAt(store);
		// An item of -1 returns the store row's own checkbox.
		View v = item < 0 ? s : ((ViewGroup) s.findViewById(R.id.item_goods)).getChildAt(item);
		return (CheckBox) v.findViewById(R.id.item_check);
	}

	private void assertTotal(String total, int count) {
		assertEquals("总计：" + total, text(c, R.id.tv_total));
		assertEquals("去结算  (" + count + ")", text(c, R.id.bt_go_jiesuan));
	}

	/** 删除，在确认框点确定 */
	private void delete() {
		click(c, R.id.btn_delete);
		tapDialog("确定");
	}
}
