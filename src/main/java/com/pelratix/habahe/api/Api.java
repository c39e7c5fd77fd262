/*
 * Sends each backend call as a POST through the app-wide Volley queue and reads the JSON reply
 * into a Result. Each public method names an endpoint and hands its parameter map to post, which
 * copies the map and calls send. send builds the URL from the api_host string plus that name, and
 * sends either form parameters or raw PNG bytes. It then parses the UTF-8 reply with Gson. Where a
 * method takes one ResponseListener, that same object gets both the result and any network error.
 * Every request needs ApplicationData.globalContext, which is set in the Application's onCreate.
 */
package com.pelratix.habahe.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.pelratix.habahe.R;
import com.pelratix.habahe.api.form.FormImage;
import com.pelratix.habahe.api.network.ResponseListener;
import com.pelratix.habahe.ui.activity.ApplicationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台接口：每个方法发一个 POST 请求到 api_host 设置的地址 + 方法名，应答为 {ret, msg, data}。
 */
public class Api {
	/**
	 * One Gson instance parses every reply; Gson is thread-safe, so sharing it across Volley
	 * worker threads is fine.
	 */
	private static final Gson GSON = new Gson();

	/** 登录保存的 token，未登录时为 "" */
	public static String getToken() {
		// ApplicationData.clearToken removes this key, after which this returns "" again; callers
		// such as ForgetPassWordActivity treat "" as logged out.
		return prefs("file_user_info").getString("token", "");
	}

	/** 首页保存的城市：名称、省、市、县编码、经度、纬度（下标 0 到 5） */
	public static List<Object> getCityMessage() {
		// Keys are read in the array order, so index 0 is the name and index 5 the latitude. The
		// list always has six entries; a missing key gives "". Longitude and latitude come back as
		// String even though the list is typed Object.
		SharedPreferences sp = prefs("file_city_info");
		List<Object> list = new ArrayList<Object>();
		for (String key : new String[] { "name", "province", "city", "county", "lon", "lat" }) {
			list.add(sp.getString("file_city_" + key, ""));
		}
		return list;
	}

	/**
	 * Needs ApplicationData.globalContext, so it can't be used before the Application's onCreate
	 * has run.
	 */
	private static SharedPreferences prefs(String name) {
		return ApplicationData.globalContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * The methods in this first group take separate success and error listeners and forward the
	 * caller's map unchanged.
	 */
	public static <D> void getApp(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getApp", p, l, e);
	}

	public static <D> void playKongTong(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("playKongTong", p, l, e);
	}

	public static <D> void getKongTongList(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getKongTongList", p, l, e);
	}

	public static <D> void getSocialList(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getSocialList", p, l, e);
	}

	public static <D> void getSocialMarkList(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getSocialMarkList", p, l, e);
	}

	public static <D> void fengWeiFood(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("fengWeiFood", p, l, e);
	}

	public static <D> void getSellerList(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getSellerList", p, l, e);
	}

	public static <D> void getSellerDetails(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getSellerDetails", p, l, e);
	}

	public static <D> void getSellerDetailByIdPlay(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getSellerDetailByIdPlay", p, l, e);
	}

	public static <D> void getShopList(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getShopList", p, l, e);
	}

	public static <D> void getShopGoodsDetails(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getShopGoodsDetails", p, l, e);
	}

	public static <D> void joinShopBus(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("joinShopBus", p, l, e);
	}

	public static <D> void getUserInfo(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("getUserInfo", p, l, e);
	}

	public static <D> void noSay(Map<String, String> p, Response.Listener<Result<D>> l, Response.ErrorListener e) {
		post("noSay", p, l, e);
	}

	/**
	 * From here on, one ResponseListener serves as both the success and the error listener.
	 */
	public static <D> void postSocialAddOperation(Map<String, String> p, ResponseListener<?, D> l) {
		post("postSocialAddOperation", p, l, l);
	}

	public static <D> void postSocialInfoMark(Map<String, String> p, ResponseListener<?, D> l) {
		post("postSocialInfoMark", p, l, l);
	}

	public static <D> void postShopPingJia(Map<String, String> p, ResponseListener<?, D> l) {
		post("postShopPingJia", p, l, l);
	}

	public static <D> void postUserInfo(Map<String, String> p, ResponseListener<?, D> l) {
		post("postUserInfo", p, l, l);
	}

	public static <D> void postOdersCatagary(Map<String, String> p, ResponseListener<?, D> l) {
		post("postOdersCatagary", p, l, l);
	}

	public static <D> void addReceiverOrder(Map<String, String> p, ResponseListener<?, D> l) {
		post("addReceiverOrder", p, l, l);
	}

	public static <D> void postMyOder(Map<String, String> p, ResponseListener<?, D> l) {
		post("postMyOder", p, l, l);
	}

	/**
	 * Builds its own map through tokenMap, so the caller passes only the product id and count as
	 * strings, and the current login token is added here.
	 */
	public static <D> void addProductToCar(String productId, String num, ResponseListener<?, D> l) {
		Map<String, String> p = tokenMap();
		p.put("productId", productId);
		p.put("num", num);
		post("addProductToCar", p, l, l);
	}

	public static <D> void getProductToCar(ResponseListener<?, D> l) {
		post("getProductToCar", tokenMap(), l, l);
	}

	/**
	 * cartItemIds is sent as one string exactly as given; this method does no joining or
	 * splitting.
	 */
	public static <D> void toDeleteCartItem(String cartItemIds, ResponseListener<?, D> l) {
		Map<String, String> p = tokenMap();
		p.put("cartItemIds", cartItemIds);
		post("toDeleteCartItem", p, l, l);
	}

	public static <D> void toSettlement(String cartItemIds, ResponseListener<?, D> l) {
		Map<String, String> p = tokenMap();
		p.put("cartItemIds", cartItemIds);
		post("toSettlement", p, l, l);
	}

	/** 上传头像，应答 data.fileName 为保存的文件名 */
	public static <D> void postImage(FormImage image, ResponseListener<?, D> l) {
		// Passes no parameter map: the overridden getBody returns the image bytes, so Volley never
		// asks getParams for this request.
		send("postImage", null, image, l, l);
	}

	/** 登录：phone, password；应答 data.token */
	public static <D> void login(Map<String, String> p, ResponseListener<?, D> l) {
		post("login", p, l, l);
	}

	/** 修改密码：token, oldPassword, newPassword */
	public static <D> void updatePassword(Map<String, String> p, ResponseListener<?, D> l) {
		post("updatePassword", p, l, l);
	}

	/** 收货地址列表：token；应答 data.list */
	public static <D> void getReceiverList(Map<String, String> p, ResponseListener<?, D> l) {
		post("getReceiverList", p, l, l);
	}

	/** 新增收货地址：token, name, mobile, allAddress */
	public static <D> void addReceiver(Map<String, String> p, ResponseListener<?, D> l) {
		post("addReceiver", p, l, l);
	}

	/** 删除收货地址：token, id */
	public static <D> void deleteReceiver(Map<String, String> p, ResponseListener<?, D> l) {
		post("deleteReceiver", p, l, l);
	}

	/** 意见反馈：token, content */
	public static <D> void postFeedback(Map<String, String> p, ResponseListener<?, D> l) {
		post("postFeedback", p, l, l);
	}

	/** 历史消息：start；应答 data.list */
	public static <D> void getHistoryInfo(Map<String, String> p, ResponseListener<?, D> l) {
		post("getHistoryInfo", p, l, l);
	}

	/** 发帖：token, columnCode, content 及位置 */
	public static <D> void postSocialInfo(Map<String, String> p, ResponseListener<?, D> l) {
		post("postSocialInfo", p, l, l);
	}

	/** 全部评价：type（1 商品，2 商家，3 帖子）, id, start；应答 data.list */
	public static <D> void getReviewList(Map<String, String> p, ResponseListener<?, D> l) {
		post("getReviewList", p, l, l);
	}

	/** 取消订单：token, orderId */
	public static <D> void cancelOrder(Map<String, String> p, ResponseListener<?, D> l) {
		post("cancelOrder", p, l, l);
	}

	/** 确认收货：token, orderId */
	public static <D> void confirmReceipt(Map<String, String> p, ResponseListener<?, D> l) {
		post("confirmReceipt", p, l, l);
	}

	/** 单个商品下单：token, productId, num, mobile；应答同 addReceiverOrder */
	public static <D> void addProductOrder(Map<String, String> p, ResponseListener<?, D> l) {
		post("addProductOrder", p, l, l);
	}

	/** 支付订单：token, orderIds */
	public static <D> void payOrder(Map<String, String> p, ResponseListener<?, D> l) {
		post("payOrder", p, l, l);
	}

	/** 最新版本：应答 data.versionName */
	public static <D> void getVersion(ResponseListener<?, D> l) {
		// The endpoint takes no parameters, so an empty map is sent and post copies it like any
		// other.
		post("getVersion", new HashMap<String, String>(), l, l);
	}

	/**
	 * Builds a new map on each call, so the token is read from preferences at the moment the
	 * request is built.
	 */
	private static Map<String, String> tokenMap() {
		Map<String, String> p = new HashMap<String, String>();
		p.put("token", getToken());
		return p;
	}

	/**
	 * The HashMap copy constructor throws NullPointerException on a null map, so every caller of
	 * post must pass a non-null map.
	 */
	private static <D> void post(String path, Map<String, String> p, Response.Listener<Result<D>> l,
			Response.ErrorListener e) {
		// The callers reuse and clear their maps right after the call, so the values are copied now.
		send(path, new HashMap<String, String>(p), null, l, e);
	}

	private static <D> void send(String path, final Map<String, String> params, final FormImage image,
			final Response.Listener<Result<D>> listener, Response.ErrorListener error) {
		// The endpoint name is appended with nothing in between, so api_host must already end with
		// whatever separator the server expects.
		String url = ApplicationData.globalContext.getString(R.string.api_host) + path;
		// The error listener given to the constructor receives both network failures and the
		// ParseError returned below.
		Request<Result<D>> request = new Request<Result<D>>(Request.Method.POST, url, error) {
			@Override
			protected Map<String, String> getParams() {
				// When there is no image, Volley form-encodes this map as the body through
				// super.getBody.
				return params;
			}

			@Override
			public String getBodyContentType() {
				// With an image, the body is the raw PNG bytes sent as image/png, not a multipart
				// form, so no other fields travel with it.
				return image != null ? image.getMime() : super.getBodyContentType();
			}

			@Override
			public byte[] getBody() throws com.android.volley.AuthFailureError {
				return image != null ? image.getValue() : super.getBody();
			}

			@SuppressWarnings("unchecked")
			@Override
			protected Response<Result<D>> parseNetworkResponse(NetworkResponse response) {
				try {
					// The reply is read into the raw Result class, so the D type is never checked.
					// data ends up as Gson's default maps, lists, strings and doubles, and callers
					// convert it with Result.getData and a TypeToken.
					Result<D> result = GSON.fromJson(new String(response.data, "UTF-8"), Result.class);
					// Cache headers are parsed to build the response, but setShouldCache(false)
					// below keeps the response out of the cache.
					return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception ex) {
					// Any failure here, such as malformed JSON or an unsupported encoding, goes to
					// the error listener as a ParseError instead of the success listener.
					return Response.error(new ParseError(ex));
				}
			}

			@Override
			protected void deliverResponse(Result<D> response) {
				// Volley calls deliverResponse on the main thread by default, so listeners may
				// touch views directly.
				listener.onResponse(response);
			}
		};
		// Turning off caching means every call reaches the server, which matters for carts and
		// orders that change between calls.
		request.setShouldCache(false);
		// The queue is created on first use by ApplicationData and shared by every request.
		ApplicationData.globalContext.getRequestQueue().add(request);
	}
}
