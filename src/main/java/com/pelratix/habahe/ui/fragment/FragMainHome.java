/*
 * Builds the home screen: a banner carousel half the screen high, shortcut buttons that open other
 * screens, a featured item card, a grid of hot items and a weather line. onCreateView must run
 * initViews before registerListener and initDate, because both use the views it finds, including
 * the pull-to-refresh container. Content comes from three Api.getApp requests that share one
 * parameter map and append into three lists. Every response or error calls updateAdapter, which
 * redraws the banner, card and grid from whatever the lists hold. onResume calls updateUiView,
 * which reloads everything on the first run and afterwards only when both coordinates from
 * Api.getCityMessage differ, and a forecast search for the city name fills the weather text.
 */
package com.pelratix.habahe.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.ComHomeBaseModen;
import com.pelratix.habahe.ui.activity.ApplicationData;
import com.pelratix.habahe.ui.activity.FoodCategoryActivity;
import com.pelratix.habahe.ui.activity.GoKongTongActivity;
import com.pelratix.habahe.ui.activity.HistoryInfoActivity;
import com.pelratix.habahe.ui.activity.HomeHotelListyActivity;
import com.pelratix.habahe.ui.activity.HomeSceneAreaListActivity;
import com.pelratix.habahe.ui.activity.OldHistoryActivity;
import com.pelratix.habahe.ui.activity.AboutOurActivity;
import com.pelratix.habahe.ui.activity.PlayKongTongActivity;
import com.pelratix.habahe.ui.activity.ShoppingCategoryActivity;
import com.pelratix.habahe.ui.activity.StrategyActivity;
import com.pelratix.habahe.ui.adapter.GridviewBaseAdapter;
import com.pelratix.habahe.ui.scroview.PullToRefreshBase;
import com.pelratix.habahe.ui.scroview.PullToRefreshScrollView;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerClickItemLister;
import com.pelratix.habahe.ui.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.habahe.utils.SharePreferenceManager;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.CircleImageView;
import com.pelratix.habahe.widget.GuoGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class FragMainHome extends TravelBaseFragment implements
        AdapterView.OnItemClickListener, GuoBannerScrollerClickItemLister, PullToRefreshBase.OnRefreshListener2<ScrollView>, WeatherSearch.OnWeatherSearchListener {
    private TextView mTv_TitleAdrss; //标题名称

    private GuoBannerScrollerView mBannerView; //广告轮播图
    private TextView home_center_go, home_center_scenery,
            home_center_strategy, home_center_hotel, home_center_shop,
            home_center_foot, home_center_play, home_center_about; //快捷键
    private ImageView mImg_PushInfo; //推送的通知

    private GuoGridView mGridViewHot; //热卖GridView
    private GridviewBaseAdapter mGridviewBaseAdapter; //热卖GridView的Adapter

    private TextView tv_old_timey, tv_old_city; //怀旧
    private TextView mTv_Old_Title, home_old_tv_author, mTv_Old_adress; //怀旧的  名称 作者 位置
    private NetworkImageView mImg_Old_Bg; //怀旧的背景图
    private CircleImageView mImg_Icon; //怀旧作者头像
    private LinearLayout ll_Home; //怀旧的点击的触发条件
    private ComHomeBaseModen mComInfo; //怀旧的自定义类

    private List<ComHomeBaseModen> mDataBanner; //广告的数据集合
    private List<ComHomeBaseModen> mDataToday; //怀旧的数据集合
    private List<ComHomeBaseModen> mDataHot; //热卖的数据集合
    private List<String> mDataBannerImage; //广告的图片字符串
    /**
     * City name used in the title, the card's location text and the weather query; in this class
     * it is only assigned here.
     */
    private String mCityName = "哈巴河"; //城市名称
    /**
     * Region codes are only written to preferences by saveCityMessage; lon and lat are also
     * overwritten by updateUiView, which compares against them as the last seen values.
     */
    private String province = "650000", city = "654300", county = "654324"; //城市编码
    private String lon = "86.418961", lat = "48.059284"; //经纬度

    private LinearLayout inner;
    /**
     * Request parameters shared by the three fetch methods; each one clears it and puts its own
     * code and start offset right before calling Api.getApp.
     */
    private Map<String, String> mKeyValues = new HashMap<String, String>();
    /**
     * Module codes sent as the code parameter, one per content block: the today card, the banner
     * and the hot grid.
     */
    private String mSt_Today_Code = "600001", // 今日头条的code
            mSt_Banner_Code = "600002", // 滚动图片
            mSt_Hot_Code = "600003"; //最热的code
    private Bundle mBundle = new Bundle();
    private TextView tv_More; //热卖的更多
    private TextView mTv_Weather; //天气

    private WeatherSearch mWeatherSearch; // 天气查询
    private WeatherSearchQuery mQuery; // 天气查询
    /**
     * False until the first updateUiView, which forces that first call to load data whatever the
     * coordinates are; it is set true there and not reset in this class.
     */
    private boolean isBackGround = false;
    private String                TAG                 = FragMainHome.class.toString();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.frag_main_home, container, false);
        // Must come first: registerListener and initDate dereference the views and the pull
        // container it assigns.
        initViews();
        registerListener();
        initDate();
        // Starts a weather search at creation; the first updateUiView from onResume starts another
        // one.
        searchLiveWeather(); // 开始搜索
        return mMainView;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDate() {
        // Allows only the pull-down gesture from the top of the scroll view.
        mPullToView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The lists are created here, before onResume runs, so the clear() calls in updateUiView
        // and the size() calls in the fetch methods find non-null lists.
        mDataBanner = new ArrayList<ComHomeBaseModen>();
        mDataToday = new ArrayList<ComHomeBaseModen>();
        mDataHot = new ArrayList<ComHomeBaseModen>();
        mDataBannerImage = new ArrayList<String>();
        saveCityMessage();
    }

    @Override
    protected void initDebugDate() {
    }

    /**
     * 初始化视图
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initViews() {
        super.initViews();
        mTv_TitleAdrss = (TextView) mMainView.findViewById(R.id.frag_home_title_tv_place);
        mPullToView = (PullToRefreshScrollView) mMainView.findViewById(R.id.frag_main_scroview);
        mBannerView = (GuoBannerScrollerView) mMainView.findViewById(R.id.public_banner_item);
        int mScreenWidth = Tools.getScreenWidth(getActivity());
        // The banner is as wide as the screen and half as tall: a 1080 px screen gives 1080 / 2 =
        // 540 px; on odd widths integer division drops the half pixel.
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth / 2));
        home_center_go = (TextView) mMainView.findViewById(R.id.home_center_go);
        home_center_scenery = (TextView) mMainView.findViewById(R.id.home_center_scenery);
        home_center_strategy = (TextView) mMainView.findViewById(R.id.home_center_strategy);
        home_center_hotel = (TextView) mMainView.findViewById(R.id.home_center_hotel);
        home_center_shop = (TextView) mMainView.findViewById(R.id.home_center_shop);
        home_center_foot = (TextView) mMainView.findViewById(R.id.home_center_foot);
        home_center_play = (TextView) mMainView.findViewById(R.id.home_center_play);
        home_center_about = (TextView) mMainView.findViewById(R.id.home_center_about);
        mImg_PushInfo = (ImageView) mMainView.findViewById(R.id.home_message);
        mImg_PushInfo.setVisibility(View.VISIBLE);
        mTv_Old_Title = (TextView) mMainView.findViewById(R.id.home_old_tv_title);
        home_old_tv_author = (TextView) mMainView.findViewById(R.id.home_old_tv_author);
        mTv_Old_adress = (TextView) mMainView.findViewById(R.id.home_old_tv_adress);
        mImg_Old_Bg = (NetworkImageView) mMainView.findViewById(R.id.home_old_img_bg);
        mImg_Icon = (CircleImageView) mMainView.findViewById(R.id.home_old_icon);

        mGridViewHot = (GuoGridView) mMainView.findViewById(R.id.home_hot_gridview);
        tv_old_timey = (TextView) mMainView.findViewById(R.id.home_old_tv);
        tv_old_city = (TextView) mMainView.findViewById(R.id.old_time_city);
        ll_Home = (LinearLayout) mMainView.findViewById(R.id.home_old_ll);
        mGridviewBaseAdapter = new GridviewBaseAdapter(getActivity());
        // The adapter starts empty and is filled later by updateAdapter through setItemsAndUpdate.
        mGridViewHot.setAdapter(mGridviewBaseAdapter);
        mGridViewHot.setFocusable(false);
        //天气的设置控件

        mTv_Weather = (TextView) mMainView.findViewById(R.id.ole_time_weather);
        tv_More = (TextView) mMainView.findViewById(R.id.home_hot_btn_more);

    }

    /**
     * 注册监听事件
     */
    void registerListener() {
        // This fragment handles every click; onClick dispatches on the view id.
        mTv_TitleAdrss.setOnClickListener(this);
        home_center_go.setOnClickListener(this);
        home_center_scenery.setOnClickListener(this);
        home_center_strategy.setOnClickListener(this);
        home_center_hotel.setOnClickListener(this);
        home_center_shop.setOnClickListener(this);
        home_center_foot.setOnClickListener(this);
        home_center_play.setOnClickListener(this);
        home_center_about.setOnClickListener(this);
        mImg_PushInfo.setOnClickListener(this);
        tv_old_timey.setOnClickListener(this);
        ll_Home.setOnClickListener(this);

        // Pull gestures arrive at onPullDownToRefresh and onPullUpToRefresh.
        mPullToView.setOnRefreshListener(this);
        mGridViewHot.setOnItemClickListener(this);
        tv_More.setOnClickListener(this);
        // Banner taps arrive at onClickItem with the tapped index.
        mBannerView.setOnItemClick(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the carousel stops and any running refresh animation is ended, so the
        // indicator is not left spinning when the fragment is shown again.
        if (hidden) {
            if (mBannerView != null) {
                mBannerView.setIsPlay(false);
            }
            if (mPullToView != null && mPullToView.isRefreshing()) {
                mPullToView.onRefreshComplete();

            }
        } else {
            if (mBannerView != null) {
                mBannerView.setIsPlay(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped when hidden, because onHiddenChanged has already stopped playback in that case.
        if (mBannerView != null && !isHidden()) {
            mBannerView.setIsPlay(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel on every resume, whether or not the fragment is hidden.
        if (mBannerView != null) {
            mBannerView.setIsPlay(true);
        }
        // Runs on every resume but reloads data only when its own check passes.
        updateUiView();
    }

    /**
     * [保存当前的城市信息]
     */
    private void saveCityMessage() {
        SharePreferenceManager mShareInstacen = SharePreferenceManager.getInstance();
        // The setValue calls that follow write into the file named here on the same singleton
        // instance.
        mShareInstacen.createFile(getActivity(), "file_city_info");
        mShareInstacen.setValue("file_city_name", mCityName);
        mShareInstacen.setValue("file_city_province", province);
        mShareInstacen.setValue("file_city_city", city);
        mShareInstacen.setValue("file_city_county", county);
        mShareInstacen.setValue("file_city_lon", lon);
        mShareInstacen.setValue("file_city_lat", lat);
    }

    /**
     * 更新UI上的数据
     */
    public void updateUiView() {
        // Because && binds tighter than ||, this reads as (lon differs and lat differs) or first
        // run. Example: with lon 86.418961 and lat 48.059284 stored, the block runs if entries 4
        // and 5 both hold other values, and is skipped if only one of them changed; on the first
        // run isBackGround is false, so it runs regardless.
        if (!((String) Api.getCityMessage().get(4)).equals(lon) && !((String) Api.getCityMessage().get(5)).equals(lat)
                || !isBackGround) {
            // Stores the new coordinates so the next resume compares against them.
            lon = (String) Api.getCityMessage().get(4);
            lat = (String) Api.getCityMessage().get(5);
            isBackGround = true;
            mTv_TitleAdrss.setText(mCityName);
            tv_old_city.setText("今日" + mCityName);
            // Emptying the lists first makes every request send start 0, so the responses replace
            // the content instead of appending to it.
            mDataBanner.clear();
            mDataHot.clear();
            mDataToday.clear();

            searchLiveWeather();
            getWeb();
        }


    }

    /**
     * 更新UI
     */
    private void updateAdapter() {
        // Redraws all three blocks from the current lists. Each finished request calls this once,
        // so one getWeb redraws up to three times, each time showing whatever has arrived so far.
        switchString(mDataBanner);
        setTodayDate();
        if (mGridviewBaseAdapter != null && mDataHot != null) {
            mGridviewBaseAdapter.setItemsAndUpdate(mDataHot);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The guard checks only that the hot list has items; position is taken from the grid,
        // whose adapter was last filled from mDataHot.
        if (mDataHot.size() > 0) {
            intentActivityFromType(mDataHot.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each shortcut id opens one screen without extras; the featured card instead goes through
        // intentActivityFromType with its current item.
        switch (id) {
            case R.id.home_message: //点击发送通知
                goActivity(HistoryInfoActivity.class, null);
                break;
            case R.id.home_center_go: //点击去孔同
                goActivity(GoKongTongActivity.class, null);
                break;
            case R.id.home_center_scenery: //点击美景
                goActivity(HomeSceneAreaListActivity.class, null);
                break;
            case R.id.home_center_strategy: //点击攻略
                goActivity(StrategyActivity.class, null);
                break;
            case R.id.home_center_hotel: //点击住宿
                goActivity(HomeHotelListyActivity.class, null);
                break;
            case R.id.home_center_shop: //点击购物
                goActivity(ShoppingCategoryActivity.class, null);
                break;
            case R.id.home_center_foot: //点击美食
                goActivity(FoodCategoryActivity.class, null);
                break;
            case R.id.home_center_play: //点击玩乐
                goActivity(PlayKongTongActivity.class, null);
                break;
            case R.id.home_center_about: //点击关于
                goActivity(AboutOurActivity.class, null);
                break;
            case R.id.home_hot_btn_more: //点击这热卖的更多
                // More opens the same list screen as the scenery shortcut.
                goActivity(HomeSceneAreaListActivity.class, null);
                break;
            case R.id.home_old_tv: //点击前往怀旧
                goActivity(OldHistoryActivity.class, null);
                break;
            case R.id.home_old_ll:
                mBundle.clear();
                // mComInfo is set only by setTodayDate once the today list has an item; before the
                // first response, taps on the card do nothing.
                if (mComInfo != null) {
                    intentActivityFromType(mComInfo);
                }
                break;
        }
    }


    @Override
    protected boolean hasCache() {
        return false;
    }

    /**
     * 开始搜索天气
     */
    private void searchLiveWeather() {
        // The forecast query is keyed on the city name, not on the coordinates. Results arrive in
        // onWeatherForecastSearched, and the live-weather callback is left empty.
        mQuery = new WeatherSearchQuery(mCityName, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        // Each call builds a new search object and query, with this fragment as the listener.
        mWeatherSearch = new WeatherSearch(getActivity());
        mWeatherSearch.setOnWeatherSearchListener(this);
        mWeatherSearch.setQuery(mQuery);

        mWeatherSearch.searchWeatherAsyn(); //触发异步查询
    }

    @Override
    protected void refrshDate() {

    }

    @Override
    protected void loadMoreDate() {
        // Calls getWeb without clearing, so each request's start offset equals the number of items
        // already held.
        getWeb();
    }

    /**
     * 获取网络数据
     */
    private void getWeb() {
        // One dialog covers all three requests and is hidden only in the hot-list callbacks, so it
        // can close before the banner or today data arrive.
        showDialog();
        getWebHot();
        getWebOld();
        getWebBanner();
    }

    /**
     * 获取轮播图数据
     */
    private void getWebBanner() {
        mKeyValues.clear();
        // The banner request uses its own module code, with the offset taken from the banner list.
        mKeyValues.put("code", mSt_Banner_Code);
        // start is the number of items already held: 0 after a pull-down, or "5" when five banners
        // are loaded.
        mKeyValues.put("start", "" + mDataBanner.size());
        Api.getApp(mKeyValues, new Response.Listener<Result<List<ComHomeBaseModen>>>() {
            @Override
            public void onResponse(Result<List<ComHomeBaseModen>> response) {
                // Only ret 1 counts as success. The list is read from the appModuleInfos field
                // through a TypeToken so Gson can build the generic list type, and null or empty
                // data leaves mDataBanner unchanged.
                if (response != null && response.getRet() == 1) {
                    List<ComHomeBaseModen> mData = response.getData("appModuleInfos",
                            new TypeToken<List<ComHomeBaseModen>>() {
                            });
                    if (mData != null && mData.size() != 0) {
                        mDataBanner.addAll(mData);
                    }
                }
                // The redraw runs on both the success and failure paths, so an error still
                // refreshes the screen with what is already held.
                updateAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateAdapter();
            }
        });
    }

    /**
     * 设置滚动图片
     */
    private void switchString(List<ComHomeBaseModen> mDatasources) {
        // Rebuilds the URL list from scratch so its order matches mDataBanner, and banner index i
        // maps back to mDataBanner.get(i) in onClickItem.
        mDataBannerImage.clear();
        for (int i = 0; i < mDatasources.size(); i++) {
            mDataBannerImage.add(mDatasources.get(i).getPicUrl());
        }
        mBannerView.setDates(mDataBannerImage);
    }

    /**
     * 怀旧数据
     */
    private void getWebOld() {
        mKeyValues.clear();
        // The today card uses its own code; start follows mDataToday.size(), the same way as the
        // banner request.
        mKeyValues.put("code", mSt_Today_Code);
        mKeyValues.put("start", "" + mDataToday.size());
        Api.getApp(mKeyValues, new Response.Listener<Result<List<ComHomeBaseModen>>>() {
            @Override
            public void onResponse(Result<List<ComHomeBaseModen>> response) {
                if (response != null && response.getRet() == 1) {
                    List<ComHomeBaseModen> mData = response.getData("appModuleInfos",
                            new TypeToken<List<ComHomeBaseModen>>() {
                            });
                    if (mData != null && mData.size() != 0) {
                        // Appended items do not change the card, because setTodayDate reads only
                        // index 0.
                        mDataToday.addAll(mData);
                    }
                }
                updateAdapter();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                updateAdapter();
            }
        });
    }

    /**
     * 设置怀旧的数据   点击首页的头条触发事件
     */
    private void setTodayDate() {
        ComHomeBaseModen info = null;
        // Only the first item of the today list is shown, even after paging appends more.
        if (mDataToday != null && mDataToday.size() > 0) {
            info = mDataToday.get(0);
        }
        if (info != null) {
            mComInfo = info;
            home_old_tv_author.setText(info.getAuthor() + " 在 ");
            mTv_Old_adress.setText(mCityName);
            mTv_Old_Title.setText(info.getTitle());
            // Empty URLs are skipped, so the image view keeps whatever it showed before.
            if (!TextUtils.isEmpty(info.getPicUrl())) {
                ApplicationData.globalContext.setImageView(mImg_Old_Bg, info.getPicUrl());
            }
            if (!TextUtils.isEmpty(info.getAvatar())) {
                ApplicationData.globalContext.setImageView(mImg_Icon,
                        info.getAvatar());
            }
            // The card is shown only when an item exists; otherwise it is removed from the layout
            // with GONE.
            ll_Home.setVisibility(View.VISIBLE);
        } else {
            ll_Home.setVisibility(View.GONE);
        }
    }

    /**
     * 热卖的数据
     */
    private void getWebHot() {
        mKeyValues.clear();
        mKeyValues.put("code", mSt_Hot_Code);
        // The hot request is sent first in getWeb; its offset follows mDataHot.size().
        mKeyValues.put("start", "" + mDataHot.size());
        Api.getApp(mKeyValues, new Response.Listener<Result<List<ComHomeBaseModen>>>() {
            @Override
            public void onResponse(Result<List<ComHomeBaseModen>> response) {
                if (response != null && response.getRet() == 1) {
                    List<ComHomeBaseModen> mData = response.getData("appModuleInfos",
                            new TypeToken<List<ComHomeBaseModen>>() {
                            });
                    if (mData != null && mData.size() != 0) {
                        mDataHot.addAll(mData);
                    }
                }
                updateAdapter();
                // Only this request's callbacks close the dialog opened in getWeb, on success and
                // on error alike.
                hideDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                updateAdapter();
                hideDialog();
            }
        });
    }

    @Override
    public void onClickItem(int position) { // 点击轮播图事件
        Log.e("FragMainHome positong  = ", position + "");
        // The size check keeps position inside mDataBanner, which lines up with the URL list built
        // in switchString.
        if (mDataBanner != null && mDataBanner.size() > position) {
            ComHomeBaseModen info = mDataBanner.get(position);
            if (info != null) {
                // The shared bundle is cleared before navigating; intentActivityFromType receives
                // only the item.
                mBundle.clear();
                intentActivityFromType(mDataBanner.get(position));
            }
        }
    }

    /**
     * 前往界面
     */
    private void goActivity(Class<?> mClass, Bundle mBundle) {
        // Starts the target screen through Tools.intentClass; every caller in this class passes a
        // null bundle.
        Tools.intentClass(getActivity(), mClass, mBundle);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down clears all three lists before fetching, so every offset restarts at 0 and
        // the content is replaced.
        mDataBanner.clear();
        mDataHot.clear();

        mDataToday.clear();
        getWeb();
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Fetches without clearing, so results are appended after the items already loaded.
        getWeb();
    }

    /**
     * One buffer is reused for each forecast result and emptied before it is rebuilt.
     */
    private StringBuffer strWeather = new StringBuffer();

    @Override
    public void onWeatherForecastSearched(
            LocalWeatherForecastResult weatherForecastResult, int rCode) {
        // The text is written only on a success code with a non-null forecast; otherwise the
        // weather line keeps its previous text.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && weatherForecastResult != null
                && weatherForecastResult.getForecastResult() != null) {
            // Clears the text of the previous result so the lines do not build up across searches.
            strWeather.delete(0, strWeather.length());
            //城市名称
            strWeather.append(weatherForecastResult.getForecastResult().getCity() + " ");
            //天气
            strWeather.append(weatherForecastResult.getForecastResult().getWeatherForecast().get(0).getDayWeather() + " ");
            //气温
            if (!Tools.isEmpty(weatherForecastResult.getForecastResult().getWeatherForecast().get(0).getDayTemp())) {
                // Example: day temperature "20" and night "8" give "20°~8°"; with an empty day
                // value only "8°" is appended. Only the first forecast entry is read.
                strWeather.append(weatherForecastResult.getForecastResult().getWeatherForecast().get(0).getDayTemp() + "°~");
            }
            strWeather.append(weatherForecastResult.getForecastResult().getWeatherForecast().get(0).getNightTemp() + "°");
            // The assembled line reads as city, day weather, then the temperature range, separated
            // by spaces.
            mTv_Weather.setText(strWeather);
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
    }

    @Override
    public boolean onBackPressed() {
        // A back press during a refresh only ends the refresh and returns true to consume the
        // event; otherwise false lets the caller handle it.
        if (mPullToView != null && mPullToView.isRefreshing()) {
            mPullToView.onRefreshComplete();
            return true;
        } else {
            return false;
        }
    }
}
