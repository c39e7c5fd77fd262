/*
 * Shows one product's details from the server and lets the user choose a quantity and add it to
 * the shopping cart. onCreate and onNewIntent both read product_id from the intent and call
 * initData, which makes a fresh review list and calls getWeb. Its response callback fills the text
 * views, label row, review list and banner, and stores the parsed details in mData, which
 * addShopToCar needs along with a login token from Api. The quantity lives only in the
 * room_shuliang text, which the plus and minus clicks edit and addShopToCar reads.
 */
package com.pelratix.habahe.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.ComReMarkModen;
import com.pelratix.habahe.moden.ComShopGoodsDetalis;
import com.pelratix.habahe.ui.adapter.RemarkAdapter;
import com.pelratix.habahe.ui.scroview.PullToRefreshBase;
import com.pelratix.habahe.ui.scroview.PullToRefreshScrollView;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.GuoListview;
import com.pelratix.habahe.widget.TextViewMultilineEllipse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * ShopingBusActivity 商品详情
 */
public class ShopingBusActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Scroll container whose refresh mode initData sets to DISABLED; it is used only to scroll
	 * back to the top after loading.
	 */
	private PullToRefreshScrollView mPullToView;
	private GuoBannerScrollerView mBannerScroview;
	private TextView food_tv_name;
	private TextView food_tv_price;
	private TextView food_tv_sales;

	private TextView food_tv_reviewscore;
	private RatingBar food_tv_start;
	private LinearLayout mLinerUser;
	private TextView mTv_RemarkCount;
	private GuoListview listView;
	private TextView food_tv_bookinfo;
	private TextView food_tv_refundinfo;
	private TextView food_tv_useinfo;
	private LinearLayout food_ll_labels;
	private LinearLayout mLiner_Navi, ll_shopping_bus;
	private RemarkAdapter mRemarkAdapter;

	/**
	 * Made empty by each initData call, filled with the reviews from a successful response and
	 * handed to mRemarkAdapter.
	 */
	private List<ComReMarkModen> mDataRemark;
	// 标题
	private ImageView title_back_iv, iv_honddian_shopping;

	/**
	 * room_shuliang holds the chosen quantity as text; no other field keeps the count.
	 */
	private TextView title_tv_name, room_shuliang, tv_join_shoppingbus,
			tv_oders_zengjia, tv_oders_jianshao;
	private TextView mTv_RemarkMore;
	ComShopGoodsDetalis mData;

	private RelativeLayout rl_shoping_bus;
	private Bundle mBundle;
	/**
	 * Raw product id from the intent; requests send a trimmed form of it, cut at the first ".".
	 */
	private String product_id;
	private View lines_shoping;
	// 介绍
	TextViewMultilineEllipse mTvMultiLine;
	private FrameLayout mGameEvaluate_layout;
	private TextView mGame_evaluate_expand_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoping_bus);
		mBundle = this.getIntent().getExtras();
		// Without extras, product_id stays null until a new intent brings one.
		if (mBundle != null) {
			product_id = mBundle.getString("product_id");
		}
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		product_id = intent.getStringExtra("product_id");
		initData();
	}

	@Override
	protected void initView() {
		mPullToView = (PullToRefreshScrollView) this
				.findViewById(R.id.frag_main_scroview);
		mBannerScroview = (GuoBannerScrollerView) this
				.findViewById(R.id.public_banner_item);
		// The banner is sized to a 2:1 ratio, e.g. a 1080 px wide screen gives a 540 px tall
		// banner; the parent must accept LinearLayout params.
		int widths = Tools.getScreenWidth(this);
		int height = widths / 2;
		mBannerScroview.setLayoutParams(new LinearLayout.LayoutParams(widths,
				height));

		food_tv_name = (TextView) findViewById(R.id.food_tv_name);
		food_tv_price = (TextView) findViewById(R.id.food_tv_price);
		food_tv_sales = (TextView) findViewById(R.id.food_tv_sales);
		food_tv_reviewscore = (TextView) findViewById(R.id.food_tv_reviewscore);

		food_tv_start = (RatingBar) findViewById(R.id.food_tv_start);
		mLinerUser = (LinearLayout) findViewById(R.id.food_liner_user);
		// The user row and the centre navigation row are hidden on this screen, while the cart
		// bar, its icon and its divider are shown.
		mLinerUser.setVisibility(View.GONE);
		food_tv_bookinfo = (TextView) findViewById(R.id.food_tv_bookinfo);
		food_tv_refundinfo = (TextView) findViewById(R.id.food_tv_refundinfo);
		food_tv_useinfo = (TextView) findViewById(R.id.food_tv_useinfo);

		food_ll_labels = (LinearLayout) findViewById(R.id.food_ll_labels);
		mLiner_Navi = (LinearLayout) findViewById(R.id.food_detail_center_liner);
		mLiner_Navi.setVisibility(View.GONE);

		rl_shoping_bus = (RelativeLayout) findViewById(R.id.rl_shoping_bus);
		rl_shoping_bus.setVisibility(View.VISIBLE);
		iv_honddian_shopping = (ImageView) findViewById(R.id.iv_honddian_shopping);
		ll_shopping_bus = (LinearLayout) findViewById(R.id.ll_shopping_bus);
		ll_shopping_bus.setVisibility(View.VISIBLE);
		lines_shoping = (View) findViewById(R.id.lines_shoping);
		lines_shoping.setVisibility(View.VISIBLE);
		// 标题
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		room_shuliang = (TextView) findViewById(R.id.room_shuliang);
		tv_oders_zengjia = (TextView) findViewById(R.id.tv_oders_zengjia);
		tv_oders_jianshao = (TextView) findViewById(R.id.tv_oders_jianshao);
		tv_join_shoppingbus = (TextView) findViewById(R.id.tv_join_shoppingbus);

		title_tv_name.setText("商品详情");
		// 评论
		mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
		listView = (GuoListview) findViewById(R.id.food_bellow_listview);
		mRemarkAdapter = new RemarkAdapter(this);
		listView.setAdapter(mRemarkAdapter);
		listView.setFocusable(false);

		// 店家介绍
		mGameEvaluate_layout = (FrameLayout) findViewById(R.id.tv_game_evaluate_scrollview);
		// The description view is built in code, collapsed to three lines with "..." as the
		// ellipsis, and both it and the expand label share mExpandListner, so tapping either
		// toggles the view.
		mTvMultiLine = new TextViewMultilineEllipse(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mTvMultiLine.setLayoutParams(params);
		mTvMultiLine.setEllipsis("...");
		mTvMultiLine.setEllipsisMore("           ");
		mTvMultiLine.setMaxLines(3);
		mTvMultiLine.setText("");
		mTvMultiLine.setTextColor(getResources().getColor(R.color.text_one_gray));
		// The size passed is 13 dp converted to pixels for this screen's density.
		int px = Tools.dip2px(this, 13.0F);
		mTvMultiLine.setTextSize(px);
		mTvMultiLine.setOnClickListener(mExpandListner);
		mGameEvaluate_layout.addView(mTvMultiLine);
		// 展开按钮
		mGame_evaluate_expand_iv = (TextView) findViewById(R.id.iv_game_evaluate_expand);
		// 展开
		mGame_evaluate_expand_iv.setOnClickListener(mExpandListner);
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		tv_oders_zengjia.setOnClickListener(this);
		tv_oders_jianshao.setOnClickListener(this);
		tv_join_shoppingbus.setOnClickListener(this);
		iv_honddian_shopping.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by view id; registerListener attaches this activity to every view
		// handled here.
		switch (v.getId()) {
		case R.id.fdb_tv_remar_more:
		   Bundle bundle=new Bundle();
		   bundle.putString("type","1");
		   // The review list screen gets type "1" and the product id cut at "." by
		   // Tools.getSubString.
		   bundle.putString("id", Tools.getSubString(product_id, "."));
		   Tools.intentClass(ShopingBusActivity.this, MyReviewsActivity.class, bundle);
			break;
		// 商品数量减少
		case R.id.tv_oders_jianshao:
			// Decrease: the current text is trimmed and parsed, then lowered by one; at 1 the
			// result would be 0, so a toast is shown and the text stays 1.
			String trims = room_shuliang.getText().toString().trim();
			int roomnums = Integer.parseInt(trims);
			roomnums--;
			if (roomnums < 1) {
				Tools.showToast("商品数量不能小于1", false);
			} else {
				room_shuliang.setText(roomnums + "");
			}
			break;
		// 商品数量增加
		case R.id.tv_oders_zengjia:
			// Increase has no upper bound: 5 becomes 6 and so on.
			String trim = room_shuliang.getText().toString().trim();
			int roomnum = Integer.parseInt(trim);
			roomnum++;
			room_shuliang.setText(roomnum + "");
			break;
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.iv_honddian_shopping:
			// The cart screen opens only when a non-empty token exists; otherwise the login prompt
			// opens instead.
			String token = Api.getToken();
			if (!TextUtils.isEmpty(token)) {
				Tools.intentClass(ShopingBusActivity.this,
						ShoppingBusCatagoryActivity.class, null);
			} else {
				Tools.intentClass(ShopingBusActivity.this,
						NoLoginActivity.class, null);
			}
			break;
		case R.id.tv_join_shoppingbus:
			addShopToCar();
			break;
		default:
			break;
		}
	}

	// 加入购物车
	public void addShopToCar() {
		// mData is set only by a successful detail load. It is null before the first response
		// arrives and when parsing yields null, so nothing can be added to the cart then. After a
		// new intent it holds the previous details until the new ones arrive.
		if (mData == null) {
			Tools.showToast("网络异常", false);
			return;
		}
		// Checks run in order: details loaded, quantity text present, then login token, and only
		// after all three is the request sent.
		String numStr = room_shuliang.getText().toString();
		if (TextUtils.isEmpty(numStr)) {
			Tools.showToast("请输入数量", false);
			return;
		}
		String token = Api.getToken();
		if (TextUtils.isEmpty(token)) {
			Tools.intentClass(ShopingBusActivity.this, NoLoginActivity.class,
					null);
			return;
		}

		int num = Integer.parseInt(numStr.trim());
		// Only the text before the first "." is sent as the id, e.g. "123.0" becomes "123", with
		// the quantity as a string.
		Api.addProductToCar(product_id.substring(0, product_id.indexOf(".")),
				num + "", new ResponseListener<JSONObject, String>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast("加入购物车失败", false);
					}

					@Override
					public void onResponse(Result<String> result) {
						// A ret of 1 counts as success; any other value shows the server's
						// message.
						if (result.getRet() == 1) {
							Tools.showToast("加入购物车成功", false);
						} else {
							Tools.showToast(result.getMsg(), false);
						}

					}

				});
	}

	// 点击事件 展开与闭合
	private View.OnClickListener mExpandListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collapsing puts the text view back to full width and wrap-content height and sets
			// the label back to "展开".
			if (mTvMultiLine.getIsExpanded()) {// 已展开，收起
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				mTvMultiLine.setLayoutParams(params);
				mGame_evaluate_expand_iv.setText("展开");
				mTvMultiLine.collapse();
			} else {// 已收起，展开
				// Before expanding, the frame's current height becomes its minimum so it never
				// gets shorter than the collapsed text while it grows to wrap content; the cast
				// requires the frame's parent to give RelativeLayout params.
				int height = mGameEvaluate_layout.getHeight();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGameEvaluate_layout
						.getLayoutParams();
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mGame_evaluate_expand_iv.setText("收起");
				mGameEvaluate_layout.setLayoutParams(layoutParams);
				mGameEvaluate_layout.setMinimumHeight(height);
				mTvMultiLine.expand();
			}
		}

	};

	@Override
	protected void initData() {
		// Runs from both onCreate and onNewIntent; the new review list drops reviews shown for an
		// earlier product before getWeb asks for the new one.
		mPullToView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setFocusable(false);
		mDataRemark = new ArrayList<ComReMarkModen>();
		getWeb();
		// 回到顶部
		mPullToView.scrollTo(0, 0);
	}

	/**
	 * Request parameters, reused by each getWeb call and cleared first so only productId is sent.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	// 获取网络数据
	private void getWeb() {
		mKeyValues.clear();
		mKeyValues.put("productId", Tools.getSubString(product_id, "."));
		Api.getShopGoodsDetails(mKeyValues, new Response.Listener<Result<Object>>() {

			@Override
			public void onResponse(Result<Object> response) {
				// Only a non-null response with ret 1 fills the details; any other ret fills the
				// fields with "暂无数据" and sets zero stars. When parsing returns null, mData becomes
				// null and the views keep their earlier content.
				if (response != null && response.getRet() == 1) {
					ComShopGoodsDetalis data = ComShopGoodsDetalis
							.parse(response);
					mData=data;
					if (data != null) {
						food_tv_name.setText(data.getName());
						Tools.setTextViewComm(food_tv_price, null,
								data.getPrice(), data.getPriceDisc());
						food_tv_reviewscore.setText(data.getReviewScore() + "分");
						// A missing, empty or non-numeric review score gives no stars.
						food_tv_start.setRating(Tools.toFloat(data
								.getReviewScore()));
						food_tv_sales.setText("已出售"
								+ Tools.getSubString(data.getSales(), ".") + "份");
						// Each of the three info lists becomes bullet lines with empty entries
						// skipped, e.g. ["A", "", "B"] gives "● A\n● B\n"; a null or empty list
						// leaves the view empty.
						String str = "";
						if (data.getBookinfo() != null
								&& data.getBookinfo().size() > 0) {
							for (int i = 0; i < data.getBookinfo().size(); i++) {
								if (!Tools.isEmpty(data.getBookinfo().get(i))) {
									str += "● " + data.getBookinfo().get(i)
											+ "\n";
								}
							}
						}
						food_tv_bookinfo.setText(str);
						str = "";
						if (data.getRefundinfo() != null
								&& data.getRefundinfo().size() > 0) {
							for (int i = 0; i < data.getRefundinfo().size(); i++) {
								if (!Tools
										.isEmpty(data.getRefundinfo().get(i))) {
									str += "● " + data.getRefundinfo().get(i)
											+ "\n";
								}
							}
						}
						food_tv_refundinfo.setText(str);
						str = "";
						if (data.getUseinfo() != null
								&& data.getUseinfo().size() > 0) {
							for (int i = 0; i < data.getUseinfo().size(); i++) {
								if (!Tools.isEmpty(data.getUseinfo().get(i))) {
									str += "● " + data.getUseinfo().get(i)
											+ "\n";
								}
							}
						}
						food_tv_useinfo.setText(str);
						// The description is prefixed with "特色用料："; when isMore returns true for
						// it, the expand label is hidden, and with no description the label is
						// hidden as well.
						if (!Tools.isEmpty(data.getDescription())) {
							mTvMultiLine
									.setText("特色用料：" + data.getDescription() + "\n");
							if (mTvMultiLine.isMore(data.getDescription())) {
								mGame_evaluate_expand_iv
										.setVisibility(View.GONE);
							}

						} else {
							mTvMultiLine.setText("特色用料：暂无数据");
							mGame_evaluate_expand_iv.setVisibility(View.GONE);
						}
						// Labels go through addRunView; with no labels the row is set to GONE so
						// it takes no space.
						List<String> labels = data.getLabels();
						if (labels != null && labels.size() != 0) {
							addRunView(labels);
						} else {
							food_ll_labels.setVisibility(View.GONE);
						}

						List<ComReMarkModen> reviews = data.getReviews();
						// Reviews are appended to the list made by initData and the whole list is
						// passed to the adapter.
						if (reviews != null && reviews.size() != 0) {
							mDataRemark.addAll(reviews);
							mRemarkAdapter.setItemsAndUpdate(mDataRemark);
						}
						// The review count is cut at "." before display, giving text like "点评
						// (12)".
						String count = Tools.getSubString(data.getReviewCount(),
								".");
						mTv_RemarkCount.setText("点评  (" + count + ")");

						mBannerScroview.setDates(data.getImg());
					}
				} else {
					food_tv_name.setText("暂无数据");
					food_tv_price.setText("暂无数据");
					food_tv_reviewscore.setText("暂无数据");
					food_tv_sales.setText("已出售暂无数据");
					food_tv_bookinfo.setText("暂无数据");
					food_tv_refundinfo.setText("暂无数据");
					food_tv_useinfo.setText("暂无数据");
					mTvMultiLine.setText("特色用料：暂无数据");
					food_tv_start.setRating(0);
				}
				// The description frame is shown after any response, whether success or not, but
				// not after a network error.
				mGameEvaluate_layout.setVisibility(View.VISIBLE);
				// 回到顶部
				mPullToView.scrollTo(0, 0);
				mPullToView.invalidate();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only a toast is shown and the view scrolls to the top; the
				// fields keep whatever they showed before.
				Tools.showToast(Tools.getString(R.string.noWifi), false);
				// 回到顶部
				mPullToView.scrollTo(0, 0);
				mPullToView.invalidate();
			}
		});
	}

	// 加入滚动view
	private void addRunView(List<String> items) {
		// Only the first label is checked for emptiness; if it has text, Tools.addRunView builds
		// the row from all items, and otherwise the row is made INVISIBLE, so it keeps its space,
		// unlike the GONE used by the caller.
		if (items != null && items.size() > 0) {
			if (!Tools.isEmpty(items.get(0))) {
				Tools.addRunView(this, food_ll_labels, 10, 30, 10, items);
			} else {
				// 垫视图
				food_ll_labels.setVisibility(View.INVISIBLE);
			}
		} else {
			// 垫视图
			food_ll_labels.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Refresh mode is set to DISABLED in initData, and both refresh callbacks do nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		/** 不做操作 */
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		/** 不做操作 */
	}

}
