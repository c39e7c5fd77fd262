/*
 * Shows one social post passed in through the intent extras and lets the user reply to it.
 * onCreate reads the post, then initView binds the widgets and adapters, initData fills the header
 * from the post, derives the post id, loads the replies and posts a like operation, and
 * registerListener wires up clicks and pull refresh. The reply list, the reply count and one
 * shared request map are kept in fields. A successful reply raises the local count and reloads the
 * list.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.ComReMarkModen;
import com.pelratix.habahe.moden.SocialInfoModen;
import com.pelratix.habahe.ui.adapter.OtherPictureAdapter;
import com.pelratix.habahe.ui.adapter.RemarkAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.ui.scroview.PullToRefreshBase;
import com.pelratix.habahe.ui.scroview.PullToRefreshScrollView;
import com.pelratix.habahe.utils.AMapUtil;
import com.pelratix.habahe.utils.LocationTools;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.CircleImageView;
import com.pelratix.habahe.widget.GuoGridView;
import com.pelratix.habahe.widget.GuoListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 帖子详情 房主
 */
public class LandLordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private PullToRefreshScrollView mPullToView;

	private TextView mTv_TitleName, mTv_RemarkCount, mTv_RemarkMore, mTv_name, mTv_time, mTv_content, mTv_qq,
			mTv_adress, mTv_km;
	private ImageView mImg_TitleBack,mImgRole;
	private Button mBtn_Send;
	private EditText mEdt_Content;
	private CircleImageView mImg_Icon;
	private GuoGridView mGridView;
	private OtherPictureAdapter mAdapterPicture;
	private GuoListview mGuolistView_Recomm;
	private RemarkAdapter mRemarkAdapter;
	private List<ComReMarkModen> mDataRemark;
	/**
	 * mStr_MarkId holds the post id derived in initData and is sent as contentId by every request.
	 * mStr_Type is posted as the beautiful value, and its own comment maps 2 to like and 3 to
	 * dislike.
	 */
	private String mStr_MarkId = "", mStr_Type = "2";// 操作 赞 ，踩 2赞 3踩 ，
	/**
	 * Reply count shown in the header. It is parsed from the post, then raised locally after each
	 * successful reply, so the label changes without fetching the post again.
	 */
	private int mNumMarkCount = 0;
	/**
	 * One request map shared by getWeb, addOperatino and postWebCommonn; each of them clears it
	 * and refills it before its Api call.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();
	/**
	 * Supplies the current location, address and region codes used for the distance and for the
	 * posted parameters.
	 */
	LocationTools tools = LocationTools.getInstance();
	private SocialInfoModen mObjectInfo = null;
	private Bundle mBundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landlor_main);
		// 获取传过来的对象值
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The post arrives as a Serializable under the key product_id. initData calls getId on
			// it, so the caller must supply it.
			mObjectInfo = (SocialInfoModen) bundle.getSerializable("product_id");
		}

		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		mTv_TitleName = (TextView) findViewById(R.id.title_tv_name);
		mImg_TitleBack = (ImageView) findViewById(R.id.title_back_iv);
		mTv_TitleName.setText("帖子详情");

		mPullToView = (PullToRefreshScrollView) findViewById(R.id.landlor_pullview);
		// Only pulling down from the top is enabled; that triggers onPullDownToRefresh, which
		// reloads the replies.
		mPullToView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mBtn_Send = (Button) findViewById(R.id.lanlor_main_btn_send);
		mEdt_Content = (EditText) findViewById(R.id.lanlor_main_edt_content);
		mImg_Icon = (CircleImageView) findViewById(R.id.landlor_top_img_icon);
		mTv_name = (TextView) findViewById(R.id.landlor_top_tv_name);
		mTv_time = (TextView) findViewById(R.id.landlor_top_tv_time);
		mTv_content = (TextView) findViewById(R.id.landlor_top_tv_content);
		mTv_qq = (TextView) findViewById(R.id.landlor_top_tv_qq);
		mTv_adress = (TextView) findViewById(R.id.landlor_top_tv_adress);
		mTv_km = (TextView) findViewById(R.id.landlor_top_tv_km);
		mGridView = (GuoGridView) findViewById(R.id.landlor_top_gridview);
		mImgRole=(ImageView)findViewById(R.id.landlor_top_img_sex);
		// 回帖
		mGuolistView_Recomm = (GuoListview) findViewById(R.id.food_bellow_listview);
		mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
		mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
		mTv_RemarkMore.setText("查看全部回帖");
		mRemarkAdapter = new RemarkAdapter(this);
		mGuolistView_Recomm.setAdapter(mRemarkAdapter);

		// 图片
		mAdapterPicture = new OtherPictureAdapter(this, true);
		mGridView.setAdapter(mAdapterPicture);
		// The picture grid is for display only, so click, press and enable are all turned off.
		mGridView.setClickable(false);
		mGridView.setPressed(false);
		mGridView.setEnabled(false);
	}

	@Override
	protected void initData() {
		mDataRemark = new ArrayList<ComReMarkModen>();

		// 给ＵＩ赋值
		setUiData(mObjectInfo);

		// The id is passed through Tools.getSubString with "." and the result is used as contentId
		// for every request on this screen.
		mStr_MarkId = Tools.getSubString(mObjectInfo.getId(), ".");

		// Runs each time the screen opens: the replies are loaded, then a like operation carrying
		// mStr_Type is posted for this post.
		getWeb();

		// 操作
		addOperatino();
	}

	@Override
	protected void registerListener() {
		mImg_TitleBack.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
		mPullToView.setOnRefreshListener(this);
		mBtn_Send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		case R.id.lanlor_main_btn_send:// 发送
			// 跟帖
			postWebCommonn();
			break;
		case R.id.fdb_tv_remar_more:// 查看全部还帖
			// Opens the full reply list in MyReviewsActivity with type 3 and this post's id.
			Bundle bundle = new Bundle();
			bundle.putString("type", "3");
			bundle.putString("id", mStr_MarkId);
			Tools.intentClass(LandLordActivity.this, MyReviewsActivity.class, bundle);
			break;

		case R.id.title_back_iv:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 给ＵＩ赋值
	 * 
	 * @param bean
	 */
	private void setUiData(SocialInfoModen bean) {
		// A null post leaves every header view unchanged.
		if (null != bean) {
			if (!TextUtils.isEmpty(bean.getAuthorPic())) {
				ApplicationData.globalContext.setImageView(mImg_Icon, bean.getAuthorPic());
			}
			mTv_name.setText(bean.getPublishName());
			mTv_time.setText(bean.getPublishTime());
			mTv_content.setText(bean.getContent());
			mTv_adress.setText(bean.getAddress());
			// The distance is measured between the post's coordinates and the current location
			// from LocationTools. Any missing latitude or longitude falls back to the string "10",
			// so that Double.parseDouble always gets a number.
			LatLng llStart = new LatLng(Double.parseDouble(!Tools.isEmpty(bean.getLatitude()) ? bean.getLatitude()
					: "10"), Double.parseDouble(!Tools.isEmpty(bean.getLongitude()) ? bean.getLongitude() : "10"));
			LatLng llEnd = new LatLng(Double
					.parseDouble(!Tools.isEmpty(tools.getLatitude()) ? tools.getLatitude() : "10"), Double
					.parseDouble(!Tools.isEmpty(tools.getLongitude()) ? tools.getLongitude() : "10"));
			float distance = AMapUtil.getDistance(llStart, llEnd);
			// The distance is divided by 1000 before it is formatted; for example, 2345 becomes
			// 2.345, which Tools.formatFloat1 turns into the text shown before "km".
			mTv_km.setText(Tools.formatFloat1(distance / 1000) + "km");

			// Pictures are pushed to the adapter only when the list is non-empty, so an empty list
			// keeps the grid as it was.
			if (null != bean.getPictureUrls() && bean.getPictureUrls().size() > 0)
				mAdapterPicture.setItemsAndUpdate(bean.getPictureUrls());
			mTv_RemarkCount.setText("回贴(" + Tools.getSubString(bean.getCommentCounts(), ".") + ")");

			// An empty comment count becomes 0. A value that is still not an integer after
			// Tools.getSubString makes Integer.parseInt throw NumberFormatException.
			mNumMarkCount = Integer.parseInt((!Tools.isEmpty(bean.getCommentCounts())) ? Tools.getSubString(
					bean.getCommentCounts(), ".") : "0");
			// A role of "1", compared ignoring case, shows the youke_yes icon. Any other value,
			// null included, shows dizhu_yes.
			if(null!=bean.getRole()&&bean.getRole().equalsIgnoreCase("1")){
				mImgRole.setImageResource(R.drawable.youke_yes);
			}else{
				mImgRole.setImageResource(R.drawable.dizhu_yes);
			}
		}

	}

	/**
	 * 网络获取还帖
	 */
	private void getWeb() {
		// The loading dialog opens here, and hideDialog closes it on both success and error.
		showDialog();
		mKeyValues.clear();
		// The replies are cleared before start is computed, so the request asks from offset 0 and
		// the loaded list replaces what was shown.
		mDataRemark.clear();
		mKeyValues.put("contentId", mStr_MarkId);
		mKeyValues.put("start", mDataRemark.size() + "");
		Api.getSocialMarkList(mKeyValues,
				new Response.Listener<Result<List<ComReMarkModen>>>() {

					@Override
					public void onResponse(Result<List<ComReMarkModen>> response) {
						// Only ret 1 is accepted. The replies are read from the socialCommentList
						// field, and a null or empty list leaves the adapter as it was.
						if (null != response && response.getRet() == 1) {
							List<ComReMarkModen> mData = response.getData("socialCommentList",
									new TypeToken<List<ComReMarkModen>>() {
									});
							if (null != mData) {
								if (mData.size() != 0) {
									mDataRemark.addAll(mData);
									mRemarkAdapter.setItemsAndUpdate(mDataRemark);
								} else if (mData.size() < 10 && mData.size() != 0) {
									mDataRemark.addAll(mData);
									mRemarkAdapter.setItemsAndUpdate(mDataRemark);
								} else if (mData.size() == 10) {
									mDataRemark.addAll(mData);
									mRemarkAdapter.setItemsAndUpdate(mDataRemark);
								}
							}
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideDialog();
					}
				});
	}

	/**
	 * 操作 赞 踩
	 */
	private void addOperatino() {
		// Posts the beautiful value with this post's id and the current region codes, address and
		// coordinates. Both callbacks are empty, so the user sees nothing of the outcome.
		mKeyValues.clear();
		mKeyValues.put("beautiful", mStr_Type);
		mKeyValues.put("contentId", mStr_MarkId);
		mKeyValues.put("province", tools.getCodeId(tools.getProvince()));
		mKeyValues.put("city", tools.getCodeId(tools.getCity()));
		mKeyValues.put("county", tools.getCodeId(tools.getCounty()));
		mKeyValues.put("address", tools.getAddress());
		mKeyValues.put("longitude", tools.getLatitude());// 经纬度弄反了。。。
		mKeyValues.put("latitude", tools.getLongitude());// 经纬度弄反了。。。
		Api.postSocialAddOperation(mKeyValues, new ResponseListener<JSONObject, String>() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(Result<String> response) {
			}
		});
	}

	/**
	 * 回帖
	 */
	private void postWebCommonn() {
		// Without a token the user is sent to NoLoginActivity and nothing is posted.
		if (Tools.isEmpty(Api.getToken())) {
			Tools.intentClass(LandLordActivity.this, NoLoginActivity.class, null);
		} else {
			// Only zero-length text is rejected here; text made only of spaces passes.
			if (mEdt_Content.getText().toString().length() <= 0) {
				Tools.showToast("内容 不能为空", true);
			} else {
				mKeyValues.clear();
				mKeyValues.put("contentId", mStr_MarkId);
				mKeyValues.put("province", tools.getCodeId(tools.getProvince()));
				mKeyValues.put("city", tools.getCodeId(tools.getCity()));
				mKeyValues.put("county", tools.getCodeId(tools.getCounty()));
				mKeyValues.put("address", tools.getAddress());
				mKeyValues.put("longitude", tools.getLatitude());// 经纬度弄反了。。。
				mKeyValues.put("latitude", tools.getLongitude());// 经纬度弄反了。。。
				// The content goes through Tools.stringTypeTransformation before it is posted, and
				// the token is sent along with the reply.
				mKeyValues.put("content", Tools.stringTypeTransformation(mEdt_Content.getText().toString()));
				mKeyValues.put("token", Api.getToken());
				Api.postSocialInfoMark(mKeyValues, new ResponseListener<JSONObject, String>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are shown only when MyDebugManager.IS_DEBUG_TEST is set;
						// otherwise they are silent.
						if (MyDebugManager.IS_DEBUG_TEST && null != error)
							Tools.showToast(error.getMessage(), true);
					}

					@Override
					public void onResponse(Result<String> response) {
						if (null != response) {
							// On success the input is emptied, the local count rises (for example
							// from 4 to 5, giving 回贴(5)) and the replies are reloaded. Any other
							// ret value shows the server's message, and a null response does
							// nothing.
							if (response.getRet() == 1) {
								mEdt_Content.setText("");
								mNumMarkCount++;
								mTv_RemarkCount.setText("回贴(" + mNumMarkCount + ")");
								getWeb();
							} else {
								Tools.showToast(response.getMsg(), true);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Clears the list before reloading; getWeb clears it again, so the list always starts from
		// offset 0.
		mDataRemark.clear();
		getWeb();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Runs the same load as pull-down.
		getWeb();
	}

	private void showDialog() {
		MyDialogManager.getManagerInstance().showDialog(LandLordActivity.this);
	}

	/**
	 * Also ends the pull-to-refresh state, so the refresh indicator stops after every load,
	 * whether it succeeded or failed.
	 */
	private void hideDialog() {
		MyDialogManager.getManagerInstance().hideDialog();
		mPullToView.onRefreshComplete();
	}
}
