/*
 * Sends HTTP requests to paths under ApiUrls' base URL and hands the parsed answer to an
 * ApiCallback on the main thread. Each public method names a path and packs its arguments with one
 * of the params helpers. Reads go through get as query parameters, and writes go through post as a
 * form or multipart body. send adds the session header and tag, then enqueues the call. When the
 * answer arrives it unwraps the JSON envelope, caches successful GETs, and posts the outcome to
 * the main thread.
 */
package com.syretec.didon.http.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syretec.didon.config.ApiUrls;
import com.syretec.didon.model.ModifyUserReq;
import com.syretec.didon.model.NearHelperReq;
import com.syretec.didon.model.NeedModel;
import com.syretec.didon.model.RedPacketConfig;
import com.syretec.didon.model.User;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The other version's requests to its API ({@link ApiUrls}). Each takes the callback that gets the
 * answer and a tag by which {@link RequestManager} cancels it; the signed-in user's session goes in
 * the `_token` header. Successful answers of reads are kept in RequestManager's cache.
 */
public class ApiClient {

	/**
	 * A shared main-thread handler; every callback is posted through it, so ApiCallback code may
	 * touch views.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	// ---- account and session

	public static void sendVerifyCode(String mobile, ApiCallback cb, Object tag) {
		// Works without a session, because send adds the token header only when one is stored.
		post("users/sendCode", params("mobile", mobile), null, cb, tag);
	}

	public static void login(String mobile, String code, String deviceId, String os, String cityName, ApiCallback cb, Object tag) {
		// A null deviceId, os or cityName is dropped from the form rather than sent as the text
		// "null".
		post("users/login", params("mobile", mobile, "code", code, "deviceId", deviceId, "os", os, "cityName", cityName), null, cb, tag);
	}

	public static void getUserInfo(ApiCallback cb, Object tag) {
		get("users/myInfo", params(), cb, tag);
	}

	public static void updateUserInfo(String realName, String gender, String portraitPath, ApiCallback cb, Object tag) {
		// The only multipart call: a non-empty portraitPath makes post send the image as the
		// "file" part, while an empty or null path sends a plain form.
		post("users/update", params("realName", realName, "gender", gender), portraitPath, cb, tag);
	}

	public static void modifyUser(ModifyUserReq req, ApiCallback cb, Object tag) {
		// A single object argument selects the model overload of params, so each non-null field of
		// req becomes a form field.
		post("users/modify", params(req), null, cb, tag);
	}

	public static void getHonorLevels(ApiCallback cb, Object tag) {
		get("users/honorLevels", params(), cb, tag);
	}

	public static void getApproveStatus(ApiCallback cb, Object tag) {
		get("users/approveStatus", params(), cb, tag);
	}

	/** Sends the changed ID card and bank card for review. */
	public static void submitApprove(ApiCallback cb, Object tag) {
		post("users/approve", params(), null, cb, tag);
	}

	public static void submitFeedback(String content, ApiCallback cb, Object tag) {
		post("users/feedback", params("content", content), null, cb, tag);
	}

	// ---- base data

	public static void getConfig(ApiCallback cb, Object tag) {
		get("base/config", params(), cb, tag);
	}

	/**
	 * Same path and parameters as getVersion, so both share one cache entry.
	 */
	public static void checkVersion(ApiCallback cb, Object tag) {
		get("base/version/user/android", params(), cb, tag);
	}

	public static void getVersion(ApiCallback cb, Object tag) {
		get("base/version/user/android", params(), cb, tag);
	}

	public static void getBankList(ApiCallback cb, Object tag) {
		get("base/banks", params(), cb, tag);
	}

	public static void getNotices(int type, String cityName, int start, int size, ApiCallback cb, Object tag) {
		get("notices", params("type", type, "cityName", cityName, "start", start, "size", size), cb, tag);
	}

	public static void getNoticeList(int start, int size, String order, String startTime, String endTime, String state,
			String types, ApiCallback cb, Object tag) {
		get("messages", params("start", start, "size", size, "order", order, "startTime", startTime, "endTime", endTime,
				"state", state, "types", types), cb, tag);
	}

	// ---- needs and helpers

	public static void getNeedCatalog(String cityName, ApiCallback cb, Object tag) {
		get("needs/catalog", params("cityName", cityName), cb, tag);
	}

	public static void submitNeed(NeedModel need, ApiCallback cb, Object tag) {
		// Fields of need that are lists or objects are sent as JSON strings, not as nested form
		// fields.
		post("needs/submit", params(need), null, cb, tag);
	}

	public static void searchServants(String cityName, String text, ApiCallback cb, Object tag) {
		get("servants/search", params("cityName", cityName, "text", text), cb, tag);
	}

	public static void getNearbyServants(NearHelperReq req, ApiCallback cb, Object tag) {
		get("servants/nearby", params(req), cb, tag);
	}

	/**
	 * Identical request to getNearbyServants, with one cache entry per distinct req.
	 */
	public static void getNearbyHelpers(NearHelperReq req, ApiCallback cb, Object tag) {
		get("servants/nearby", params(req), cb, tag);
	}

	public static void getNearbyRedPackets(NearHelperReq req, ApiCallback cb, Object tag) {
		get("redPackets/nearby", params(req), cb, tag);
	}

	public static void getServantInfo(String staffId, ApiCallback cb, Object tag) {
		get("servants/info", params("staffId", staffId), cb, tag);
	}

	public static void getStaffInfo(String staffId, ApiCallback cb, Object tag) {
		get("servants/info", params("staffId", staffId), cb, tag);
	}

	public static void getServantDetail(String staffId, ApiCallback cb, Object tag) {
		get("servants/detail", params("staffId", staffId), cb, tag);
	}

	public static void sendRedPacket(RedPacketConfig config, ApiCallback cb, Object tag) {
		post("redPackets/send", params(config), null, cb, tag);
	}

	public static void getStaffComments(String staffId, int page, int size, ApiCallback cb, Object tag) {
		get("comments/list", params("staffId", staffId, "page", page, "size", size), cb, tag);
	}

	// ---- orders

	public static void submitOrder(NeedModel need, ApiCallback cb, Object tag) {
		post("orders/submit", params(need), null, cb, tag);
	}

	public static void getAcceptNumber(String orderCode, ApiCallback cb, Object tag) {
		get("orders/acceptNumber", params("orderCode", orderCode), cb, tag);
	}

	public static void getOrderStatus(String orderCode, ApiCallback cb, Object tag) {
		get("orders/status", params("orderCode", orderCode), cb, tag);
	}

	public static void cancelOrder(String orderCode, int tip, ApiCallback cb, Object tag) {
		// tip is an int, so it is always in the form, even when it is 0.
		post("orders/cancel", params("orderCode", orderCode, "tip", tip), null, cb, tag);
	}

	public static void addMoney(String orderCode, int amount, ApiCallback cb, Object tag) {
		post("orders/addMoney", params("orderCode", orderCode, "amount", amount), null, cb, tag);
	}

	public static void submitComplaint(String orderCode, String content, ApiCallback cb, Object tag) {
		post("orders/complain", params("orderCode", orderCode, "content", content), null, cb, tag);
	}

	/** The signed-in user's orders of one tab (OrderFragment's type 1..4), a page of size from page 1. */
	public static void getOrders(int type, int page, int size, ApiCallback cb, Object tag) {
		get("orders/list", params("type", type, "page", page, "size", size), cb, tag);
	}

	public static void getWorkPath(String orderCode, ApiCallback cb, Object tag) {
		get("orders/workPath", params("orderCode", orderCode), cb, tag);
	}

	public static void getWorkImages(String orderCode, ApiCallback cb, Object tag) {
		get("orders/workImages", params("orderCode", orderCode), cb, tag);
	}

	public static void getCommentTags(ApiCallback cb, Object tag) {
		get("comments/tags", params(), cb, tag);
	}

	public static void submitComment(String orderCode, String comment, int star, ApiCallback cb, Object tag) {
		post("comments/submit", params("orderCode", orderCode, "comment", comment, "star", star), null, cb, tag);
	}

	// ---- account money

	public static void getAccountInfo(ApiCallback cb, Object tag) {
		get("account/info", params(), cb, tag);
	}

	public static void getBalance(ApiCallback cb, Object tag) {
		get("account/balance", params(), cb, tag);
	}

	/**
	 * This overload takes only ints, so all five filters are always sent; the other overload drops
	 * null strings.
	 */
	public static void getBalanceLogs(int page, int size, int state, int type, int offset, ApiCallback cb, Object tag) {
		get("account/balanceLogs", params("page", page, "size", size, "state", state, "type", type, "offset", offset), cb, tag);
	}

	public static void getBalanceLogs(String startTime, String endTime, String order, String state, String type,
			int page, int size, ApiCallback cb, Object tag) {
		get("account/balanceLogs", params("startTime", startTime, "endTime", endTime, "order", order, "state", state,
				"type", type, "page", page, "size", size), cb, tag);
	}

	public static void loadWithdrawInfo(ApiCallback cb, Object tag) {
		get("account/withdrawInfo", params(), cb, tag);
	}

	public static void withdraw(int amount, ApiCallback cb, Object tag) {
		post("account/withdraw", params("amount", amount), null, cb, tag);
	}

	public static void recharge(String amount, int paymentType, ApiCallback cb, Object tag) {
		// amount is a String here, sent exactly as given, while withdraw takes an int.
		post("account/recharge", params("amount", amount, "paymentType", paymentType), null, cb, tag);
	}

	// ---- the requests

	/** Name-value pairs, nulls left out. */
	private static Map<String, String> params(Object... pairs) {
		// Insertion order is kept, so parameters appear in the order they were given.
		Map<String, String> params = new LinkedHashMap<>();
		// Walks key-value pairs: an odd trailing argument is ignored, and a null value drops its
		// key. For example, params("type", 2, "name", null, "x") gives {type=2}.
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				// Keys must be Strings or the cast throws; values go through String.valueOf, so 3
				// becomes "3".
				params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
			}
		}
		return params;
	}

	/** A model's fields as parameters: plain values as they are, lists and objects as JSON. */
	private static Map<String, String> params(Object model) {
		Map<String, String> params = new LinkedHashMap<>();
		// Gson skips null fields by default, so unset fields send nothing; a null model, or one
		// that is not a JSON object, makes getAsJsonObject throw.
		JsonObject json = new Gson().toJsonTree(model).getAsJsonObject();
		for (Map.Entry<String, JsonElement> field : json.entrySet()) {
			JsonElement value = field.getValue();
			// Primitives go as plain text, so the number 1.5 becomes "1.5" and strings lose their
			// quotes; arrays and objects go as compact JSON such as [1,2].
			params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
		}
		return params;
	}

	private static void get(String path, Map<String, String> params, ApiCallback cb, Object tag) {
		// Base and path are joined by plain concatenation; HttpUrl.parse returns null for an
		// unparseable result, which makes newBuilder throw.
		HttpUrl.Builder url = HttpUrl.parse(ApiUrls.getBaseUrl() + path).newBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// addQueryParameter percent-encodes names and values, so callers pass raw text.
			url.addQueryParameter(param.getKey(), param.getValue());
		}
		send(new Request.Builder().url(url.build()).get(), true, cb, tag);
	}

	/** A form, or a multipart form carrying the file at filePath as "file". */
	private static void post(String path, Map<String, String> params, String filePath, ApiCallback cb, Object tag) {
		RequestBody body;
		// An empty or null filePath gives a URL-encoded form; otherwise every parameter becomes a
		// multipart text part.
		if (TextUtils.isEmpty(filePath)) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue());
			}
			body = form.build();
		} else {
			File file = new File(filePath);
			MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.addFormDataPart(param.getKey(), param.getValue());
			}
			// OkHttp reads the file only while writing the request, so a missing file surfaces as
			// a connection failure.
			form.addFormDataPart("file", file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
			body = form.build();
		}
		send(new Request.Builder().url(ApiUrls.getBaseUrl() + path).post(body), false, cb, tag);
	}

	private static void send(Request.Builder builder, final boolean cached, final ApiCallback cb, Object tag) {
		// The token is read at send time, so a request sent before login goes out without the
		// header.
		String token = User.getInstance().token;
		if (!TextUtils.isEmpty(token)) {
			builder.header("_token", token);
		}
		final Request request = builder.tag(tag).build();
		// enqueue runs the call on OkHttp's dispatcher threads, so the callbacks below never run
		// on the main thread.
		OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Covers timeouts, refused connections and cancellation; a null errorCode marks a
				// connection failure.
				deliver(call, null, null, "网络连接失败");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String text;
				try {
					// Reads the whole body into memory; any HTTP status with a readable body goes
					// on to JSON parsing.
					text = response.body().string();
				} catch (IOException e) {
					deliver(call, null, null, "网络连接失败");
					return;
				}
				JsonObject json;
				try {
					// Malformed text and valid JSON that is not an object, such as an array, both
					// throw RuntimeExceptions and are reported as a server error.
					json = new JsonParser().parse(text).getAsJsonObject();
				} catch (RuntimeException e) {
					deliver(call, null, null, "服务器错误");
					return;
				}
				if (json.has("success") && json.get("success").getAsBoolean()) {
					// The entities are re-serialized, so {"id":1} stays an object literal and a
					// string keeps its quotes. An absent field yields the text "null", so
					// onSuccess never gets a Java null.
					String data = json.has("entities") ? json.get("entities").toString() : "null";
					if (cached) {
						// Keyed by the full URL with its query string; posts and failures are
						// never cached.
						RequestManager.put(request.url().toString(), data);
					}
					deliver(call, data, null, null);
				} else {
					// Either value is null when missing, so ApiCallback's default shows no toast
					// for an answer without msg.
					deliver(call, null, string(json, "errorCode"), string(json, "msg"));
				}
			}

			private void deliver(final Call call, final String data, final String errorCode, final String msg) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// Checked on the main thread at delivery time, so a call canceled after
						// its answer arrived delivers nothing, and onFinish is skipped as well.
						if (call.isCanceled() || cb == null) {
							return;
						}
						// A non-null data marks success, since the success path always passes a
						// string.
						if (data != null) {
							cb.onSuccess(data);
						} else {
							cb.onFailure(errorCode, msg);
						}
						cb.onFinish();
					}
				});
			}
		});
	}

	private static String string(JsonObject json, String name) {
		// Returns null for an absent or JSON-null field; a number comes back as text, so an
		// errorCode of 5 yields "5".
		return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
	}
}
