/*
 * Shows one order item awaiting review, with its name and image taken from the intent extras, and
 * posts a star score, a comment and an anonymous flag to the review API. The rating bar and
 * checkbox listeners keep score and isAnonymou current, and getWeb reads both fields only at
 * submit time. Submission starts in onClick, which checks the trimmed text first, and getWeb then
 * needs a login token. A server reply with ret 1 closes the screen, while any other reply or a
 * network error leaves it open with a toast so the user can try again.
 */
package com.pelratix.habahe.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单待评价界面
 */
public class GoToPingJiaActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The order id sent on submit is cut from the "unReviewId" extra. If the activity starts
	 * without extras, orderId, img and name all stay null.
	 */
	private ImageView title_back_iv;
	private TextView title_tv_name;
	private Bundle mBundle;

	/**
	 * Request parameters, reused for each submit; getWeb clears the map before filling it.
	 */
	private Map<String, String> keyValues = new HashMap<String, String>();
	private TextView pingjia_bt_tijiao;
	private RatingBar tb_start, list_item_order_rating1;
	private CheckBox cb_pingjia;

	private TextView list_item_order_tv_name1;
	private NetworkImageView list_item_order_iv1;

	private String img;
	private String name;
	private RadioButton niming_rt;
	private EditText pinlun_tv_count;// 评论内容
	private int score;
	private String orderId;
	/**
	 * Sent as the isAnonymou parameter; only the cb_pingjia listener changes it, to "1" when
	 * checked and back to "0" when unchecked.
	 */
	private String isAnonymou = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_pingjia);
		mBundle = getIntent().getExtras();

		if (mBundle != null) {
			String unReviewId = mBundle.getString("unReviewId");
			img = mBundle.getString("img");
			name = mBundle.getString("name");
			// The helper's result, not the raw extra, is what getWeb sends as unReviewId.
			orderId = Tools.getSubString(unReviewId, ".");
		}
		// Extras are read before initView, because initView puts name and img into the views.
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		list_item_order_tv_name1 = (TextView) findViewById(R.id.list_item_order_tv_name1);
		list_item_order_tv_name1.setText(name);
		list_item_order_iv1 = (NetworkImageView) findViewById(R.id.list_item_order_iv1);

		
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("待评价");
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		tb_start = (RatingBar) findViewById(R.id.tb_start);
		tb_start.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is truncated to an int, so 3.5 stars sends 3. If the user never
				// touches the bar, score stays 0 and "0" is sent as the score.
				score = (int) ratingBar.getRating();
			}
		});

		cb_pingjia = (CheckBox) findViewById(R.id.cb_pingjia);
		
		
		cb_pingjia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isAnonymou = "1";
				}else{
					isAnonymou = "0";
				}
				
			}
		});
		// With no image url the view keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(img)) {
			ApplicationData.globalContext.setImageView(list_item_order_iv1, img);
		}

		pingjia_bt_tijiao = (TextView) findViewById(R.id.pingjia_bt_tijiao);
		pinlun_tv_count = (EditText) findViewById(R.id.pinlun_tv_count);
		list_item_order_rating1 = (RatingBar) findViewById(R.id.list_item_order_rating1);
		niming_rt = (RadioButton) findViewById(R.id.niming_rt);
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		pingjia_bt_tijiao.setOnClickListener(this);
		niming_rt.setOnClickListener(this);
		list_item_order_rating1.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 返回键
		case R.id.title_back_iv:
			finish();
			break;
		// 提交评论
		case R.id.pingjia_bt_tijiao:
			// Trimming makes whitespace-only text count as empty, and the 350 limit counts
			// characters after trimming, so 351 characters get the too-long toast and no request
			// is made.
			String content = pinlun_tv_count.getText().toString().trim();
			if(!TextUtils.isEmpty(content)){
				if (content.length()<=350) {
					getWeb();
				} else {
					Tools.showToast("请精简阐述，内容过长哦~", false);
				}
			}else{
				Tools.showToast("请输入评论内容", false);
			}
			
			break;

		default:
			break;
		}

	}

	/**
	 * 待评价的调用接口
	 */
	public void getWeb() {
		// Clearing drops every key left from an earlier attempt.
		keyValues.clear();
		// Without a token nothing is sent and the login screen opens instead.
		if (!TextUtils.isEmpty(Api.getToken())) {
			keyValues.put("token", Api.getToken());
			keyValues.put("unReviewId", orderId);
			keyValues.put("score", score + "");
			// The text is read again from the field, trimmed and passed through
			// Tools.stringTypeTransformation before sending.
			keyValues.put("content", Tools.stringTypeTransformation(pinlun_tv_count.getText().toString().trim()));
			keyValues.put("isAnonymou", isAnonymou);
			Api.postShopPingJia(keyValues, new ResponseListener<JSONObject, String>() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast(Tools.getString(R.string.noWifi), false);
				}

				@Override
				public void onResponse(Result<String> response) {
					String msg = response.getMsg();
					// Only ret 1 counts as success; on any other value the server's msg is shown
					// and the screen stays open for another try.
					if (response.getRet() == 1) {
						
						Tools.showToast("评价成功", false);
						finish();
					} else {
						Tools.showToast(msg, false);
					}

				}
			});
		} else {
			Tools.intentClass(GoToPingJiaActivity.this, NoLoginActivity.class, null);
		}
	}

}
