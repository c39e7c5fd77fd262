/*
 * Search screen with a text field and a cancel link. Pressing the keyboard's search action hides
 * the soft keyboard and calls searchServie, which currently only writes a log line. Cancel closes
 * the screen.
 */
package com.pelratix.habahe.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelratix.habahe.R;
import com.pelratix.habahe.utils.LogTools;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
	//输入框
	private EditText ed_Input;
	// 取消 
	private TextView tv_Cancel;
	//输入法管理器
	private InputMethodManager imm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		ed_Input = (EditText) findViewById(R.id.search_input);
		tv_Cancel = (TextView) findViewById(R.id.search_cancel);
		// Fetched once here; onEditorAction uses it to hide the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void registerListener() {
      ed_Input.setOnEditorActionListener(this);
      tv_Cancel.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
	int tag=v.getId();
	switch (tag) {
	case R.id.search_cancel:
		finish();
		break;

	default:
		break;
	}
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			// 代表搜索键被按下
				// 隐藏软键盘
			    imm.hideSoftInputFromWindow(tv_Cancel.getWindowToken(), 0);
                searchServie();
	      }
		// Returning true consumes every editor action, including ones other than search.
		return true;
	}   
	
	/**
	 * 搜索
	 */
	private void searchServie(){
		LogTools.showLog(SearchActivity.class.toString(),"serarch");
	}
}
