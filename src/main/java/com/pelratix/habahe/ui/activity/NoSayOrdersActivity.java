/*
 * Lists orders that still wait for a review, loaded page by page into an XListView. onCreate reads
 * the token once, initView hooks up the adapter and sets this activity as refresh and item
 * listener, and initData starts the first load. A refresh clears the list and loads from offset 0.
 * Load-more asks from the count already held, and each reply is appended and handed to
 * updateXlistUI.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.NoSayOrdersBean;
import com.pelratix.habahe.ui.adapter.NoSayOrdersAdapter;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  NoSayOrdersActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private ImageView title_back_iv;
    private TextView title_tv_name;
    private XListView lv_no_say_orders;
    private NoSayOrdersAdapter noSayOrdersAdapter;
    private List<NoSayOrdersBean> mDataOrders;
    private Map<String, String> keyValues = new HashMap<String, String>();
    /**
     * Read only in onCreate, so every request reuses that value.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_say_orders);
        token = Api.getToken();
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void initView() {
        title_tv_name = (TextView) findViewById(R.id.title_tv_name);
        title_tv_name.setText("待评价订单");
        title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
        lv_no_say_orders = (XListView) findViewById(R.id.lv_no_say_orders);
        noSayOrdersAdapter = new NoSayOrdersAdapter(this);
        // Registers the adapter and sets this activity as both the XListView listener and the item
        // click listener.
        lv_no_say_orders.init(noSayOrdersAdapter, this, this);

    }

    @Override
    protected void initData() {
        mDataOrders = new ArrayList<NoSayOrdersBean>();
        getWebNoSay();
    }

    @Override
    protected void registerListener() {
        title_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_back_iv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh() {
                // Clearing first makes iDisplayStart 0, so the first page replaces the old rows.
                mDataOrders.clear();
                getWebNoSay();
    }

    @Override
    public void onLoadMore() {
        getWebNoSay();
    }

    // 同 OrdersNoSayFragment：按已有条数分页取 unReviews，没有 token 时去登录
    private void getWebNoSay() {
        if (Tools.isEmpty(token)) {
            Tools.intentClass(this, NoLoginActivity.class, null);
            return;
        }
        keyValues.clear();
        keyValues.put("token", token);
        // The offset is the number of rows already held; for example, after two full pages it is
        // 20.
        keyValues.put("iDisplayStart", mDataOrders.size() + "");
        Api.noSay(keyValues, new Response.Listener<Result<List<NoSayOrdersBean>>>() {
            @Override
            public void onResponse(Result<List<NoSayOrdersBean>> response) {
                List<NoSayOrdersBean> data = response.getRet() != 1 ? null
                        : response.getData("unReviews", new TypeToken<List<NoSayOrdersBean>>() {
                        });
                // 整页 10 条可继续加载，不足到底；失败或多于 10 条不刷新
                if (data != null && data.size() <= 10) {
                    // For example, with 20 rows held, a reply of 10 gives 30 rows and passes true,
                    // false; a reply of 4 gives 24 rows and passes false, true.
                    mDataOrders.addAll(data);
                    updateXlistUI(lv_no_say_orders, mDataOrders, noSayOrdersAdapter, data.size() == 10, data.size() != 10);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error passes the same flags as a short page and keeps the rows already
                // loaded.
                updateXlistUI(lv_no_say_orders, mDataOrders, noSayOrdersAdapter, false, true);
            }
        });
    }
}
