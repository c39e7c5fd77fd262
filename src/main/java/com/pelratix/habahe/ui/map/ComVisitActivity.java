/*
 * Shows one spot passed in through intent extras: its name in the title, its image when a URL is
 * given, its longitude and latitude as text, and its straight-line distance in kilometres from the
 * current city's coordinates held by LocationTools. onCreate reads the four string extras before
 * initView and initData run, so initData sees them. Without a bundle, all four stay null. Tapping
 * the back view finishes the activity.
 */
package com.pelratix.habahe.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.habahe.R;
import com.pelratix.habahe.ui.activity.ApplicationData;
import com.pelratix.habahe.ui.activity.BaseActivity;
import com.pelratix.habahe.utils.AMapUtil;
import com.pelratix.habahe.utils.LocationTools;
import com.pelratix.habahe.utils.Tools;

/**
 * 地点：名称、图片、经纬度及与当前城市的距离（地图本身不绘制）
 */
public class ComVisitActivity extends BaseActivity {
	private View title_back_iv;
	private TextView title_tv_name, visit_tv_position, visit_tv_distance;
	private NetworkImageView visit_iv_img;
	/**
	 * The coordinates arrive as decimal strings and stay strings until the distance is computed.
	 */
	private String name, lant, lng, imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_visit);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			name = bundle.getString("spot_bundle_name");
			lant = bundle.getString("spot_bundle_lant");
			lng = bundle.getString("spot_bundle_long");
			imgUrl = bundle.getString("spot_bundle_img_url");
		}
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_back_iv = findViewById(R.id.title_back_iv);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		visit_iv_img = (NetworkImageView) findViewById(R.id.visit_iv_img);
		visit_tv_position = (TextView) findViewById(R.id.visit_tv_position);
		visit_tv_distance = (TextView) findViewById(R.id.visit_tv_distance);
	}

	@Override
	protected void initData() {
		title_tv_name.setText(name);
		if (!Tools.isEmpty(imgUrl)) {
			ApplicationData.globalContext.setImageView(visit_iv_img, imgUrl);
		}
		// stringTypeTransformation turns a missing coordinate into an empty string, so the text
		// shows nothing after the label instead of "null".
		visit_tv_position.setText("经度 " + Tools.stringTypeTransformation(lng) + "，纬度 "
				+ Tools.stringTypeTransformation(lant));
		LocationTools tools = LocationTools.getInstance();
		// 两处位置都有时才算距离
		if (!Tools.isEmpty(lant) && !Tools.isEmpty(lng) && !Tools.isEmpty(tools.getLatitude())
				&& !Tools.isEmpty(tools.getLongitude())) {
			// Parses the spot's coordinates and the city's coordinates into two LatLng points,
			// latitude first as LatLng takes them.
			float distance = AMapUtil.getDistance(new LatLng(Double.parseDouble(lant), Double.parseDouble(lng)),
					new LatLng(Double.parseDouble(tools.getLatitude()), Double.parseDouble(tools.getLongitude())));
			// AMapUtil returns metres, so dividing by 1000 gives kilometres, and formatFloat1
			// keeps one decimal: 12345 m shows as "距离 12.3km". When any coordinate is empty, the
			// distance view keeps its layout text.
			visit_tv_distance.setText("距离 " + Tools.formatFloat1(distance / 1000) + "km");
		}
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered, so any other id is ignored.
		if (v.getId() == R.id.title_back_iv) {
			finish();
		}
	}
}
