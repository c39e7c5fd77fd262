/*
 * Stand-in for the app's backend server, which cannot be had here: a small HTTP server on this machine
 * (JDK HttpServer and Gson), seeded from /seed.json. Each Api method is a POST to /<name> with form
 * params (postImage: the raw PNG), answered {ret, msg, data}; it keeps real state for login, cart,
 * orders, reviews, posts, addresses, feedback and user info. /img/<name>.png and /page/<n>.html are
 * plain placeholders. Payment, a billing stand-in, always answers unpaid.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class BackendServer implements HttpHandler {
	private final HttpServer server;
	private final JsonObject db;
	private final Set<String> tokens = new HashSet<String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private long nextId = 1000;

	/** 业务失败：ret 0 和提示 */
	private static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	private BackendServer(int port) throws IOException {
		db = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// 种子里 defaults 的字段补到列表的每一项（"列表.typeCode" 只补该类型的项），已有的不动
		JsonObject defs = db.getAsJsonObject("defaults");
		for (String key : defs.keySet())
			for (JsonElement e : all(key.split("\\.")[0], "typeCode", key.contains(".") ? key.split("\\.")[1] : null))
				for (Map.Entry<String, JsonElement> d : defs.getAsJsonObject(key).entrySet())
					if (!e.getAsJsonObject().has(d.getKey()))
						e.getAsJsonObject().add(d.getKey(), d.getValue().deepCopy());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** 在 127.0.0.1:port 启动，数据每次从种子重新读入 */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		start(port);
		System.out.println("Backend stand-in on http://localhost:" + port + "/");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "localhost:" + server.getAddress().getPort());
		byte[] body = ex.getRequestBody().readAllBytes(), out = null;
		String type = "application/json; charset=UTF-8", t;
		int code = 200;
		if (path.matches("/img/[^/]+\\.png")) {
			String name = path.substring(5, path.length() - 4);
			out = uploads.containsKey(name) ? uploads.get(name) : png(name);
			type = "image/png";
		} else if (path.matches("/page/\\d+\\.html") && (t = title(db, path)) != null) {
			out = ("<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
					+ "</h1><p>哈巴河县</p></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=UTF-8";
		} else if (path.matches("/[A-Za-z]+")) {
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.contains("x-www-form-urlencoded"))
				form(new String(body, StandardCharsets.UTF_8), p);
			JsonObject r = new JsonObject();
			try {
				JsonObject data = call(path.substring(1), p, body);
				if (data != null) {
					r.addProperty("ret", 1);
					r.addProperty("msg", "成功");
					r.add("data", data);
				}
			} catch (RuntimeException e) {
				if (!(e instanceof Fail))
					e.printStackTrace();
				r.addProperty("ret", 0);
				r.addProperty("msg", e instanceof Fail ? e.getMessage() : "参数错误");
				r.add("data", new JsonObject());
			}
			if (r.has("ret"))
				out = abs(r, base).toString().getBytes(StandardCharsets.UTF_8);
		}
		if (out == null) {
			out = "Not Found".getBytes(StandardCharsets.UTF_8);
			type = "text/plain";
			code = 404;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** 一个接口的处理，返回 data；未知接口返回 null */
	private JsonObject call(String m, Map<String, String> p, byte[] body) {
		JsonObject d = new JsonObject(), u, o;
		JsonArray a;
		switch (m) {
		case "getApp":
			d.add("appModuleInfos", page(group("modules", p.get("code")), p));
			break;
		case "playKongTong":
			d.add("list", page(group("plays", p.get("code")), p));
			break;
		case "getKongTongList":
			d.add("columns", group("columns", p.get("code")));
			break;
		case "getHistoryInfo":
			d.add("list", page(db.getAsJsonArray("messages"), p));
			break;
		case "getVersion":
			d = db.getAsJsonObject("version");
			break;
		case "getSocialList":
			d.add("socialInfosList", a = page(all("posts", "columnCode", p.get("columnCode")), p));
			for (JsonElement e : a)
				e.getAsJsonObject().addProperty("commentCounts", all("reviews", "type", "3", "targetId", str(e, "id")).size());
			break;
		case "getSocialMarkList":
			d.add("socialCommentList", page(all("reviews", "type", "3", "targetId", p.get("contentId")), p));
			break;
		case "getReviewList":
			d.add("list", page(all("reviews", "type", p.get("type"), "targetId", p.get("id")), p));
			break;
		case "postSocialAddOperation": // beautiful: 2 赞，3 踩
			o = get("posts", "帖子不存在", "id", p.get("contentId"));
			String k = "2".equals(p.get("beautiful")) ? "likes" : "3".equals(p.get("beautiful")) ? "dislikes" : null;
			need(k != null, "参数错误");
			o.addProperty(k, o.get(k).getAsInt() + 1);
			d.add(k, o.get(k));
			break;
		case "postSocialInfoMark":
			u = user(p);
			get("posts", "帖子不存在", "id", p.get("contentId"));
			review("3", p.get("contentId"), u, p.get("content"), null, false);
			break;
		case "postSocialInfo":
			u = user(p);
			need(!empty(p.get("content")) && !empty(p.get("columnCode")), "内容不能为空");
			o = new JsonObject();
			o.addProperty("id", nextId++);
			for (String key : new String[] { "columnCode", "content", "province", "city", "county", "address" })
				o.addProperty(key, p.containsKey(key) ? p.get(key) : "");
			for (String key : new String[] { "longitude", "latitude" })
				o.addProperty(key, dbl(p.get(key)));
			o.add("authorPic", u.get("avatar"));
			o.add("publishName", u.get("nickname"));
			o.add("role", u.get("role"));
			o.addProperty("publishTime", now());
			o.add("pictureUrls", new JsonArray());
			o.addProperty("likes", 0);
			o.addProperty("dislikes", 0);
			db.getAsJsonArray("posts").asList().add(0, o); // 新帖排在最前
			d.add("id", o.get("id"));
			break;
		case "fengWeiFood":
			final String by = p.containsKey("orderby") ? p.get("orderby") : "";
			final double lon = dbl(p.get("longitude")), lat = dbl(p.get("latitude"));
			List<JsonElement> l = new ArrayList<JsonElement>(all("products", "typeCode", p.get("typeCode")).asList());
			Collections.sort(l, new Comparator<JsonElement>() {
				@Override
				public int compare(JsonElement x, JsonElement y) {
					return Double.compare(key(x, by, lon, lat), key(y, by, lon, lat));
				}
			});
			a = new JsonArray();
			for (JsonElement e : l)
				a.add(e);
			d.add("products", page(a, p));
			break;
		case "getSellerList":
			d.add("seller", page(all("sellers", "typeCode", p.get("typeCode"), "typeDetailCode", p.get("typeDetailCode")), p));
			break;
		case "getSellerDetails":
		case "getSellerDetailByIdPlay":
			d.add("sellerDetail", get("sellers", "商家不存在", "id", p.get("partyId")));
			break;
		case "getShopList":
			get("sellers", "商家不存在", "id", p.get("shopId"));
			d.add("products", all("products", "shopId", p.get("shopId")));
			d.add("reviews", page(a = all("reviews", "type", "2", "targetId", p.get("shopId")), p));
			d.addProperty("totalreviews", a.size());
			break;
		case "getShopGoodsDetails":
			d = get("products", "商品不存在", "id", p.get("productId")).deepCopy();
			d.add("reviews", page(a = all("reviews", "type", "1", "targetId", p.get("productId")), p));
			d.addProperty("reviewCount", a.size());
			break;
		case "addProductToCar":
		case "joinShopBus":
			user(p);
			o = get("products", "商品不存在", "id", p.get("productId"));
			int n = (int) dbl(p.containsKey("num") ? p.get("num") : p.get("quantity"));
			need(n > 0, "数量不正确");
			JsonObject c = one("cart", "productId", str(o, "id"));
			if (c == null) {
				c = new JsonObject();
				c.addProperty("cartItemId", nextId++);
				c.add("productId", o.get("id"));
				c.addProperty("quantity", 0);
				db.getAsJsonArray("cart").add(c);
			}
			c.addProperty("quantity", c.get("quantity").getAsInt() + n);
			d.add("cartItemId", c.get("cartItemId"));
			break;
		case "getProductToCar":
			user(p);
			Map<String, JsonArray> shops = new LinkedHashMap<String, JsonArray>();
			for (JsonElement e : db.getAsJsonArray("cart")) {
				String shop = str(one("sellers", "id", str(one("products", "id", str(e, "productId")), "shopId")), "name");
				if (!shops.containsKey(shop))
					shops.put(shop, new JsonArray());
				shops.get(shop).add(item(e.getAsJsonObject()));
			}
			d.add("cartItems", a = new JsonArray());
			for (Map.Entry<String, JsonArray> e : shops.entrySet()) {
				JsonObject s = new JsonObject();
				s.addProperty("shopName", e.getKey());
				s.add("goods", e.getValue());
				a.add(s);
			}
			break;
		case "toDeleteCartItem":
			user(p);
			for (JsonObject g : items(p.get("cartItemIds")))
				db.getAsJsonArray("cart").remove(one("cart", "cartItemId", str(g, "cartItemId")));
			break;
		case "toSettlement":
			user(p);
			double sum = 0, fee = 0;
			for (JsonObject g : items(p.get("cartItemIds"))) {
				double s = g.get("price").getAsDouble() * g.get("quantity").getAsInt();
				sum += s;
				fee += fee(s);
			}
			d.addProperty("totalPayment", round(sum + fee));
			d.addProperty("deliveryFee", fee);
			o = one("receivers", "isDefault", "1");
			d.add("defaultReceiver", o != null ? o : new JsonPrimitive(""));
			break;
		case "addReceiverOrder":
			user(p);
			o = get("receivers", "请选择收货地址", "id", p.get("receiverId"));
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonObject g : items(p.get("cartItems"))) {
				db.getAsJsonArray("cart").remove(one("cart", "cartItemId", str(g, "cartItemId")));
				orders.add(order(g));
				orders.get(orders.size() - 1).add("receiverId", o.get("id"));
			}
			payList(d, orders);
			break;
		case "addProductOrder":
			user(p);
			need(!empty(p.get("mobile")), "请填写手机号");
			o = goods(get("products", "商品不存在", "id", p.get("productId")), (int) dbl(p.get("num")));
			need(o.get("quantity").getAsInt() > 0, "数量不正确");
			o = order(o);
			o.addProperty("mobile", p.get("mobile"));
			payList(d, Collections.singletonList(o));
			break;
		case "payOrder":
			user(p);
			throw new Fail("支付服务不可用，订单未支付");
		case "postMyOder": // status 0 全部，1 未支付，3 未使用，4 退款，5 待收货
			user(p);
			String st = p.get("status");
			String[] map = { "1", "0", "3", "2", "4", "3", "5", "5" };
			String os = st == null || st.equals("0") ? null : "-1";
			for (int i = 0; i < map.length; i += 2)
				if (map[i].equals(st))
					os = map[i + 1];
			d.add("orders", page(all("orders", "orderStatus", os), p));
			break;
		case "postOdersCatagary":
			user(p);
			d = get("orders", "订单不存在", "id", p.get("orderId"));
			break;
		case "cancelOrder": // 未支付 -> 作废单
			status(p, "0", 4, "只能取消未支付的订单");
			break;
		case "confirmReceipt": // 待收货 -> 已完成，待评价
			status(p, "5", 8, "只能确认待收货的订单");
			break;
		case "noSay":
			user(p);
			a = new JsonArray();
			for (JsonElement e : all("orders", "orderStatus", "8", "reviewed", "false")) {
				o = e.getAsJsonObject().deepCopy();
				o.add("unReviewId", o.get("id"));
				a.add(o);
			}
			d.add("unReviews", page(a, p));
			break;
		case "postShopPingJia":
			u = user(p);
			o = get("orders", "没有待评价的订单", "id", p.get("unReviewId"), "orderStatus", "8", "reviewed", "false");
			review("1", str(o, "productId"), u, p.get("content"), dbl(p.get("score")), "1".equals(p.get("isAnonymou")));
			o.addProperty("reviewed", true);
			break;
		case "login":
			u = db.getAsJsonObject("user");
			need(str(u, "phone").equals(p.get("phone")) && str(u, "password").equals(p.get("password")), "手机号或密码错误");
			String t = UUID.randomUUID().toString().replace("-", "");
			tokens.add(t);
			d.addProperty("token", t);
			d.add("phone", u.get("phone"));
			break;
		case "updatePassword":
			u = user(p);
			need(str(u, "password").equals(p.get("oldPassword")), "原密码错误");
			need(!empty(p.get("newPassword")), "新密码不能为空");
			u.addProperty("password", p.get("newPassword"));
			break;
		case "getUserInfo":
			d = user(p);
			break;
		case "postUserInfo":
			u = user(p);
			need(!empty(p.get("nickname")), "昵称不得为空");
			need(!empty(p.get("phone")), "手机号码不得为空");
			String av = p.containsKey("avatar") ? p.get("avatar").replace(".png", "") : "";
			need(av.isEmpty() || uploads.containsKey(av), "头像文件不存在");
			for (String key : new String[] { "nickname", "phone", "userName", "email" })
				u.addProperty(key, p.containsKey(key) ? p.get(key) : "");
			u.addProperty("gender", (int) dbl(p.get("gender")));
			if (!av.isEmpty())
				u.addProperty("avatar", "/img/" + av + ".png");
			break;
		case "postImage":
			need(body.length > 0, "图片为空");
			String name = "up" + nextId++;
			uploads.put(name, body);
			d.addProperty("fileName", name + ".png");
			break;
		case "getReceiverList":
			user(p);
			d.add("list", db.getAsJsonArray("receivers"));
			break;
		case "addReceiver":
			user(p);
			need(!empty(p.get("name")) && !empty(p.get("mobile")) && !empty(p.get("allAddress")), "请填写完整的收货信息");
			o = new JsonObject();
			o.addProperty("id", nextId++);
			for (String key : new String[] { "name", "mobile", "allAddress" })
				o.addProperty(key, p.containsKey(key) ? p.get(key) : "");
			o.addProperty("isDefault", db.getAsJsonArray("receivers").size() == 0 ? 1 : 0);
			db.getAsJsonArray("receivers").add(o);
			d.add("id", o.get("id"));
			break;
		case "deleteReceiver":
			user(p);
			db.getAsJsonArray("receivers").remove(get("receivers", "地址不存在", "id", p.get("id")));
			break;
		case "postFeedback":
			user(p);
			need(!empty(p.get("content")), "反馈内容不能为空");
			o = new JsonObject();
			o.addProperty("id", nextId++);
			o.addProperty("content", p.get("content"));
			o.addProperty("createTime", now());
			db.getAsJsonArray("feedback").add(o);
			break;
		default:
			return null;
		}
		return d;
	}

	/** 分页：start 或 iDisplayStart 为起点，每页 iDisplayLength 条，默认 10 */
	private static JsonArray page(JsonArray a, Map<String, String> p) {
		int s = (int) dbl(p.containsKey("start") ? p.get("start") : p.get("iDisplayStart"));
		int n = p.containsKey("iDisplayLength") ? (int) dbl(p.get("iDisplayLength")) : 10;
		JsonArray r = new JsonArray();
		for (int i = Math.max(s, 0); i < Math.min(a.size(), s + n); i++)
			r.add(a.get(i));
		return r;
	}

	/** 列表 name 中各键等于给定值的项（值为 null 的键不过滤），仍是同一批对象 */
	private JsonArray all(String name, String... kv) {
		JsonArray r = new JsonArray();
		outer: for (JsonElement e : db.getAsJsonArray(name)) {
			for (int i = 0; i < kv.length; i += 2)
				if (kv[i + 1] != null && !id(str(e, kv[i])).equals(id(kv[i + 1])))
					continue outer;
			r.add(e);
		}
		return r;
	}

	private JsonObject one(String name, String... kv) {
		JsonArray a = all(name, kv);
		return a.size() > 0 ? a.get(0).getAsJsonObject() : null;
	}

	/** 同 one，但必须给出每个值并找到，否则以 msg 失败 */
	private JsonObject get(String name, String msg, String... kv) {
		for (int i = 1; i < kv.length; i += 2)
			need(kv[i] != null, msg);
		JsonObject o = one(name, kv);
		need(o != null, msg);
		return o;
	}

	private JsonArray group(String name, String code) {
		JsonElement e = code == null ? null : db.getAsJsonObject(name).get(code);
		return e != null ? e.getAsJsonArray() : new JsonArray();
	}

	private JsonObject user(Map<String, String> p) {
		need(tokens.contains(p.get("token")), "请先登录");
		return db.getAsJsonObject("user");
	}

	/** 排序键：price 价格升序，sales 销量降序，distance 商家离所给经纬度由近到远 */
	private double key(JsonElement e, String by, double lon, double lat) {
		if (by.equals("price") || by.equals("sales"))
			return e.getAsJsonObject().get(by).getAsDouble() * (by.equals("sales") ? -1 : 1);
		if (!by.equals("distance"))
			return 0;
		JsonObject s = one("sellers", "id", str(e, "shopId"));
		double dx = (s.get("longitude").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
		double dy = s.get("latitude").getAsDouble() - lat;
		return dx * dx + dy * dy;
	}

	/** 购物车项 id 列表（逗号分隔）对应的商品，每项带 cartItemId */
	private List<JsonObject> items(String ids) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (String id : (ids == null ? "" : ids).split(",")) {
			if (id.trim().isEmpty())
				continue;
			JsonObject c = one("cart", "cartItemId", id.trim());
			need(c != null, "购物车商品不存在");
			r.add(item(c));
		}
		need(!r.isEmpty(), "没有选择商品");
		return r;
	}

	private JsonObject item(JsonObject c) {
		JsonObject g = goods(one("products", "id", str(c, "productId")), c.get("quantity").getAsInt());
		g.add("cartItemId", c.get("cartItemId"));
		return g;
	}

	private static JsonObject goods(JsonObject product, int quantity) {
		JsonObject g = new JsonObject();
		for (String key : new String[] { "id", "name", "price" })
			g.add(key, product.get(key));
		g.add("img", product.get("picUrl"));
		g.addProperty("quantity", quantity);
		return g;
	}

	/** 满 99 元包邮，否则运费 10 元 */
	private static double fee(double sum) {
		return sum >= 99 ? 0 : 10;
	}

	/** 由一件商品新建未支付的订单，排在订单最前 */
	private JsonObject order(JsonObject g) {
		double sum = g.get("price").getAsDouble() * g.get("quantity").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("id", nextId);
		o.addProperty("orderSn", "HB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + nextId++);
		o.addProperty("orderStatus", 0);
		o.addProperty("createTime", now());
		o.add("productId", g.get("id"));
		for (String key : new String[] { "name", "img", "price", "quantity" })
			o.add(key, g.get(key));
		o.addProperty("deliveryFee", fee(sum));
		o.addProperty("totalPrice", round(sum + fee(sum)));
		o.addProperty("reviewed", false);
		db.getAsJsonArray("orders").asList().add(0, o);
		return o;
	}

	private static void payList(JsonObject d, List<JsonObject> orders) {
		StringBuilder ids = new StringBuilder();
		double total = 0;
		for (JsonObject o : orders) {
			ids.append(ids.length() > 0 ? "," : "").append(str(o, "id"));
			total += o.get("totalPrice").getAsDouble();
		}
		d.addProperty("orderIds", ids.toString());
		d.addProperty("totalPayment", round(total));
	}

	private void status(Map<String, String> p, String from, int to, String msg) {
		user(p);
		get("orders", msg, "id", p.get("orderId"), "orderStatus", from).addProperty("orderStatus", to);
	}

	private void review(String type, String target, JsonObject u, String content, Double score, boolean anonymous) {
		need(!empty(content), "内容不能为空");
		JsonObject r = new JsonObject();
		r.addProperty("id", nextId++);
		r.addProperty("type", type);
		r.addProperty("targetId", Long.parseLong(id(target)));
		r.add("avatar", u.get("avatar"));
		r.addProperty("name", anonymous ? "匿名用户" : str(u, "nickname"));
		r.addProperty("time", now());
		r.addProperty("content", content);
		r.addProperty("score", score);
		db.getAsJsonArray("reviews").asList().add(0, r);
	}

	/** 输出用的副本：种子里的 /img/、/page/ 路径改为本次请求主机的绝对地址，不带密码 */
	private static JsonElement abs(JsonElement e, String base) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
				if (!x.getKey().equals("password"))
					o.add(x.getKey(), abs(x.getValue(), base));
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray())
				a.add(abs(x, base));
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsString().matches("/(img|page)/.*|/download"))
			return new JsonPrimitive(base + e.getAsString());
		return e;
	}

	/** 引用此网页的条目的标题；没有条目引用时为 null（网页不存在） */
	private static String title(JsonElement e, String path) {
		String t = null;
		if (e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray())
				t = t != null ? t : title(x, path);
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (path.equals(str(o, "htmlUrl")))
				return str(o, o.has("title") ? "title" : "name");
			for (Map.Entry<String, JsonElement> x : o.entrySet())
				t = t != null ? t : title(x.getValue(), path);
		}
		return t;
	}

	/** 按名字取色的纯色 PNG */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++)
			for (int y = 0; y < 64; y++)
				img.setRGB(x, y, name.hashCode() & 0xffffff | 0x404040);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s != null)
			for (String kv : s.split("&"))
				if (kv.indexOf('=') > 0)
					p.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"),
							URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
	}

	private static void need(boolean ok, String msg) {
		if (!ok)
			throw new Fail(msg);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String str(JsonElement e, String key) {
		JsonElement v = e == null ? null : e.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 数字形式的 id 去掉小数部分（"12.0" 与 12 相同），其它原样 */
	private static String id(String s) {
		try {
			double v = Double.parseDouble(s);
			return v == Math.rint(v) ? String.valueOf((long) v) : s;
		} catch (RuntimeException e) {
			return s;
		}
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
