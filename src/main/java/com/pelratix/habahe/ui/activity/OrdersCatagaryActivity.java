/*
 * Shows one order's details. onCreate reads an order id from the launching intent and binds the
 * views, then getWeb posts the saved token and that id through Api.postOdersCatagary. The callback
 * fills in the order number, status, total, delivery fee and creation time only when the result
 * code is 1 and the parsed bean is non-null; otherwise the screen keeps whatever the layout shows.
 * Without a token, no request is sent and the login prompt screen opens instead. The back arrow in
 * the title bar closes the screen.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.OrdersCatagaryBean;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一、查询订单信息
 * orders_catagary_activity
 */
public class OrdersCatagaryActivity extends BaseActivity {

    //TitleBar部分
    private TextView title_tv_name;
    private ImageView title_back_iv;
    //订单信息
    private LinearLayout orders_message;
    private TextView orders_number;  //订单编号
    private TextView orders_status;  //订单状态
    private TextView orders_time;    //下单时间
    private TextView orders_total_money; //订单金额
    private TextView orders_yunfei; //运费
    //商品部分
    private TextView shoping_tv_title; //套餐名称
    private TextView shoping_tv_blue_price;
    private TextView shoping_tv_price; //套餐价格
    private TextView shoping_tv_num; //商品数量
    private TextView shoping_tv_jieshao;  //商品简介
    private ImageView shoping_iv_img; //商品图片

    /**
     * Set from the "orderId" extra after passing it through Tools.getSubString with "."; stays
     * null when the intent has no extras or an empty bundle.
     */
    private String orderId;
    /**
     * Request parameters, reused across calls to getWeb and cleared at the start of each call so
     * that keys from an earlier call never linger.
     */
    private Map<String, String> keyValues = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orders_catagary_activity);
        Bundle dataActivity = getIntent().getExtras();
        if (dataActivity != null && !dataActivity.isEmpty()) {
            orderId = Tools.getSubString(dataActivity.getString("orderId"), ".");
        }
        // Views must be bound before initData starts the request, because the request's callback
        // writes into these fields. They must also be bound before registerListener, which
        // attaches the click handler to title_back_iv.
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void initView() {
        orders_message = (LinearLayout) findViewById(R.id.orders_message);
        orders_number = (TextView) findViewById(R.id.orders_number); //订单编号
        orders_status = (TextView) findViewById(R.id.orders_status); //订单状态
        orders_time = (TextView) findViewById(R.id.orders_time);    //下单时间
        orders_total_money = (TextView) findViewById(R.id.orders_total_money); //订单金额
        orders_yunfei = (TextView) findViewById(R.id.orders_yunfei); //运费

        //套餐部分
        shoping_tv_title = (TextView) findViewById(R.id.shoping_tv_title); //套餐名称
        shoping_tv_blue_price = (TextView) findViewById(R.id.shoping_tv_blue_price);
        shoping_tv_price = (TextView) findViewById(R.id.shoping_tv_price); //套餐价格
        shoping_tv_num = (TextView) findViewById(R.id.shoping_tv_num); //商品数量
        shoping_tv_jieshao = (TextView) findViewById(R.id.shoping_tv_jieshao);  //商品简介
        shoping_iv_img = (ImageView) findViewById(R.id.shoping_iv_img); //商品图片

        //TitleBar部分
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_tv_name.setText("订单信息");
        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
    }

    @Override
    protected void initData() {
        getWeb();
    }

    @Override
    protected void registerListener() {
        title_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered, so any other id falls through without effect.
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    /**
     * 网络请求操作
     * 查询订单信息
     */
    public void getWeb() {
        keyValues.clear();
        if (!TextUtils.isEmpty(Api.getToken())) {
            keyValues.put("token", Api.getToken());
            keyValues.put("orderId", orderId);
            Api.postOdersCatagary(keyValues, new ResponseListener<JSONObject, OrdersCatagaryBean>() {
                @Override
                public void onResponse(Result<OrdersCatagaryBean> response) {
                    // Only a result code of 1 is handled; any other code leaves the views
                    // unchanged and shows no message.
                    if (response.getRet() == 1) {
                        // The anonymous TypeToken subclass carries the bean's generic type, so the
                        // response data can be parsed into an OrdersCatagaryBean.
                        OrdersCatagaryBean data = response.getData(new TypeToken<OrdersCatagaryBean>() {
                        });
                        System.out.println("---->订单详情界面的数据：" + data);
                        if (data != null) {
                            orders_number.setText(data.getOrderSn());//订单编号
                            //订单状态
                            String status = Tools.getSubString(data.getOrderStatus(), ".");
                            if (status.equalsIgnoreCase("0")) {
                                orders_status.setText("未支付");
                            } else if (status.equalsIgnoreCase("2")) {
                                orders_status.setText("未使用");
                            } else if (status.equalsIgnoreCase("3")){
                                orders_status.setText("退款单");
                            } else if(status.equalsIgnoreCase("4")) {
                                orders_status.setText("作废单");
                            } else if(status.equalsIgnoreCase("5")) {
                                orders_status.setText("待收货");
                            } else if(status.equalsIgnoreCase("6")) {
                                orders_status.setText("未发货");
                            } else if(status.equalsIgnoreCase("7")) {
                                orders_status.setText("退货");
                            } else if(status.equalsIgnoreCase("8")) {
                                orders_status.setText("已完成");
                            }
                            // The total is written only when present and non-empty, so a missing
                            // value keeps the layout's default text. The delivery fee below
                            // instead falls back to an explicit no-fee label.
                            if (data.getTotalPrice() != null && !data.getTotalPrice().isEmpty()) {
                                orders_total_money.setText(data.getTotalPrice());
                            }
                            if (data.getDeliveryFee() != null && !data.getDeliveryFee().isEmpty()) { //有运费
                                orders_yunfei.setText(data.getDeliveryFee());
                            } else {
                                orders_yunfei.setText("暂无运费");
                            }
                            // The creation time is set exactly as returned, with no null or empty
                            // check, unlike the price fields above.
                            orders_time.setText(data.getCreateTime()); //下单时间
                        }
                    }
                }
                // A network error leaves the page unfilled and says so.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Tools.showToast(Tools.getString(R.string.noWifi), false);
                }
            });
        } else { //请登录
            // The current activity is the starting context and no extra data is passed, so the
            // login screen receives no order id.
            Tools.intentClass(this, NoLoginActivity.class, null);
        }
    }
}
