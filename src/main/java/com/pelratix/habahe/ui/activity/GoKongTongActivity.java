/*
 * Shows a list of columns fetched with code PLAY_KONGTONG and a WebView that displays the chosen
 * column's page, starting with the first column. loadUrl checks each address on a new background
 * thread and posts the result to the handler. The handler runs on the thread that created the
 * activity and either loads the page or shows a load-failed tip. mLastUrl ties the two together,
 * so only results for the address most recently requested are applied. Row taps mark the row in
 * the adapter and load its page unless it is the row last tapped.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.moden.ColumnsModen;
import com.pelratix.habahe.ui.adapter.GoKongAdapter;
import com.pelratix.habahe.ui.manager.MyDebugManager;
import com.pelratix.habahe.utils.DetectionNetworkUtils;
import com.pelratix.habahe.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoKongTongActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ImageView iv_Back;

	private WebView webView;

	private TextView tv_Title;

	private ListView xlist;

	private Map<String, String> mKeyValues = new HashMap<String, String>();

	private List<ColumnsModen> mData;

	private GoKongAdapter mAdapter;

	/**
	 * Position of the last tapped row, starting at -1; tapping row 0 therefore re-checks and
	 * reloads it even though the first page was loaded automatically.
	 */
	private int thisNumId = -1;

	private LinearLayout errortip_ll;
	
	private TextView errortip_id;

	/** The address loadUrl asked for last. */
	private String mLastUrl;

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * activity, and handleMessage runs there, where the views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the check of the address asked for last is shown, and none after destroy.
			if (msg.what == 0 && !isDestroyed() && TextUtils.equals(((Bundle) msg.obj).getString("url"), mLastUrl)) {
				Bundle bundle = (Bundle) msg.obj;
				// A reachable address swaps the error tip for the WebView and loads the page;
				// otherwise the tip shows the load-failed string and the WebView is hidden. If the
				// same address was requested twice, both results match mLastUrl and both are
				// applied.
				if (bundle.getBoolean("isCheck")) {
					errortip_ll.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(bundle.getString("url"));
				} else {
					errortip_id.setText(Tools.getString(R.string.load_faile));
					errortip_ll.setVisibility(View.VISIBLE);
					webView.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_kongtong);
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		iv_Back = (ImageView) findViewById(R.id.title_back_iv);
		tv_Title = (TextView) findViewById(R.id.title_tv_name);
		errortip_ll = (LinearLayout) findViewById(R.id.errortip_ll);
		errortip_id = (TextView) findViewById(R.id.errortip_id);
		// The title uses the first entry of Api.getCityMessage(), so that list needs at least one
		// entry when this screen opens.
		tv_Title.setText("走进" + Api.getCityMessage().get(0));
		xlist = (ListView) findViewById(R.id.go_list);
		webView = (WebView) findViewById(R.id.go_webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 读取设置
		WebSettings webSettings = webView.getSettings();
		// 支持文件读取
		webSettings.setAllowFileAccess(true);
		// 支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// 支持文件读取
		webSettings.setAllowFileAccess(true);
		// 关闭缩放
		webSettings.setBuiltInZoomControls(false);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true with no other handling means links tapped inside a page are not
				// followed; the WebView shows only what loadUrl passes in.
				return true;
			}
		});
	}

	@Override
	protected void registerListener() {
		iv_Back.setOnClickListener(this);
		xlist.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		mData = new ArrayList<ColumnsModen>();
		mAdapter = new GoKongAdapter((this));
		xlist.setAdapter(mAdapter);
		onLoad();
	}

	private void onLoad() {
		mKeyValues.clear();
		mKeyValues.put("code", "PLAY_KONGTONG");
		Api.getKongTongList(mKeyValues, new Response.Listener<Result<List<ColumnsModen>>>() {

			@Override
			public void onResponse(Result<List<ColumnsModen>> result) {
				if (result != null) {
					if (result.getRet() == 1) {
						// mData is replaced by the server list, which the adapter and onItemClick
						// then share; the first column's page loads only when that list is
						// non-empty.
						mData = result.getData("columns", new TypeToken<List<ColumnsModen>>() {
						});
						mAdapter.setItemsAndUpdate(mData);
						if(mData != null && mData.size()>0){
							loadUrl(mData.get(0).getHtmlUrl());
						}
					}else if(result.getRet()==11010){
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(result.getMsg(), true);
						}
					} else {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(result.getMsg(), true);
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are shown only in debug builds, and the list stays empty.
				if (MyDebugManager.IS_DEBUG_TEST) {
					Tools.showToast(error.getMessage(), true);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	public void onClick(View v) {
		int tag = v.getId();
		switch (tag) {
		case R.id.title_back_iv:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter gets the tapped position and is redrawn before any load, so the highlight
		// moves even when the same row is tapped again.
		mAdapter.setCurIndex(position);
		mAdapter.notifyDataSetInvalidated();
		if (thisNumId != position) {
			loadUrl(mData.get(position).getHtmlUrl());
			thisNumId = position;
		}
	}

	// 在子线程中检测地址是否可访问,结果交给handler决定加载网页或显示错误提示
	private void loadUrl(final String url) {
		// Each call starts its own thread; the handler drops a result for an earlier address.
		mLastUrl = url;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// validStatusCode runs off the main thread; its result travels back to the handler
				// in a Bundle holding the url and the isCheck flag.
				boolean isCheck = DetectionNetworkUtils.getInstance().validStatusCode(url);
				System.out.println("----------------url:"+url+",------------------isCheck:"+isCheck);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putBoolean("isCheck", isCheck);
				message.what = 0;
				message.obj = bundle;
				handler.sendMessage(message);
			}
		}).start();
	}

	private void updateUi(View v, int color, boolean isSelect) {
		Tools.setViewBackGround(this, v, color, isSelect);
	}
}
