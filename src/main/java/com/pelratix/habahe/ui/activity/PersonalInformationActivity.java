/*
 * Shows and edits the signed-in user's profile. Each time the screen resumes, getWeb fetches the
 * user info with the stored token and setInfo fills the name, nickname, phone, email and gender
 * fields. Save (commitInfo) checks the nickname and phone, then posts every field together with
 * fileName as "avatar". A new avatar comes back through onActivityResult. A scaled bitmap is
 * uploaded by postImage, and the returned file name is kept in fileName for the next save. getWeb
 * and commitInfo share mKeyValues, and each clears it first.
 */
package com.pelratix.habahe.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.Api;
import com.pelratix.habahe.api.Result;
import com.pelratix.habahe.api.form.FormImage;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.moden.USerInfoModen;
import com.pelratix.habahe.ui.manager.MyDialogManager;
import com.pelratix.habahe.utils.BitMapTools;
import com.pelratix.habahe.utils.Tools;
import com.pelratix.habahe.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息页面
 * 
 */
@SuppressWarnings("deprecation")
public class PersonalInformationActivity extends BaseActivity {
	// 姓名,昵称,邮箱
	private EditText mEdi_Name, mEdi_atlas, mEdi_post;
	// 手机号码
	private TextView mEdi_phone;
	// 头像
	private CircleImageView mImg_Icon;
	// 头部菜单
	private TextView title_tv_name;
	private ImageView title_back_iv;
	// 更改密码
	private LinearLayout ll_reset_password;
	// 男,女,保密的选择
	private RadioButton mRad_Girl, mRad_Boy, mRad_Unknow;
	// 保存
	private TextView mBtn_Save;
	private RelativeLayout my_head_photo;
	/**
	 * Scaled image waiting for upload; postImage recycles and nulls it on both success and error,
	 * so it is non-null only between choosing an image and the upload's response.
	 */
	private Bitmap bitmap = null;
	/**
	 * Bitmap read from a request-code-1 result's "data" extra; it is only displayed, never
	 * uploaded, and is recycled in gcBitmap.
	 */
	private Bitmap thumbnail = null;
	/**
	 * Server-side name of the last successful upload; commitInfo always sends it as "avatar", so
	 * it keeps its initial value until postImage succeeds.
	 */
	private String fileName = "";
	/**
	 * Request parameters shared by getWeb and commitInfo; both clear it before filling, so one
	 * request's keys never reach the other.
	 */
	private Map<String, String> mKeyValues = new HashMap<String, String>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_personal_information);
		initView();
		registerListener();
		initData();

	}

	@Override
	protected void initView() {
		// 头部菜单
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText("个人信息");
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);
		// 修改密码
		ll_reset_password = (LinearLayout) findViewById(R.id.ll_reset_password);
		// 头像
		my_head_photo = (RelativeLayout) findViewById(R.id.my_head_photo);
		mImg_Icon = (CircleImageView) findViewById(R.id.person_img_icon);
		// 姓名
		mEdi_Name = (EditText) findViewById(R.id.person_edi_username);
		// 昵称
		mEdi_atlas = (EditText) findViewById(R.id.person_edi_nickname);
		// 手机号
		mEdi_phone = (TextView) findViewById(R.id.person_edi_phone);
		// 邮箱
		mEdi_post = (EditText) findViewById(R.id.person_edi_post);
		// 性别选这中的男
		mRad_Boy = (RadioButton) findViewById(R.id.person_rab_boy);
		// 性别选这中的女
		mRad_Girl = (RadioButton) findViewById(R.id.person_rab_girl);
		// 性别选择中的保密
		mRad_Unknow = (RadioButton) findViewById(R.id.person_rab_secrecy);
		// 保存
		mBtn_Save = (TextView) findViewById(R.id.person_btn_save);
	}

	@Override
	protected void registerListener() {
		// 头部菜单
		title_back_iv.setOnClickListener(this);
		// 修改密码
		ll_reset_password.setOnClickListener(this);
		// 头像选择
		my_head_photo.setOnClickListener(this);
		// 保存
		mBtn_Save.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading in onResume refreshes the fields whenever the screen returns to the
		// foreground, which also overwrites any unsaved edits with the server's values.
		getWeb();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_iv:
			finish();
			break;
		case R.id.my_head_photo:
			MyDialogManager.getManagerInstance().showUserHeaderDialog(
					PersonalInformationActivity.this);
			break;
		case R.id.ll_reset_password:
			Bundle bundle = new Bundle();
			// The "Restpassword" extra is passed to ForgetPassWordActivity, and this screen is
			// closed, so backing out of the password screen does not land here.
			bundle.putString("Restpassword", "xiugai");
			Tools.intentClass(PersonalInformationActivity.this,
					ForgetPassWordActivity.class, bundle);
			finish();
			break;
		case R.id.person_btn_save:
			commitInfo();
			break;
		}
	}

	private void postImage() {
		if (null == bitmap) {
			return;
		}
		Api.postImage(new FormImage(bitmap),
				new ResponseListener<String, String>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the bitmap is released and fileName is left unchanged, so a
						// later save sends the previous avatar value.
						if (null != bitmap) {
							bitmap.recycle();
							bitmap = null;
						}
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(Result<String> response) {
						// Success means ret == 1. The new name is read from the response data's
						// "fileName" entry.
						if (null != response && response.getRet() == 1) {
							fileName = (String) response.getData()
									.get("fileName");
							// A copy is displayed because the original is recycled a few lines
							// below; showing the original would leave the view drawing a recycled
							// bitmap.
							mImg_Icon.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
						}
						if (null != bitmap) {
							bitmap.recycle();
							bitmap = null;
						}
					}
				});
	}

	private void getWeb() {
		mKeyValues.clear();
		mKeyValues.put("token", Api.getToken());
		Api.getUserInfo(mKeyValues, new Response.Listener<Result<USerInfoModen>>() {
			@Override
			public void onResponse(Result<USerInfoModen> response) {
				if (null != response) {
					if (response.getRet() == 1) {
						USerInfoModen info = response
								.getData(new TypeToken<USerInfoModen>() {
								});
						// setInfo runs first; the avatar is loaded only when its URL is non-empty,
						// otherwise the current image stays.
						setInfo(info);
						if (null != info && !TextUtils.isEmpty(info.getAvatar())) {
							ApplicationData.globalContext.setImageView(
									mImg_Icon, info.getAvatar());
						}
					} else {
						Tools.showToast(response.getMsg(), true);
					}
				} else {
					Tools.showToast("非法参数", true);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("获取失败，请您重试", true);
			}
		});
	}

	private void setInfo(USerInfoModen info) {
		if (null != info) {
			mEdi_Name.setText(info.getUserName());
			mEdi_atlas.setText(info.getNickname());
			mEdi_phone.setText(info.getPhone());
			mEdi_post.setText(info.getEmail());
			// Gender arrives as a string and is passed through Tools.getSubString with "." before
			// parsing. A result that is not an integer makes Integer.parseInt throw
			// NumberFormatException. setGender then maps 1 to boy, 2 to girl and anything else to
			// secrecy.
			setGender(Integer.parseInt(Tools.getSubString(info.getGender(),
					".")));
		}
	}

	private void commitInfo() {
		mKeyValues.clear();
		mKeyValues.put("token", Api.getToken());
		// Checks run in order: nickname not empty, trimmed nickname shorter than 15 characters (14
		// passes, 15 is rejected), phone not empty, then Tools.isMobileNO. Only when all pass are
		// the remaining fields added and posted. userName and email are sent even when empty.
		if (TextUtils.isEmpty(mEdi_atlas.getText().toString().trim())) {
			Tools.showToast("昵称不得为空", false);
		} else {
			if (mEdi_atlas.getText().toString().trim().length() < 15) {
				mKeyValues.put("nickname", mEdi_atlas
						.getText().toString().trim());
				if (TextUtils.isEmpty(mEdi_phone.getText().toString().trim())) {
					Tools.showToast("手机号码不得为空", false);
				} else if (!Tools.isMobileNO(mEdi_phone.getText().toString()
						.trim())) {
					Tools.showToast("手机号码格式错误",
							false);
				} else {
					mKeyValues.put("phone", mEdi_phone
							.getText().toString().trim());
					mKeyValues.put("userName", mEdi_Name
							.getText().toString().trim());
					mKeyValues.put("gender", getGender()
							+ "");
					mKeyValues.put("email", mEdi_post
							.getText().toString().trim());
					mKeyValues.put("avatar", fileName);
					Api.postUserInfo(mKeyValues,
							new ResponseListener<JSONObject, String>() {
								@Override
								public void onResponse(Result<String> response) {
									// Only ret == 1 closes the screen; any other reply or a
									// network error shows a toast and keeps the edits on screen.
									if (null != response) {
										if (response.getRet() == 1) {
											Tools.showToast("保存成功", true);
											finish();
										} else {
											Tools.showToast(response.getMsg(),
													true);
										}
									} else {
										Tools.showToast("获取失败，请您重试",
												true);
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									Tools.showToast("获取失败，请您重试", true);
								}
							});
				}
			} else {
				Tools.showToast("昵称过长，请修改", false);
			}

		}
	}

	// 设置男,女,保密的选择
	private void setGender(int gender) {
		if (gender == 1) {
			mRad_Boy.setChecked(true);
		} else if (gender == 2) {
			mRad_Girl.setChecked(true);
		} else {
			mRad_Unknow.setChecked(true);
		}
	}

	// 获取,男女保密
	private int getGender() {
		// Uses the same codes setGender reads (1 boy, 2 girl, 0 secrecy), so a loaded value of 1
		// or 2 is saved back unchanged.
		int gender = 0;// 1是男,2是女,0是保密
		if (mRad_Boy.isChecked()) {
			gender = 1;
		} else if (mRad_Girl.isChecked()) {
			gender = 2;
		} else {
			gender = 0;
		}
		return gender;
	}

	/**
	 * 处理头像选择返回的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK goes to setUserHeader and a cancel returns early. Any
		// other result code falls through to the code-2 check, which does not match.
		if (1 == requestCode) {
			if (RESULT_OK == resultCode) {
				setUserHeader(data);
			} else if (resultCode == RESULT_CANCELED) {
				return;
			}
		}
		if (2 == requestCode) {
			if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				// A code-2 result needs a non-null Intent. Its URI is scaled to the icon view's
				// current width and height, and the image is uploaded only if scaling produced a
				// bitmap.
				bitmap = BitMapTools.ImageScale(getContentResolver(), uri, true,
						mImg_Icon.getWidth(), mImg_Icon.getHeight());
				if (null != bitmap) {
					postImage();
				}
			}
		}
	}

	private void setUserHeader(Intent data) {
		if (null != data) {
			// An Intent carrying a "data" extra only shows the thumbnail and starts no upload, so
			// fileName and the saved avatar stay unchanged.
			if (data.hasExtra("data")) {
				thumbnail = (Bitmap) data
						.getParcelableExtra("data");
				mImg_Icon.setImageBitmap(thumbnail);
			}
		} else {
			// With no Intent, ImageScale is called with a null resolver and URI and the flag
			// false. Whatever bitmap it returns is uploaded like a picked image.
			bitmap = BitMapTools.ImageScale(null, null, false,
					mImg_Icon.getWidth(), mImg_Icon.getHeight());
			if (null != bitmap) {
				postImage();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both held bitmaps are recycled before the superclass teardown.
		gcBitmap();
		super.onDestroy();
	}

	private void gcBitmap() {
		if (null != bitmap) {
			bitmap.recycle();
			bitmap = null;
		}
		if (null != thumbnail) {
			thumbnail.recycle();
			thumbnail = null;
		}
	}
}
