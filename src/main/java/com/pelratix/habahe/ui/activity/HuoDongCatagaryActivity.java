/*
 * Shows an activity detail page in a WebView, loaded from the htmlUrl intent extra. loadUrl checks
 * that url on a new thread with DetectionNetworkUtils and sends the result to handler. The handler
 * runs on the main thread and either loads the page or hides the WebView behind a load-failure
 * tip. The pull-to-refresh callbacks and initData do nothing.
 */
package com.pelratix.habahe.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.scroview.PullToRefreshBase;
import com.pelratix.habahe.ui.webview.MyWebViewClient;
import com.pelratix.habahe.utils.DetectionNetworkUtils;
import com.pelratix.habahe.utils.Tools;

/**
 * 活动详情界面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuoDongCatagaryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private ImageView title_back_iv;
	private TextView title_tv_name;
	private WebView paly_wv_kongtong;
	private LinearLayout errortip_ll;
	private TextView errortip_id;

	private String htmlUrl;
	private String photoUrl;
	private Bundle bundle;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_catagary);
		// Without extras htmlUrl stays null and is still passed to the check in initView.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			htmlUrl = bundle.getString("htmlUrl");
			photoUrl = bundle.getString("photoUrl");
		}
		System.out.println("=============>"+htmlUrl+photoUrl);
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		errortip_ll = (LinearLayout) findViewById(R.id.errortip_ll);
		errortip_id = (TextView) findViewById(R.id.errortip_id);
		
		paly_wv_kongtong = (WebView) findViewById(R.id.paly_wv_kongtong);
		WebSettings webSettings = paly_wv_kongtong.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		// This only starts the check; the page is loaded later from handler, by which time the
		// WebViewClient below is set, since handler cannot run until onCreate returns.
		loadUrl(htmlUrl);
		paly_wv_kongtong.setWebViewClient(new MyWebViewClient());
		
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("详情");
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);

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

	// 根据地址检测结果显示网页或加载失败提示
	Handler handler = new Handler() {
		// Runs on the thread that created the activity, so view changes happen here and not on the
		// worker thread; a failed check hides the WebView instead of loading the url.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				// 0 is the only code sent, by loadUrl; a result after destroy is dropped.
				if(msg.what==0 && !isDestroyed()){
					Bundle b =(Bundle) msg.obj;
					boolean isCheck =b.getBoolean("isCheck");
					if(isCheck){
						errortip_ll.setVisibility(View.GONE);
						paly_wv_kongtong.setVisibility(View.VISIBLE);
						// The url comes from the message, so it is the same one that was checked.
						paly_wv_kongtong.loadUrl(b.getString("url"));
						
					}
					else{
						
						errortip_id.setText(Tools.getString(R.string.load_faile));
						errortip_ll.setVisibility(View.VISIBLE);
						paly_wv_kongtong.setVisibility(View.GONE);
					}
				}
			
        
		}
	};
	
	// 子线程检测地址是否可用，结果交给handler处理
	private void loadUrl(final String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the boolean result and the url leave this thread, packed in a Bundle as the
				// message obj.
				boolean isCheck =DetectionNetworkUtils.getInstance().validStatusCode(url);
				System.out.println("----------------url:"+url+",------------------isCheck:"+isCheck);
				 Message message=new Message();
				 Bundle b = new Bundle();
				 b.putString("url", url);
				 b.putBoolean("isCheck", isCheck);
	             message.what=0;
	             message.obj=b;
	             // Posting to handler moves the result onto its thread before any view is touched.
	             handler.sendMessage(message);
				
			}
		}).start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	protected void initData() {
	}




}
