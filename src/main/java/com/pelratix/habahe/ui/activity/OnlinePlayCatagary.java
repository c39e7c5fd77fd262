/*
 * Shows one entertainment venue, taken from the "product_id" launch extra, together with its
 * bookable products and reviews, and lets the user buy a product from a popup. onCreate derives
 * shopId from that extra, binds the views, inflates the popup once, then sends two requests. The
 * venue-detail request fills the header, address, banner and service marquee. The shop-list
 * request fills the product and review lists. A product tap comes back from the adapter as
 * onBackActivity, which opens the shared popup and fetches that product's details. setPopData then
 * fills the popup and tags the buy button, and onClick reads that tag.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.pelratix.habahe.moden.ComProduct;
import com.pelratix.habahe.moden.ComReMarkModen;
import com.pelratix.habahe.moden.ComShopGoodsBase;
import com.pelratix.habahe.moden.ComShopGoodsDetalis;
import com.pelratix.habahe.ui.adapter.OnlinePlayAdapter;
import com.pelratix.habahe.ui.adapter.PublicParentInterBack;
import com.pelratix.habahe.ui.adapter.RemarkAdapter;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.ui.map.ComVisitActivity;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.habahe.utils.GuoPopViewTool;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.GuoListview;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Tittle :OnlinePlayCatagary
 * @Description :娱乐部分的
 */
public class OnlinePlayCatagary extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener, PublicParentInterBack {

    /**
     * Header banner, sized in initView to a 2:1 box across the screen width and filled with the
     * venue's image URLs once the detail reply arrives.
     */
    private GuoBannerScrollerView mBannerView;
    private TextView title_tv_name;
    private ImageView title_back_iv;
    /**
     * Product list fed by getWebType; its adapter reports taps through onBackActivity, not through
     * onItemClick.
     */
    private GuoListview lv_hotel_advance;
    private TextView hotel_tv_name;
    private TextView hotel_tv_scorestar;
    private RatingBar hotel_tv_scorestars;
    private TextView hotel_tv_totalsales;
    private TextView hotel_tv_commentnumber;
    private TextView hotel_tv_price;
    private TextView hotel_center_tv_count;
    private OnlinePlayAdapter onlinePlayAdapter;

    /**
     * Last parsed shop-list reply, holding the products, the reviews and the review total shown in
     * the count label.
     */
    private ComShopGoodsBase mDataBase;
    private RemarkAdapter mRemarkAdapter;
    /**
     * Reviews shown in the review list; each successful shop-list reply that has reviews replaces
     * the contents.
     */
    private List<ComReMarkModen> mDataRemark;
    /**
     * Products shown in the product list; replies are appended with addAll and never cleared, so
     * the list grows with each successful shop-list reply.
     */
    private List<ComProduct> mDataTick;

    private TextView mTv_RemarkCount;// 点评数
    /**
     * Venue detail from getWeb; it stays null until that reply succeeds, so until then the
     * navigation and phone clicks do nothing.
     */
    private ComDeatilsBaseModen data;// 上部数据
    private TextView mTv_RemarkMore;// 更多点评
    private GuoListview mGuolistView_Recomm;// 点评列表
    /**
     * Launch extras, reused as the outgoing bundle for navigation and ordering; onClick clears it
     * before filling it.
     */
    private Bundle mBundle;
    private LinearLayout mLin_Navi, mLin_Call;// 地址导航和电话
    private TextView mTv_Adress;// 地址

    /**
     * Popup view inflated once and shared by every product; setPopData overwrites its fields, so
     * text from an earlier product stays until new details arrive.
     */
    private View mPopView;
    private GuoBannerScrollerView mPopBannerView;

    private TextView mPop_Tv_name, mPop_Tv_Reserve, mPop_Tv_Refund, mPop_Tv_User, mPop_Tv_net, mPop_Tv_window,
            mPop_Tv_eat, mPop_Tv_type, mPop_Tv_bath, mPop_Tv_count,// 对应数据
    mPop_Tv_net_key, mPop_Tv_window_key, mPop_Tv_eat_key, mPop_Tv_type_key, mPop_Tv_bath_key, mPop_Tv_count_key,// 对应的k;
    mPop_Tv_price, mPop_Tv_buy;// 价格和购买
    private ImageView mImg_Close;
    /**
     * Request parameter map shared by all three requests; each request method clears it and puts
     * its single key just before calling Api.
     */
    private Map<String, String> keyValues = new HashMap<String, String>();
    private LinearLayout mLiner_Service;// 服务设施
    private RelativeLayout mLiner_Center_Servie;// 居中的服务设施
    /**
     * Venue id derived from the "product_id" extra and sent as "partyId" in the detail request and
     * as "shopId" in the list request.
     */
    private String shopId;// 截取id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs its steps in a fixed order: shopId is set from the extras, initView binds
        // the views, then initData uses those views and that id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_play_catagary);
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            // This must run before initData, because every request reads shopId. With no extras
            // it stays null.
            shopId = Tools.getSubString(mBundle.getString("product_id"), ".");
        }
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void initView() {
        mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
        // The banner height is half the width: a 1080-pixel-wide screen gives a 1080×540 banner.
        int mBannerWidth = Tools.getScreenWidth(this);
        int mBannerHeightRel = mBannerWidth / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mBannerWidth, mBannerHeightRel);
        mBannerView.setLayoutParams(layoutParams);
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
        lv_hotel_advance = (GuoListview) findViewById(R.id.lv_hotel_advance);

        onlinePlayAdapter = new OnlinePlayAdapter(this);
        // Registering this activity with the adapter routes product taps to onBackActivity.
        onlinePlayAdapter.setInterFace(this);
        lv_hotel_advance.setAdapter(onlinePlayAdapter);
        hotel_tv_name = (TextView) findViewById(R.id.hotel_tv_name);
        hotel_tv_scorestar = (TextView) findViewById(R.id.hotel_tv_scorestar);
        hotel_tv_scorestars = (RatingBar) findViewById(R.id.hotel_tv_scorestars);
        hotel_tv_totalsales = (TextView) findViewById(R.id.hotel_tv_totalsales);
        hotel_tv_commentnumber = (TextView) findViewById(R.id.hotel_tv_commentnumber);
        hotel_tv_price = (TextView) findViewById(R.id.hotel_tv_price);

        hotel_center_tv_count = (TextView) findViewById(R.id.hotel_center_tv_count);

        mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
        mGuolistView_Recomm = (GuoListview) findViewById(R.id.food_bellow_listview);
        mTv_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
        mTv_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);
        mRemarkAdapter = new RemarkAdapter(this);
        mGuolistView_Recomm.setAdapter(mRemarkAdapter);

        mLin_Navi = (LinearLayout) findViewById(R.id.hotel_lin_navi);
        mLin_Call = (LinearLayout) findViewById(R.id.hotel_lin_phone);
        mTv_Adress = (TextView) findViewById(R.id.hotel_tv_adrss);

        mLiner_Service = (LinearLayout) findViewById(R.id.hotel_lin_service);
        mLiner_Center_Servie = (RelativeLayout) findViewById(R.id.hotel_center_service);
        // The centred service section is always hidden; only mLiner_Service shows the service
        // names.
        mLiner_Center_Servie.setVisibility(View.GONE);
        // The popup view is inflated with no parent, so it stays detached until GuoPopViewTool
        // shows it.
        mPopView = LayoutInflater.from(this).inflate(R.layout.pop_item_style_one, null);
        mPopBannerView = (GuoBannerScrollerView) mPopView.findViewById(R.id.pop_item_banner);
        mPop_Tv_name = (TextView) mPopView.findViewById(R.id.pop_item_name);
        mPop_Tv_Reserve = (TextView) mPopView.findViewById(R.id.pop_item_tv_reserve);
        mPop_Tv_Refund = (TextView) mPopView.findViewById(R.id.pop_item_tv_refund);
        mPop_Tv_User = (TextView) mPopView.findViewById(R.id.pop_item_tv_use);

        mPop_Tv_net = (TextView) mPopView.findViewById(R.id.pop_item_tv_net);
        mPop_Tv_window = (TextView) mPopView.findViewById(R.id.pop_item_tv_window);
        mPop_Tv_eat = (TextView) mPopView.findViewById(R.id.pop_item_tv_eat);
        mPop_Tv_type = (TextView) mPopView.findViewById(R.id.pop_item_tv_type);
        mPop_Tv_bath = (TextView) mPopView.findViewById(R.id.pop_item_tv_bath);
        mPop_Tv_count = (TextView) mPopView.findViewById(R.id.pop_item_tv_count);

        mPop_Tv_net_key = (TextView) mPopView.findViewById(R.id.pop_item_tv_net_key);
        mPop_Tv_window_key = (TextView) mPopView.findViewById(R.id.pop_item_tv_window_key);
        mPop_Tv_eat_key = (TextView) mPopView.findViewById(R.id.pop_item_tv_eat_key);
        mPop_Tv_type_key = (TextView) mPopView.findViewById(R.id.pop_item_tv_type_key);
        mPop_Tv_bath_key = (TextView) mPopView.findViewById(R.id.pop_item_tv_bath_key);
        mPop_Tv_count_key = (TextView) mPopView.findViewById(R.id.pop_item_tv_count_key);

        mPop_Tv_price = (TextView) mPopView.findViewById(R.id.pop_item_tv_price);
        mPop_Tv_buy = (TextView) mPopView.findViewById(R.id.pop_item_buy);
        mImg_Close = (ImageView) mPopView.findViewById(R.id.pop_item_close);

    }

    @Override
    protected void initData() {
        lv_hotel_advance.setFocusable(false);
        // The lists are created before getWeb so the reply callbacks have lists to fill.
        mDataTick = new ArrayList<ComProduct>();
        mDataRemark = new ArrayList<ComReMarkModen>();
        getWeb();
    }

    @Override
    protected void registerListener() {
        // All these clicks go to this activity's onClick, which branches on the view id.
        title_back_iv.setOnClickListener(this);
        mTv_RemarkMore.setOnClickListener(this);
        mImg_Close.setOnClickListener(this);
        mPop_Tv_buy.setOnClickListener(this);
        mLin_Navi.setOnClickListener(this);
        mLin_Call.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the popup's buy button carries a tag, set by setPopData, so for any other view info
        // stays null.
        ComShopGoodsDetalis info = null;
        if (v.getTag() instanceof ComShopGoodsDetalis) {
            info = (ComShopGoodsDetalis) v.getTag();
        }
        switch (id) {
            case R.id.fdb_tv_remar_more:// 更多点评
                // The reviews screen receives type "2" and this venue's shopId.
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "2");
                bundle1.putString("id", shopId);
                Tools.intentClass(this, MyReviewsActivity.class, bundle1);
                break;
            case R.id.hotel_lin_navi:// 地址导航
                // Clearing first keeps keys such as "product_id" from leaking into the navigation
                // extras.
                mBundle.clear();
                if (data != null) {
                    mBundle.putString("spot_bundle_id", data.getId());
                    mBundle.putString("spot_bundle_name", data.getName());
                    mBundle.putString("spot_bundle_lant", data.getLatitude());
                    mBundle.putString("spot_bundle_long", data.getLongitude());
                    // Only the first image URL is passed, and only when the list has at least one
                    // entry.
                    if (data.getImgUrl() != null && data.getImgUrl().size() > 0) {
                        mBundle.putString("spot_bundle_img_url", data.getImgUrl().get(0));
                    }
                    goToActivity(ComVisitActivity.class, mBundle);
                }

                break;
            case R.id.hotel_lin_phone:// 电话
                if (data != null) {
                    // The phone dialog opens only when the venue lists at least one service
                    // number.
                    if (data.getServiceMobile().size() > 0) {
                        MyDialogManager.getManagerInstance().showPhoneDialog(this, data.getServiceMobile());
                    }
                }
                break;
            case R.id.pop_item_close:// 隐藏
                GuoPopViewTool.getIntence().hidePop();
                break;
            case R.id.pop_item_buy:// 预定
                mBundle.clear();
                // Without an API token the user goes to the login screen instead of the order
                // screen.
                if (Tools.isEmpty(Api.getToken())) {
                    Tools.intentClass(this, NoLoginActivity.class, null);
                } else {
                    // info is null while the product details are still loading, because
                    // onBackActivity clears the tag, so a buy click in that gap does nothing.
                    if (info != null) {
                        mBundle.putString("product_id", info.getId());
                        mBundle.putString("product_name", info.getName());
                        mBundle.putString("price", info.getPrice());
                        goToActivity(ComCommitOdersActivity.class, mBundle);
                    }
                }
                break;
            case R.id.title_back_iv:
                finish();
                break;
        }

    }

    /**
     * Pull-to-refresh and load-more are empty, so this screen never pages or reloads.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onBackActivity(View v, Object object) {
        // The adapter calls this through PublicParentInterBack. The shared popup opens at once, so
        // until the details reply arrives it still shows whatever setPopData last wrote, but its
        // buy button carries no product.
        mPop_Tv_buy.setTag(null);
        // The popup is created full-screen around the same shared view on every tap, then shown at
        // the bottom, anchored to the tapped row.
        GuoPopViewTool.getIntence().cratePopStyle(this, mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        GuoPopViewTool.getIntence().showPop(v, false, Gravity.BOTTOM, 0, 0);
        // The instanceof test already rules out null, so only ComProduct payloads trigger a
        // details request.
        if (object != null && object instanceof ComProduct) {
            getWebGoodsDetails(((ComProduct) object).getId());
        }
    }

    /**
     * 获取商品详细数据
     *
     * @param goodsId
     */
    private void getWebGoodsDetails(String goodsId) {
        // The product id goes through the same Tools.getSubString call with "." that shopId goes
        // through.
        String productId = Tools.getSubString(goodsId, ".");
        keyValues.clear();
        keyValues.put("productId", productId);
        Api.getShopGoodsDetails(keyValues, new Response.Listener<Result<Object>>() {
            @Override
            public void onResponse(Result<Object> response) {
                // Only ret == 1 counts as success; any other reply leaves the popup as it is, with
                // no message.
                if (response != null && response.getRet() == 1) {
                    // This local data shadows the venue field, so the header data is not touched
                    // here.
                    ComShopGoodsDetalis data = ComShopGoodsDetalis.parse(response);
                    if (data != null) {
                        setPopData(data);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Tools.showToast(Tools.getString(R.string.noWifi), false);
            }
        }

        );
    }

    /**
     * 设置详情数据
     *
     * @param info
     */
    private void setPopData(ComShopGoodsDetalis info) {
        if (info != null) {
            if (mPopBannerView != null) {
                mPopBannerView.setDates(info.getImg());
            }

            mPop_Tv_name.setText(info.getName());
            // All six facility value views and their six key views are hidden on every call, so
            // this popup never shows facility rows.
            mPop_Tv_net.setVisibility(View.GONE);
            mPop_Tv_bath.setVisibility(View.GONE);
            mPop_Tv_window.setVisibility(View.GONE);
            mPop_Tv_count.setVisibility(View.GONE);
            mPop_Tv_eat.setVisibility(View.GONE);
            mPop_Tv_type.setVisibility(View.GONE);

            mPop_Tv_net_key.setVisibility(View.GONE);
            mPop_Tv_bath_key.setVisibility(View.GONE);
            mPop_Tv_window_key.setVisibility(View.GONE);
            mPop_Tv_count_key.setVisibility(View.GONE);
            mPop_Tv_eat_key.setVisibility(View.GONE);
            mPop_Tv_type_key.setVisibility(View.GONE);

            // The price is shown with a yen sign in front.
            mPop_Tv_price.setText("￥" + info.getPrice());
            // Each policy text is a bullet list that skips empty entries: ["A", "", "B"] gives "●
            // A\n● B\n". A null or empty list gives "", which clears the previous product's text.
            String buy = "";
            if (info.getBookinfo() != null && info.getBookinfo().size() > 0) {
                int size = info.getBookinfo().size();
                for (int i = 0; i < size; i++) {
                    if (!Tools.isEmpty(info.getBookinfo().get(i))) {
                        buy += "● " + info.getBookinfo().get(i) + "\n";
                    }
                }
            }
            mPop_Tv_Reserve.setText(buy);

            String refund = "";
            if (info.getRefundinfo() != null && info.getRefundinfo().size() > 0) {
                int size = info.getRefundinfo().size();
                for (int i = 0; i < size; i++) {
                    if (!Tools.isEmpty(info.getRefundinfo().get(i))) {
                        refund += "● " + info.getRefundinfo().get(i) + "\n";
                    }
                }
            }
            mPop_Tv_Refund.setText(refund);

            String userinfo = "";
            if (info.getUseinfo() != null && info.getUseinfo().size() > 0) {
                int size = info.getUseinfo().size();
                for (int i = 0; i < size; i++) {
                    if (!Tools.isEmpty(info.getUseinfo().get(i))) {
                        userinfo += "● " + info.getUseinfo().get(i) + "\n";
                    }
                }
            }
            mPop_Tv_User.setText(userinfo);

            // The tag is set last, so the buy button gets a product only after the whole popup
            // shows that product's details.
            mPop_Tv_buy.setTag(info);

        }
    }

    /**
     * 获取上部的所有数据
     */
    public void getWeb() {
        keyValues.clear();
        // The detail endpoint takes the venue id under the key "partyId".
        keyValues.put("partyId", shopId);
        Api.getSellerDetailByIdPlay(keyValues, new Response.Listener<Result<ComDeatilsBaseModen>>() {
            @Override
            public void onResponse(Result<ComDeatilsBaseModen> response) {
                if (response != null && response.getRet() == 1) {
                    // The venue object is read from the "sellerDetail" entry of the reply.
                    data = response.getData("sellerDetail", new TypeToken<ComDeatilsBaseModen>() {
                    });
                    System.out.println("---->娱乐上部详情：" + data);

                    if (data != null) {
                        hotel_tv_name.setText(data.getName());
                        // The score label is the raw score string with "分" appended.
                        hotel_tv_scorestar.setText(data.getScoreStar() + "分");
                        String star = data.getScoreStar();
                        // "4.5" gives 4.5 stars; a missing, empty or non-numeric score gives none.
                        hotel_tv_scorestars.setRating(Tools.toFloat(star));
                        hotel_tv_totalsales.setText("已售出" + Tools.getSubString(data.getTotalSales(), ".") + "份");
                        hotel_tv_commentnumber.setText("已有" + Tools.getSubString(data.getCommentNumber(), ".") + "关注");
                        // The price label is built by Tools.setTextViewComm from the price and the
                        // discounted price.
                        Tools.setTextViewComm(hotel_tv_price, null, data.getPrice(), data.getPriceDisc());
                        title_tv_name.setText(data.getName() + "详情");
                        mTv_Adress.setText(data.getAddress());
                        mBannerView.setDates(data.getImgUrl());
                        // 设置跑马灯

                        addRunView(data.getServiceSupportName());
                    }

                }
            }
        }, new Response.ErrorListener() {
            // A failed detail request is silent, unlike the other two requests, which show a
            // toast.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The list request is sent right after the detail request is sent, not from its callback,
        // so both requests are in flight at once and may reply in either order.
        getWebType();

    }

    /**
     * 获取其他的所有数据
     */
    public void getWebType() {
        keyValues.clear();
        // The list endpoint takes the same venue id under the key "shopId".
        keyValues.put("shopId", shopId);
        Api.getShopList(keyValues, new Response.Listener<Result<ComShopGoodsBase>>() {
                    @Override
                    public void onResponse(Result<ComShopGoodsBase> response) {
                        if (response != null && response.getRet() == 1) {
                            mDataBase = response.getData(new TypeToken<ComShopGoodsBase>() {
                            });
                            if (mDataBase != null) {
                                List<ComProduct> mData = mDataBase.getProducts();

                                if (mData != null && mData.size() > 0) {
                                    // Products are appended and the label counts everything held
                                    // so far: three products give "预定  (3 )".
                                    mDataTick.addAll(mData);
                                    onlinePlayAdapter.setItemsAndUpdate(mDataTick);
                                    hotel_center_tv_count.setText("预定  (" + mDataTick.size() + " )");
                                }
                                List<ComReMarkModen> mReData = mDataBase.getReviews();
                                if (mReData != null && mReData.size() > 0) {
                                    // Reviews are replaced, and the count label shows the server's
                                    // review total rather than the number of reviews loaded.
                                    mDataRemark.clear();
                                    mDataRemark.addAll(mReData);
                                    mRemarkAdapter.setItemsAndUpdate(mDataRemark);
                                    mTv_RemarkCount.setText("点评  ( "
                                            + Tools.getSubString(mDataBase.getTotalreviews(), ".") + " )");
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Tools.showToast(Tools.getString(R.string.noWifi), false);
                    }
                }

        );
    }

    /**
     * 添加跑马灯
     */
    private void addRunView(List<String> names) {
        // The service marquee is filled only when the first name is non-empty. Otherwise the row
        // is made INVISIBLE, so it keeps its space in the layout.
        if (names != null && names.size() > 0) {
            if (!Tools.isEmpty(names.get(0))) {
                Tools.addRunView(this, mLiner_Service, 10, 30, 10, names);
            } else {
                mLiner_Service.setVisibility(View.INVISIBLE);
            }
        } else {
            mLiner_Service.setVisibility(View.INVISIBLE);
        }
    }

}
