/*
 * Shows one travel agency's details, loaded by the id passed in the "product_id" extra. onCreate
 * calls initView, registerListener and initData in that order, because the last two use the views
 * the first one finds. initData starts the request, and on success setUiDate fills the views and
 * stores the record in mInfo. The phone and map taps read mInfo, so they do nothing until a detail
 * response has arrived.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.ComDeatilsBaseModen;
import com.pelratix.habahe.moden.ComReMarkModen;
import com.pelratix.habahe.ui.adapter.RemarkAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.ui.map.ComVisitActivity;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.GuoListview;
import com.pelratix.habahe.widget.TextViewMultilineEllipse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelCatagaryDetailsActivity extends BaseActivity{
	
	private TextView mTv_Title_Name;
	private ImageView mImg_Ttiel_Back;
	/**
	 * Stays empty when the activity starts without extras. It is sent as partyId and passed on to
	 * the reviews screen.
	 */
	private String mPartyId="";
	private GuoBannerScrollerView mBannerView;
	private TextView mTv_Name;
	private TextView mTv_Score;
	private TextView mTv_CellCount;
	private TextView mTv_commont;
	private TextView mTv_Phone;
	private TextView mTv_Time;
	private TextView mTv_Adress;
	private TextView mTv_RemarkMore;
	
	private LinearLayout mLiner_Navi;
	private LinearLayout mLiner_Phone;
	private RatingBar mRatBar;
	private LinearLayout mLiner_Service;
	private GuoListview mGuolistView_Recomm;
	private RemarkAdapter mRemarkAdapter;
	TextViewMultilineEllipse mTvMultiLine;
	private List<ComReMarkModen> mDataRemark;
	private String mRemarkCoutn="0";
	/**
	 * Shared request parameters, rebuilt on each request by getWeb.
	 */
	private Map<String, String>mKeyValues=new HashMap<String, String>();
	/**
	 * Reused for every map launch, so it is cleared before each use.
	 */
	private Bundle mBundle=new Bundle();
	//详情实体类
	private ComDeatilsBaseModen mInfo;
	private FrameLayout mGameEvaluate_layout;
	private TextView mGame_evaluate_expand_iv;
	private TextView mTv_Line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_catagary);
		Bundle bundle=this.getIntent().getExtras();
		if (bundle!=null) {
			mPartyId=bundle.getString("product_id");
			// The id is trimmed by Tools.getSubString with "." before it is used in any request or
			// passed to another screen.
			mPartyId = Tools.getSubString(mPartyId, ".");
			System.out.println(mPartyId);
		}
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		mTv_Title_Name=(TextView)findViewById(R.id.title_tv_name);
		mTv_Title_Name.setVisibility(View.VISIBLE);
		mTv_Title_Name.setText("旅行社详情");
		
		mImg_Ttiel_Back=(ImageView)findViewById(R.id.title_back_iv);
		
		mBannerView=(GuoBannerScrollerView)findViewById(R.id.public_banner_item);
	
		
		int mScreenWidth=Tools.getScreenWidth(this);
		// The banner is half as tall as the screen is wide; on a 1080 px wide screen it is 1080 x
		// 540.
		int mHeight=mScreenWidth/2;
		mBannerView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mHeight));
		
		mTv_Name=(TextView)findViewById(R.id.travel_tv_name);
		
		mTv_Score=(TextView)findViewById(R.id.travel_tv_score);
		
		mTv_CellCount=(TextView)findViewById(R.id.travel_tv_sellcount);
		
		mTv_commont=(TextView)findViewById(R.id.travel_tv_commoncount);
		
		mTv_Phone=(TextView)findViewById(R.id.travel_tv_phone);
		
		mTv_Time=(TextView)findViewById(R.id.travel_tv_line);
		
		mTv_Adress=(TextView)findViewById(R.id.travel_tv_adrss);
		
		mTv_RemarkMore=(TextView)findViewById(R.id.fdb_tv_remar_more);
		
		mRatBar=(RatingBar)findViewById(R.id.travel_rat_scor);
		
		mLiner_Service=(LinearLayout)findViewById(R.id.travel_liner_service);
		
		mLiner_Navi=(LinearLayout)findViewById(R.id.travel_center_navi);
		
		mLiner_Phone=(LinearLayout)findViewById(R.id.travel_lin_phone);
	
		mGuolistView_Recomm=(GuoListview)findViewById(R.id.food_bellow_listview);
		mRemarkAdapter=new RemarkAdapter(this);
		
		mGuolistView_Recomm.setAdapter(mRemarkAdapter);
		
		mGameEvaluate_layout=(FrameLayout)findViewById(R.id.tv_game_evaluate_scrollview);
		
		// The introduction view is built in code and placed inside the frame. It shows at most
		// three lines ending in "...", and tapping either the text or the expand label toggles it.
		mTvMultiLine=new TextViewMultilineEllipse(this);
		FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mTvMultiLine.setLayoutParams(layoutParams);
		mTvMultiLine.setEllipsis("...");
		mTvMultiLine.setEllipsisMore("           ");
		mTvMultiLine.setMaxLines(3);
		mTvMultiLine.setText("");
		mTvMultiLine.setTextColor(getResources().getColor(R.color.text_one_gray));
		// The 13 dp size is converted to pixels with Tools.dip2px before it is passed on.
		mTvMultiLine.setTextSize(Tools.dip2px(this, 13));
		mTvMultiLine.setOnClickListener(mExpandListner);
		mGameEvaluate_layout.addView(mTvMultiLine);
		
		mGame_evaluate_expand_iv=(TextView)findViewById(R.id.iv_game_evaluate_expand);
		mGame_evaluate_expand_iv.setOnClickListener(mExpandListner);
		
		mGuolistView_Recomm.setFocusable(false);
		
	}

	@Override
	protected void registerListener() {
		mImg_Ttiel_Back.setOnClickListener(this);
		mTv_RemarkMore.setOnClickListener(this);
		mLiner_Navi.setOnClickListener(this);
		mLiner_Phone.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		mDataRemark=new ArrayList<ComReMarkModen>();
		
		// The review list is bound empty here, and nothing in this class adds to mDataRemark
		// afterwards.
		mRemarkAdapter.setItemsAndUpdate(mDataRemark);
		
		getWeb();
	}
	
	// Toggles the introduction text between collapsed and expanded
	private View.OnClickListener mExpandListner=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Collapsing resets the text view's own params and labels the control "展开". Expanding
			// records the frame's current height, sets the frame to wrap its content and uses that
			// height as a minimum, so the frame never ends up shorter than its collapsed size.
			// That cast needs the frame's parent to be a RelativeLayout.
			if (mTvMultiLine.getIsExpanded()) {
				FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				mTvMultiLine.setLayoutParams(layoutParams);
				mGame_evaluate_expand_iv.setText("展开");
				mTvMultiLine.collapse();
			}else {			
				int mRootHeight=mGameEvaluate_layout.getHeight();
				RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) mGameEvaluate_layout.getLayoutParams();
				layoutParams.height=RelativeLayout.LayoutParams.WRAP_CONTENT;
				mGame_evaluate_expand_iv.setText("收起");
				mGameEvaluate_layout.setLayoutParams(layoutParams);
				mGameEvaluate_layout.setMinimumHeight(mRootHeight);
				mTvMultiLine.expand();
			}
		}
	};

	@Override
	public void onClick(View v) {
		
		int tag=v.getId();
		switch (tag) {
		case R.id.title_back_iv:// 返回按钮
			finish();
			
			break;
		case R.id.fdb_tv_remar_more:
			Bundle bundle_remark=new Bundle();
			// Opens the reviews screen with type "2" and this agency's id.
			bundle_remark.putString("type", "2");
			bundle_remark.putString("id", mPartyId);
			Tools.intentClass(this, MyReviewsActivity.class, bundle_remark);
			break;
		case R.id.travel_lin_phone:
			// The dialog offers every service number. The text view only ever shows the first one.
			if (mInfo!=null&&mInfo.getServiceMobile()!=null&&mInfo.getServiceMobile().size() > 0) {
				MyDialogManager.getManagerInstance().showPhoneDialog(this, mInfo.getServiceMobile());
			}
			break;
		case R.id.travel_center_navi:
			// Clearing first keeps an image URL from an earlier tap from leaking into a launch
			// whose record has no images.
			mBundle.clear();
			//打开地图
			if (mInfo!=null) {
				mBundle.putString("spot_bundle_id", mInfo.getId());
				mBundle.putString("spot_bundle_name", mInfo.getName());
				mBundle.putString("spot_bundle_lant", mInfo.getLatitude());
				mBundle.putString("spot_bundle_long", mInfo.getLongitude());
				if (mInfo.getImgUrl() != null && mInfo.getImgUrl().size() > 0) {
					// Only the first image is passed to the map screen.
					mBundle.putString("spot_bundle_img_url", mInfo.getImgUrl().get(0));
				}
				Tools.intentClass(this, ComVisitActivity.class, mBundle);
			}
			break;
		}
		
	}
	
	/**
	 * Fills the service strip only when the list is non-empty and its first entry is non-empty.
	 * Only that first entry is checked, so ["", "WiFi"] hides the whole strip. Hiding uses
	 * INVISIBLE, which keeps the strip's space in the layout.
	 */
	private void addRunView(List<String> items) {

		if (items != null && items.size() > 0) {
			if (!Tools.isEmpty(items.get(0))) {
				Tools.addRunView(this, mLiner_Service, 10, 30, 10, items);
			} else {
				mLiner_Service.setVisibility(View.INVISIBLE);
			}
		} else {
			mLiner_Service.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Only ret 1 updates the screen. Other results show their message in debug builds only; a
	 * network error shows the no-network toast and leaves the screen as first laid out.
	 */
	private void getWeb(){
		// Clearing first means partyId is the only parameter sent.
		mKeyValues.clear();
		mKeyValues.put("partyId",mPartyId);
		Api.getSellerDetails(mKeyValues, new Response.Listener<Result<List<ComDeatilsBaseModen>>>() {

			@Override
			public void onResponse(Result<List<ComDeatilsBaseModen>> response) {
				if (response!=null) {
					if (response.getRet()==1) {
						// The detail is read under the key "sellerDetail" as a single object, not
						// as a list.
						ComDeatilsBaseModen mData=response.getData("sellerDetail", new TypeToken<ComDeatilsBaseModen>(){});
						setUiDate(mData);
					}else if(response.getRet()==11010){
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					}else {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					}
					
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast(Tools.getString(R.string.noWifi), false);
			}
		});
		
	}
	
	private void setUiDate(ComDeatilsBaseModen data){
		// A null record is ignored, so whatever the screen showed before stays on screen.
		if (data!=null) {
			mInfo=data;
			mTv_Title_Name.setText(data.getName());
			mTv_Name.setText(data.getName());
			// The score gets "分" appended, sales read "已发团N次" and the comment count reads "已有N关注".
			mTv_Score.setText(data.getScoreStar()+"分");
			mTv_CellCount.setText("已发团"+data.getTotalSales()+"次");
			mTv_commont.setText("已有"+data.getCommentNumber()+"关注");
			mTvMultiLine.setText(data.getIntroduction());
			// When isMore returns true for the introduction, the expand label is hidden. Otherwise
			// its visibility is left as it was laid out.
			if (mTvMultiLine.isMore(data.getIntroduction())) {
				mGame_evaluate_expand_iv.setVisibility(View.GONE);
			}
			// The introduction frame becomes visible only once data has arrived.
			mGameEvaluate_layout.setVisibility(View.VISIBLE);
			if (data.getServiceMobile()!=null&&data.getServiceMobile().size()>0) {
				mTv_Phone.setText(data.getServiceMobile().get(0));
			}
			mTv_Time.setText(data.getServiceTime());
			mTv_Adress.setText(data.getAddress());
			
			// The same value is shown as text above and read as the rating; a missing, empty or
			// non-numeric score gives no stars.
			mRatBar.setRating(Tools.toFloat(data.getScoreStar()));
			
			// The banner receives the full image list.
			mBannerView.setDates(data.getImgUrl());
			//添加服务设施
			addRunView(data.getServiceSupportName());
		}
	}

}
