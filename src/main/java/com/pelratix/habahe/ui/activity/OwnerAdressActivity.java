/*
 * Manages the user's receiving addresses. A token is required at start; without one the login
 * screen opens and this screen closes. After an add or a delete succeeds, the list reloads through
 * getWeb. With CHECK_ADDRESS the screen works as a picker and a tap returns the chosen address.
 * Without it, a tap or a long press opens a dialog whose one button deletes that address.
 * mSelected carries the row from opening the dialog to its button callback, and params rebuilds
 * the one shared map for every request.
 */
package com.pelratix.habahe.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.AdressModen;
import com.pelratix.habahe.ui.adapter.RowAdapter;
import com.pelratix.habahe.ui.dialog.CustomDialog;
import com.pelratix.habahe.utils.Tools;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收货地址：列表、新增、删除，每次操作后重新加载。
 * 带 CHECK_ADDRESS 时点一行把地址作为 address 返回（RESULT_OK）；删掉 id 所指的地址后返回 1 和 isdelete。
 */
public class OwnerAdressActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, DialogInterface.OnClickListener {
	private ListView mList;
	private EditText mEt_Name, mEt_Mobile, mEt_Address;
	private RowAdapter<AdressModen> mAdapter;
	private AdressModen mSelected;// 对话框所操作的地址
	private boolean mCheck;
	/**
	 * Id of the address the caller is using, normalized with getSubString the same way deleted ids
	 * are, so the two can be compared.
	 */
	private String mCheckId;
	/**
	 * Shared by every request; params clears it and puts the token back each time.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_adress);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_tv_name)).setText("我的地址");
		mList = (ListView) findViewById(R.id.adress_list);
		mEt_Name = (EditText) findViewById(R.id.adress_et_name);
		mEt_Mobile = (EditText) findViewById(R.id.adress_et_mobile);
		mEt_Address = (EditText) findViewById(R.id.adress_et_address);
		mAdapter = new RowAdapter<AdressModen>(this, R.layout.item_row) {
			@Override
			protected void bind(View view, AdressModen item) {
				// The default-address tag appears only when getSubString of isDefault equals "1";
				// otherwise null is passed in that slot.
				row(view, null, item.getName() + "  " + item.getMobile(), item.getAllAddress(),
						"1".equals(Tools.getSubString(item.getIsDefault(), ".")) ? "默认地址" : null);
			}
		};
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		mCheck = getIntent().getBooleanExtra("CHECK_ADDRESS", false);
		mCheckId = Tools.getSubString(getIntent().getStringExtra("id"), ".");
		// Without a token the list can't be fetched, so the user is sent to login and this screen
		// closes instead of waiting.
		if (Tools.isEmpty(Api.getToken())) {
			Tools.intentClass(this, NoLoginActivity.class, null);
			finish();
		} else {
			getWeb();
		}
	}

	@Override
	protected void registerListener() {
		findViewById(R.id.title_back_iv).setOnClickListener(this);
		findViewById(R.id.adress_bt_add).setOnClickListener(this);
		mList.setOnItemClickListener(this);
		mList.setOnItemLongClickListener(this);
	}

	/** 重新加载地址列表 */
	private void getWeb() {
		Api.getReceiverList(params(), new ResponseListener<JSONObject, Object>() {
			@Override
			public void onResponse(Result<Object> result) {
				// A ret other than 1, or a response without a list, shows an empty list rather
				// than keeping the old rows.
				List<AdressModen> list = result.getRet() != 1 ? null
						: result.getData("list", new TypeToken<List<AdressModen>>() {
						});
				mAdapter.setItemsAndUpdate(list == null ? new ArrayList<AdressModen>() : list);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("加载失败", false);
			}
		});
	}

	/** 带 token 的参数 */
	private Map<String, String> params() {
		mKeyValues.clear();
		mKeyValues.put("token", Api.getToken());
		return mKeyValues;
	}

	/** 操作的应答：成功后重新加载；deleteId 为删掉的地址 */
	private ResponseListener<JSONObject, Object> reload(final String deleteId) {
		return new ResponseListener<JSONObject, Object>() {
			@Override
			public void onResponse(Result<Object> result) {
				// A failed operation keeps the current list and shows the server's message.
				if (result.getRet() != 1) {
					Tools.showToast(result.getMsg(), false);
					return;
				}
				// Deleting the address the caller passed in sets result code 1 with isdelete, so
				// the caller learns it is gone; the list reloads either way. For an add, deleteId
				// is null and equals is false.
				if (mCheck && mCheckId.equals(deleteId)) {
					setResult(1, new Intent().putExtra("isdelete", true));
				}
				getWeb();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("操作失败", false);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.adress_bt_add:
			String name = mEt_Name.getText().toString().trim();
			String mobile = mEt_Mobile.getText().toString().trim();
			String address = mEt_Address.getText().toString().trim();
			// Name and address must be non-empty and mobile must pass isMobileNO; otherwise
			// nothing is sent.
			if (Tools.isEmpty(name) || !Tools.isMobileNO(mobile) || Tools.isEmpty(address)) {
				Tools.showToast("请填写收货人、正确的手机号码和地址", false);
				break;
			}
			Map<String, String> p = params();
			p.put("name", name);
			p.put("mobile", mobile);
			p.put("allAddress", address);
			// A null deleteId means an add never reports a deleted address.
			Api.addReceiver(p, reload(null));
			break;
		}
	}

	/** 对话框：删除 mSelected */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog's delete button is wired to this listener, so any call here means delete
		// mSelected.
		dialog.dismiss();
		String id = Tools.getSubString(mSelected.getId(), ".");
		Map<String, String> p = params();
		p.put("id", id);
		Api.deleteReceiver(p, reload(id));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mCheck) {
			// putExtra takes the AdressModen as a Serializable or Parcelable, so the caller gets a
			// copy of the row.
			setResult(RESULT_OK, new Intent().putExtra("address", mAdapter.getItem(position)));
			finish();
		} else {
			// Outside picker mode a tap behaves like a long press and opens the delete dialog.
			onItemLongClick(parent, view, position, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		mSelected = mAdapter.getItem(position);
		new CustomDialog.Builder(this).setTitle(mSelected.getName()).setMessage(mSelected.getAllAddress())
				.setNegativeButton("删除", this).create().show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
