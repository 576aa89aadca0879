/*
 * Wraps a token-based login service in a lazily created singleton that sends each network call as
 * a Volley POST with form fields and reports results through the callback interfaces declared at
 * the end. init must store the context and config before the first getInstance, because the
 * constructor builds the request queue from that context and every request reads its URL and
 * client credentials from config. Login methods post to the authorize URL, trade the returned code
 * for tokens, and persist uid, token, lifetime, refresh token and save time in the "authroize"
 * preferences. getToken serves that cached token until ten minutes before expiry and refreshes it
 * otherwise. The account methods send their own request only after getToken reports "200", while
 * SMS sending uses a separate guest token cached in "authroize_tmp".
 */
package com.calnovia.authorize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calnovia.application.NetBaseApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class AuthroizeTool {

	/**
	 * Set only by init. The request queue and every preferences read or write go through it, so it
	 * must be set before getInstance or any token method runs.
	 */
	private static Context context; // 上下文
	private RequestQueue mQueue;
	/**
	 * Read when each request is built, so its URLs, client id, secret and redirect URL must be
	 * filled in before the first request is queued.
	 */
	public static AuthroizeConfig config; // 设置的对象
	/**
	 * These values match the account_type codes that unbind3rdAccountRequest sends: 1 for QQ, 2
	 * for wb, 3 for wx.
	 */
	public static final int UN_BINED_QQ = 1;
	public static final int UN_BINED_WB = 2;
	public static final int UN_BINED_WX = 3;

	/**
	 * The single shared instance, built on the first getInstance call.
	 */
	private static AuthroizeTool tool;
	/**
	 * Milliseconds, used as the initial timeout in every retry policy below.
	 */
	private int mTimeout = 20000; // 超时(20s)

	// 创建请求队列
	private AuthroizeTool() {

		// Reads the static context, so init has to come first.
		mQueue = Volley.newRequestQueue(context);
	}

	public static AuthroizeTool getInstance() {
		// Built once. A later init updates context and config but keeps the queue made from the
		// first context.
		if (tool == null) {
			tool = new AuthroizeTool();
		}
		return tool;
	}

	/**
	 * 初始化app配置
	 * 
	 * @param cxt
	 * @param config
	 */
	public static void init(Context cxt, AuthroizeConfig config) {

		// Only stores the two values. No request is sent and the singleton is not touched.
		context = cxt;
		AuthroizeTool.config = config;
	}

	/**
	 *
	 * 用户密码登录
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param authroizeCallBack
	 *            回调
	 */
	public void authroizePwd(String username, String password,
			AuthroizeCallBack authroizeCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		// auth_type picks the login mode on the server. sendAuthroize adds the client fields
		// around these entries.
		params.put("auth_type", "pwd");
		params.put("username", username);
		params.put("password", password);
		sendAuthroize(params, authroizeCallBack);
	}

	/**
	 * 手机验证码登录
	 * 
	 * @param phone
	 *            手机
	 * @param code
	 *            手机验证码
	 * @param zone
	 *            区号
	 * @param authroizeCallBack
	 *            回调
	 */
	public void authroizePhone(String phone, String code, String zone,
			AuthroizeCallBack authroizeCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		// Verification-code login sends zone, phone and the SMS code together.
		params.put("auth_type", "phone");
		params.put("phone_zone", zone);
		params.put("phone", phone);
		params.put("code", code);
		sendAuthroize(params, authroizeCallBack);
	}

	/**
	 * 
	 * 仅手机号登录
	 * 
	 * @param phone
	 * @param zone
	 * @param authroizeCallBack
	 */
	public void authroizePhone2(String phone, String zone,
			AuthroizeCallBack authroizeCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		// This mode sends only phone and zone, plus a fixed secret value in place of a
		// user-supplied code.
		params.put("auth_type", "phone_secret");
		params.put("phone_zone", zone);
		params.put("phone", phone);
		params.put("secret", "PHONE_SECRET_PLACEHOLDER");
		sendAuthroize(params, authroizeCallBack);
	}

	/**
	 * 其他的登录方式(xl)
	 * 
	 * @param logintype
	 * @param uid
	 * @param token
	 * @param appid
	 */
	public void authroizeUid(String logintype, String uid, String token,
			String appid, AuthroizeCallBack authroizeCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		// The caller's login type goes straight into auth_type, together with the third-party uid,
		// app id and token.
		params.put("auth_type", logintype);
		params.put("uid", uid);
		params.put("app_id", appid);
		params.put("access_token", token);
		sendAuthroize(params, authroizeCallBack);
	}

	/**
	 * 游客登录
	 */
	public void authroizeTmp(AuthroizeCallBack authroizeCallBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("auth_type", "tmp");
		// Guest login adds nothing but the client secret to the common fields.
		params.put("client_secret", config.clientSecret);
		sendAuthroize(params, authroizeCallBack);
	}

	/**
	 * 提交身份验证
	 * 
	 * @param params
	 *            参数
	 * @param authroizeCallBack
	 *            回调
	 */
	private void sendAuthroize(final Map<String, String> params,
			final AuthroizeCallBack authroizeCallBack) {

		// The anonymous listeners below can only capture final locals, so the callback is copied
		// into one.
		final AuthroizeCallBack callback = authroizeCallBack;

		// First of two steps: this POST returns an authorization code, and accessToken turns it
		// into tokens.
		StringRequest request = new StringRequest(Method.POST,
				config.AuthroizeUrl, new Listener<String>() {

					@Override
					public void onResponse(String arg0) {

						Log.e("Autho", "" + arg0);

						JSONObject jsonObj = JsonTools.getJSONObject(arg0);

						String status = JsonTools.getString(jsonObj,
								"server_status");

						// server_status is compared as a string, so a missing field or unparsable
						// body takes the error branch.
						if ("200".equals(status)) {

							String code = JsonTools.getString(jsonObj, "code");

							// The callback is not called here. accessToken answers it after the
							// second request ends.
							accessToken(code, callback);
						} else {

							String error_description = JsonTools.getString(
									jsonObj, "error_description");

							String server_error = JsonTools.getString(jsonObj,
									"server_error");

							// Uses error_description when it is non-empty and falls back to
							// server_error, so msg can still be empty.
							String msg = "";
							if (!TextUtils.isEmpty(error_description)) {
								msg = error_description;
							} else {
								msg = server_error;
							}

							// "803" marks a server-side refusal of the login, distinct from the
							// "400" network failure below.
							callback.onAuthroizeBack("803", msg, null, null);
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

						// Network error or timeout after the one retry. No message comes from the
						// server in this case.
						callback.onAuthroizeBack("400", "认证失败", null, null);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// Volley calls getParams when it encodes the body, so the timestamp is taken at
				// send time, not when the login method was called.
				Map<String, String> map = new HashMap<String, String>();

				map.put("client_id", config.clientId);
				map.put("response_type", "code");
				map.put("state", "3");
				map.put("display", "sdk");
				map.put("redirect_uri", config.redirectURL);
				map.put("timestamp", "" + System.currentTimeMillis());

				// Caller entries are copied after the fixed ones, so a caller key such as "state"
				// would replace the default value.
				if (params != null) {
					for (Entry<String, String> msg : params.entrySet()) {
						Log.e("Autho", msg.getKey());
						map.put(msg.getKey(), msg.getValue());
					}
				}

				Log.e("Autho-MAP===>", map.keySet().toString());

				return map;
			}
		};

		// Allows one retry after a 20 s timeout, and the retry timeout stays 20 s because the
		// multiplier is 1.
		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1, 1f));

		mQueue.add(request);

		return;
	}

	/**
	 * 获取access_token
	 * 
	 * @param code
	 * @param authroizeCallBack
	 */
	private void accessToken(String code,
			final AuthroizeCallBack authroizeCallBack) {

		// Final copy so getParams can put the code into the body.
		final String code2 = code;

		final AuthroizeCallBack callback = authroizeCallBack;

		StringRequest request = new StringRequest(Method.POST,
				config.accessTokenUrl, new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.e("Autho", "accessToken response received");

						JSONObject jsonObj = JsonTools.getJSONObject(arg0);

						String status = JsonTools.getString(jsonObj,
								"server_status");
						if ("200".equals(status)) {
							String access_token = JsonTools.getString(jsonObj,
									"access_token");
							// getToken compares this against elapsed seconds, so it is taken to be
							// a lifetime in seconds.
							int expires_in = JsonTools.getInt(jsonObj,
									"expires_in");
							String uid = JsonTools.getString(jsonObj, "uid");
							String refresh_token = JsonTools.getString(jsonObj,
									"refresh_token");

							// Saved before the callback runs, so a getToken issued from inside the
							// callback already sees the new token.
							saveToken(uid, access_token, expires_in,
									refresh_token);

							callback.onAuthroizeBack("200", "认证成功",
									access_token, uid);
						} else {
							// "900" means the code exchange was refused after the login step
							// itself succeeded.
							callback.onAuthroizeBack("900", "认证失败", null, null);
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onAuthroizeBack("400", "认证失败", null, null);

					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();

				map.put("client_id", config.clientId);
				// Unlike the login step, the exchange sends the client secret together with the
				// code.
				map.put("client_secret", config.clientSecret);
				map.put("grant_type", "authorization_code");
				map.put("code", code2);
				map.put("redirect_uri", config.redirectURL);
				map.put("timestamp", "" + System.currentTimeMillis());

				return map;
			}
		};

		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1, 1f));

		mQueue.add(request);

		return;
	}

	/**
	 * 刷新access_token
	 *
	 */
	public void refreshToken(final AuthroizeCallBack authroizeCallBack) {

		// Read once to decide whether a request is worth sending at all.
		final String refresh_token = getRefreshToken();
		final AuthroizeCallBack callback = authroizeCallBack;

		Log.e("Autho", TextUtils.isEmpty(refresh_token) + "!!!");

		// 无用户登录返回
		if (TextUtils.isEmpty(refresh_token)) {
			// "802" means no stored refresh token, for example before any login or after logOut.
			callback.onAuthroizeBack("802", "无登录信息", null, null);
			return;
		}

		// 发送
		StringRequest request = new StringRequest(Method.POST,
				config.accessTokenUrl, new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.e("Autho", "refreshToken response received");

						JSONObject jsonObj = JsonTools.getJSONObject(arg0);
						String status = JsonTools.getString(jsonObj,
								"server_status");

						if ("200".equals(status)) {
							String access_token = JsonTools.getString(jsonObj,
									"access_token");
							int expires_in = JsonTools.getInt(jsonObj,
									"expires_in");

							// The refresh response's uid is not used. The uid saved at login is
							// kept and returned.
							String uid = context.getSharedPreferences(
									"authroize", Context.MODE_PRIVATE)
									.getString("uid", "");

							// The same refresh token is stored again next to the new access token
							// and lifetime.
							saveToken(uid, access_token, expires_in,
									refresh_token);
							callback.onAuthroizeBack("200", "认证成功",
									access_token, uid);
						} else {
							// Any server_status other than "200" is passed through unchanged, so
							// callers can get codes beyond those listed in AuthroizeCallBack.
							callback.onAuthroizeBack(status, "refreshToken已过期", null,
									null);
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onAuthroizeBack("400", "认证失败", null, null);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("client_id", config.clientId);
				map.put("client_secret", config.clientSecret);
				map.put("grant_type", "refresh_token");
				map.put("timestamp", "" + System.currentTimeMillis());
				// Reads the stored refresh token again at body-encoding time instead of using the
				// value captured above.
				map.put("refresh_token", getRefreshToken());
				return map;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1, 1f));
		mQueue.add(request);
		return;
	}

	/**
	 * 从SP获取refresh_token
	 * 
	 * @return
	 */
	private String getRefreshToken() {
		// Returns "" when nothing is stored. checkUserLogin and refreshToken treat "" as logged
		// out.
		return context.getSharedPreferences("authroize", Context.MODE_PRIVATE)
				.getString("refreshToken", "");
	}

	/**
	 * 保存信息
	 * 
	 * @param uid
	 * @param access_token
	 * @param expire_in
	 * @param refresh_token
	 */
	private void saveToken(String uid, String access_token, long expire_in,
			String refresh_token) {
		// Writes the five keys that getToken, refreshToken and logOut all share.
		Editor editor = context.getSharedPreferences("authroize",
				Context.MODE_PRIVATE).edit();
		editor.putString("uid", uid);
		editor.putString("token", access_token);
		editor.putLong("expiresIn", expire_in);
		editor.putString("refreshToken", refresh_token);
		editor.putLong("time", System.currentTimeMillis());
		// commit writes synchronously, so the values are on disk before the success callback
		// fires.
		editor.commit();
		return;
	}

	/**
	 * 返回token和uid
	 * 
	 * @param authroizeCallBack
	 */
	public void getToken(AuthroizeCallBack authroizeCallBack) {

		SharedPreferences spf = context.getSharedPreferences("authroize",
				Context.MODE_PRIVATE);

		// Default -3600000 ms when "time" was never saved, so elapsed time is now plus one hour
		// and the expiry test below fails, forcing a refresh.
		long time = System.currentTimeMillis() - spf.getLong("time", -60 * 60
				* 1000);

		// Keeps a 600 s margin: a stored lifetime of 7200 gives 6600, and the 3600 default gives
		// 3000.
		long expires = spf.getLong("expiresIn", 60 * 60) - 600;

		// Converts milliseconds to whole seconds, e.g. 1234567 ms becomes 1234.
		time = (long) (time / 1000.0);

		String access_token = spf.getString("token", "");
		String uid = spf.getString("uid", "");

		// Example: saved 1000 s ago with expiresIn 7200, 1000 < 6600, so the cached token is
		// returned without any request.
		if (time < expires) {
			authroizeCallBack.onAuthroizeBack("200", "认证成功", access_token, uid);
		} else {

			// The refresh result goes to the same callback, so callers get either the cached token
			// or a refresh outcome.
			refreshToken(authroizeCallBack);
		}
	}

	/**
	 * 判断是否有用户登录
	 * 
	 * @return
	 */
	public boolean checkUserLogin() {

		String refresh_token = getRefreshToken();
		// Logged in means a non-empty stored refresh token. The access token's age is not checked
		// here.
		if (TextUtils.isEmpty(refresh_token)) {

			return false;
		} else {

			return true;
		}

	}

	/**
	 * 注销，清除用户信息
	 * 
	 * @return
	 */
	public boolean logOut() {
		// Blanks the stored values. With expiresIn 0 the next getToken compares against -600,
		// refreshes, finds no refresh token and reports "802".
		Editor editor = context.getSharedPreferences("authroize",
				Context.MODE_PRIVATE).edit();
		editor.putString("uid", "");
		editor.putString("token", "");
		editor.putLong("expiresIn", 0);
		editor.putString("refreshToken", "");
		editor.putLong("time", System.currentTimeMillis());
		editor.commit();
		// Returns true in every case.
		return true;
	}

	/**
	 * 获取用户信息
	 * 
	 *            成功返回json 服务端失败返回错误信息 网络失败返回null
	 */
	public void getUserInfo(final UserInfoBack callback) {
		// Gets a valid token first. The user-info request is only built inside this callback.
		getToken(new AuthroizeCallBack() {

					// 认证成功后回调
					@Override
					public void onAuthroizeBack(String backStatus,
							String backMsg, final String token, final String uid) {

						if ("200".equals(backStatus)) {

						} else {

							// Only "400", a network failure during refresh, triggers the
							// application's logoutID. Other refusals just return null.
							if ("400".equals(backStatus)) {

								NetBaseApplication base = (NetBaseApplication) context
										.getApplicationContext();

								base.logoutID();
							}
							// Null for every getToken failure, the same result as a network error
							// on the info request.
							callback.onUserInfoBack(null);
							return;
						}

						StringRequest request = new StringRequest(
								Method.POST, config.UserInfoUrl,
								new Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										Log.e("Autho", "" + arg0);

										JSONObject jsonObj = JsonTools
												.getJSONObject(arg0);
										String status = JsonTools.getString(
												jsonObj, "server_status");

										if ("200".equals(status)) {

											// On success the whole response JSON is passed back.
											// On a server error only a message string is, so
											// callers tell them apart by content.
											callback.onUserInfoBack(arg0);
										} else {
											String error_description = JsonTools
													.getString(jsonObj,
															"error_description");
											String server_error = JsonTools
													.getString(jsonObj,
															"server_error");

											String msg = "";
											if (!TextUtils
													.isEmpty(error_description)) {
												msg = error_description;
											} else {
												msg = server_error;
											}
											callback.onUserInfoBack(msg);
										}

									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										// Null means the network request itself failed.
										callback.onUserInfoBack(null);
									}
								}) {

							@Override
							protected Map<String, String> getParams()
									throws AuthFailureError {
								Map<String, String> map = new HashMap<String, String>();
								map.put("access_token", token);
								map.put("uid", uid);

								Log.e("test", "uid:" + uid);

								map.put("timestamp", "" + System.currentTimeMillis());
								return map;
							}
						};

						request.setRetryPolicy(new DefaultRetryPolicy(
								mTimeout, 1, 1f));

						mQueue.add(request);

					}
				});
	}

	/**
	 * 修改用户信息
	 * 
	 *            成功返回json 失败返回null
	 */
	public void editUserInfo(final UserInfoBack callback, String newPassword,
			String newUsername, String newMail, String newGener,
			String newPhotoUrl, String newAddress, String newBrief,
			String birthy) {
		// Passes an empty truename, which the isEmpty check below drops, so real_name is not sent.
		editUserInfo(callback, newPassword, newUsername, newMail, newGener,
				newPhotoUrl, newAddress, newBrief, birthy, "");
	}

	public void editUserInfo(final UserInfoBack callback, String newPassword,
			String newUsername, String newMail, String newGener,
			String newPhotoUrl, String newAddress, String newBrief,
			String birthy, String truename) {
		// Final copies so the nested getParams can read the arguments.
		final String password = newPassword;
		final String username = newUsername;
		final String mail = newMail;
		final String gender = newGener;
		final String avatar = newPhotoUrl;
		final String address = newAddress;
		final String brief = newBrief;
		final String birth = birthy;

		final String real_name = truename;

		getToken(new AuthroizeCallBack() {

					// 认证成功后回调
					@Override
					public void onAuthroizeBack(String backStatus,
							String backMsg, final String token, final String uid) {

						Log.e("Autho", "editUserInfo getToken:" + backStatus);

						if ("200".equals(backStatus)) {

						} else {
							// Any status other than "200", including "802" when no user is stored,
							// gives null without sending the edit.
							callback.onUserInfoBack(null);
							return;
						}

						StringRequest request = new StringRequest(
								Method.POST, config.EditUserInfoUrl,
								new Listener<String>() {

									@Override
									public void onResponse(String arg0) {
										Log.e("Autho", "" + arg0);

										JSONObject jsonObj = JsonTools
												.getJSONObject(arg0);
										String status = JsonTools.getString(
												jsonObj, "server_status");

										if ("200".equals(status)) {
											callback.onUserInfoBack(arg0);
										} else {
											// Unlike getUserInfo, a server error here gives null
											// and not a message.
											callback.onUserInfoBack(null);
										}

									}
								}, new ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError arg0) {
										callback.onUserInfoBack(null);
									}
								}) {

							@Override
							protected Map<String, String> getParams()
									throws AuthFailureError {
								Map<String, String> map = new HashMap<String, String>();
								map.put("access_token", token);
								map.put("uid", uid);
								map.put("timestamp", ""
										+ System.currentTimeMillis());

								// Null or empty arguments are left out of the body. Only fields
								// with text are sent.
								if (!TextUtils.isEmpty(password)) {
									map.put("password", password);
								}
								if (!TextUtils.isEmpty(username)) {
									map.put("nick_name", username);
								}
								if (!TextUtils.isEmpty(mail)) {
									map.put("email", mail);
								}
								if (!TextUtils.isEmpty(gender)) {
									map.put("gender", gender);
								}
								if (!TextUtils.isEmpty(avatar)) {
									// The single URL is sent as both the large and the small
									// avatar.
									map.put("avatar_large", avatar);
									map.put("avatar_small", avatar);
								}
								if (!TextUtils.isEmpty(address)) {
									map.put("address_normal", address);
								}
								if (!TextUtils.isEmpty(brief)) {
									map.put("brief", brief);
								}
								if (!TextUtils.isEmpty(birth)) {
									map.put("birthday", birth);
								}

								if (!TextUtils.isEmpty(real_name)) {
									map.put("real_name", real_name);
								}

								String outmsg = "";

								// Builds a query-style string for the log with password and
								// access_token masked. It keeps a trailing "&".
								if (map != null && map.size() > 0) {

									for (Entry<String, String> msg : map
											.entrySet()) {

										String key = msg.getKey();
										// 日志中隐藏密码和令牌
										String value = ("password".equals(key) || "access_token"
												.equals(key)) ? "***" : msg.getValue();
										outmsg += key;
										outmsg += "=";
										outmsg += value;
										outmsg += "&";
									}
								}

								Log.e("Autho", "editUserInfo send:"
										+ config.EditUserInfoUrl + "?"
										+ outmsg);

								return map;
							}
						};

						request.setRetryPolicy(new DefaultRetryPolicy(
								mTimeout, 1, 1f));

						mQueue.add(request);

						Log.e("Autho", "editUserInfo send:"
								+ config.EditUserInfoUrl);

					}
				});
	}

	/**
	 * 绑定电话和账号
	 * 
	 * @param phone
	 *            手机号
	 * @param zone
	 *            区码
	 * @param vcode
	 *            验证码
	 * @param callback
	 *            回调
	 * 
	 */
	public void bindPhone(final String phone, final String zone,
			final String vcode, final BindCallBack callback) {

		// Binding needs a valid user token. Without "200" the callback gets false and nothing is
		// sent.
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String backStatus, String backMsg,
					final String authToken, final String uid) {

				if (!"200".equals(backStatus)) {
					callback.onBindBack(false);
					return;
				}
				StringRequest request = new StringRequest(Method.POST,
						config.bindUrlPhone, new Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e("Autho", "" + response);
								JSONObject jsonObj = JsonTools
										.getJSONObject(response);
								String result = JsonTools.getString(jsonObj,
										"server_status");

								String result2 = JsonTools.getString(jsonObj,
										"status");

								// Success needs both server_status "200" and status "1". Any other
								// pair reports false.
								if ("200".equals(result)) {
									if ("1".equals(result2)) {
										callback.onBindBack(true);
									} else {
										callback.onBindBack(false);
									}

								} else {
									callback.onBindBack(false);
								}

							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								callback.onBindBack(false);
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("access_token", authToken);
						map.put("uid", uid);
						map.put("phone_zone", zone);
						map.put("phone", phone);
						map.put("code", vcode);
						map.put("timestamp", "" + System.currentTimeMillis());

						return map;
					}

				};

				request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1,
						1.0f));
				mQueue.add(request);
			}
		});

	}

	/**
	 * @param type
	 *            xl qq wx
	 * @param uid_3rd
	 * @param token_3rd
	 * @param callback
	 */

	public void bind3rdAccountRequest(final String type, final String uid_3rd,
			final String token_3rd, final BindCallBack callback) {

		Log.e("yk", "bind3rdAccountRequest");
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String backStatus, String backMsg,
					final String authToken, final String uid) {
				Log.e("yk", "getToken" + backStatus);
				if (!"200".equals(backStatus)) {

					callback.onBindBack(false);
					return;
				}

				// Starts at the SINA URL, so a type other than "xl", "qq" or "wx" also posts
				// there.
				String url = config.bindUrlSINA;
				if ("xl".equals(type)) {
					url = config.bindUrlSINA;
				} else if ("qq".equals(type)) {
					url = config.bindUrlQQ;
				} else if ("wx".equals(type)) {
					url = config.bindUrlWX;
				}

				StringRequest request = new StringRequest(Method.POST, url,
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e("Autho", "" + response);
								JSONObject jsonObj = JsonTools
										.getJSONObject(response);

								String result = JsonTools.getString(jsonObj,
										"server_status");

								String result2 = JsonTools.getString(jsonObj,
										"status");

								if ("200".equals(result)) {
									if ("1".equals(result2)) {
										callback.onBindBack(true);
									} else {
										callback.onBindBack(false);
									}

								} else {
									callback.onBindBack(false);
								}

							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								callback.onBindBack(false);
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("access_token", authToken);
						map.put("uid", uid);
						// Keys carry the type as a prefix, e.g. type "wx" gives "wx_uid" and
						// "wx_access_token".
						map.put(type + "_uid", uid_3rd);
						map.put(type + "_access_token", token_3rd);
						map.put("timestamp", "" + System.currentTimeMillis());

						Log.e("yk", "uid:" + uid);
						Log.e("yk", type + "_uid:" + uid_3rd);

						return map;
					}

				};
				request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1,
						1.0f));
				mQueue.add(request);
				Log.e("yk", "send " + url);
			}
		});

	}

	/**
	 *
	 * @param account_type
	 *            1.QQ 2.wb 3.wx
	 * @param callback
	 */
	public void unbind3rdAccountRequest(final int account_type,
			final BindCallBack callback) {

		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String backStatus, String backMsg,
					final String authToken, final String uid) {
				Log.e("yk", "getToken" + backStatus);
				// A token failure ends the call with false before any unbind request is queued.
				if (!"200".equals(backStatus)) {

					callback.onBindBack(false);
					return;
				}
				Log.e("yk", "unbind3rdAccountRequest");
				StringRequest request = new StringRequest(Method.POST,
						config.unbindThiedAccount, new Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e("unbind3rdAccountRequest", "" + response);
								JSONObject jsonObj = JsonTools
										.getJSONObject(response);

								String result = JsonTools.getString(jsonObj,
										"server_status");

								String result2 = JsonTools.getString(jsonObj,
										"status");

								if ("200".equals(result)) {
									if ("1".equals(result2)) {
										callback.onBindBack(true);
									} else {
										callback.onBindBack(false);
									}

								} else {
									callback.onBindBack(false);
								}

							}
						}, new ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								callback.onBindBack(false);
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> map = new HashMap<String, String>();
						map.put("access_token", authToken);
						map.put("uid", uid);
						// The int is sent as its decimal string, e.g. UN_BINED_WX becomes "3".
						map.put("account_type", account_type + "");

						map.put("timestamp", "" + System.currentTimeMillis());

						return map;
					}

				};
				request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1,
						1.0f));
				mQueue.add(request);
			}
		});
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param phoneZone
	 * @param phone
	 * @param code
	 * @param callback
	 */
	public void checkPhoneCode(final String phoneZone, final String phone,
			final String code, final BindCallBack callback) {

		Log.e("yk", "checkPhoneRegisted:phoneZone:" + phoneZone + " phone:"
				+ phone + " code:" + code);

		// Needs no user token. Only zone, phone, code and a timestamp are posted.
		StringRequest request = new StringRequest(Method.POST,
				config.checkPhoneCode, new Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.e("checkPhoneRegisted", "" + response);

						JSONObject jsonObj = JsonTools.getJSONObject(response);

						String result = JsonTools.getString(jsonObj,
								"server_status");
						String result2 = JsonTools.getString(jsonObj, "status");
						if ("200".equals(result)) {
							if ("1".equals(result2)) {
								callback.onBindBack(true);
								// Returning here keeps the final false call below from also
								// running.
								return;// 验证通过
							}
						}
						callback.onBindBack(false);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure reports false, the same as a wrong code.
						callback.onBindBack(false);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone_zone", phoneZone);
				map.put("phone", phone);
				map.put("code", code);
				map.put("timestamp", "" + System.currentTimeMillis());
				return map;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 检查账号绑定状态
	 * 
	 * @param phoneZone
	 * @param phone
	 * @param callback
	 */
	public void checkPhoneRegisted(final String phoneZone, final String phone,
			final BindCallBack callback) {

		Log.e("yk", "checkPhoneRegisted");

		// Needs no token. Only zone, phone and a timestamp are posted.
		StringRequest request = new StringRequest(Method.POST,
				config.checkPhoneBind, new Listener<String>() {
					@Override
					public void onResponse(String response) {

						Log.e("checkPhoneRegisted", "" + response);

						// An empty body goes to onNetError, while a Volley network error below
						// reports onBindBack(false).
						if (TextUtils.isEmpty(response)) {
							callback.onNetError();
							return;
						}
						JSONObject jsonObj = JsonTools.getJSONObject(response);

						String result = JsonTools.getString(jsonObj,
								"server_status");
						String result2 = JsonTools.getString(jsonObj, "status");
						if ("200".equals(result)) {
							if ("1".equals(result2)) {
								callback.onBindBack(true);
								// Returning here keeps the final false call below from also
								// running.
								return;// 已绑定
							}
						}
						callback.onBindBack(false);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						callback.onBindBack(false);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone_zone", phoneZone);
				map.put("phone", phone);
				map.put("timestamp", "" + System.currentTimeMillis());
				return map;
			}
		};
		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1, 1.0f));
		mQueue.add(request);
	}

	/**
	 * 发送短信回调
	 */
	public interface SendMSGCallBack {
		/**
		 * Called only when the SMS response has server_status "200" and status "1".
		 */
		public abstract void onSendMsgSuccess();

		/**
		 * Gets the raw response on a server refusal, a fixed notice when no guest token could be
		 * fetched over the network, and "" otherwise.
		 */
		public abstract void onSendMsgError(String error);
	}

	/**
	 * 发送短信 - step1 - 获取游客的access token 将令牌传给step2 - 用于请求服务器发送短信
	 * 
	 * @param phoneZone
	 * @param phone
	 * @param sendMSGCallBack
	 */
	public void sendSMS(final String phoneZone, final String phone,
			final SendMSGCallBack sendMSGCallBack) {

		// Step one fetches a guest token. Step two, sendSMSrequest, runs only if that step reports
		// "200".
		getTempToken(new AuthroizeCallBack() {

			// 认证成功后回调
			@Override
			public void onAuthroizeBack(String backStatus, String backMsg,
					final String tempToken, String uid) {

				if ("200".equals(backStatus)) {

					// 获取access_token成功，发送请求
					sendSMSrequest(phoneZone, phone, tempToken, sendMSGCallBack);

				} else if ("404".equals(backStatus)) {
					// "404" is the status getTempToken reports from its network error listener.
					if (sendMSGCallBack != null) {
						sendMSGCallBack.onSendMsgError("无网络访问，请检查网络连接");
					}
				} else {
					if (sendMSGCallBack != null) {
						// Other statuses, such as a server refusal of the guest token, get an
						// empty message.
						sendMSGCallBack.onSendMsgError("");
					}
				}

			}
		});

	}

	/**
	 * 获取游客Token，获取到回调通知
	 * 
	 * @param authroizeCallBack
	 */
	public void getTempToken(final AuthroizeCallBack authroizeCallBack) {

		// Kept in its own preferences file so the guest token never overwrites the user's token.
		SharedPreferences spf = context.getSharedPreferences(
				"authroize_tmp", Context.MODE_PRIVATE);
		// Same expiry arithmetic as getToken: elapsed seconds against the stored lifetime minus
		// 600 s.
		long time = System.currentTimeMillis()
				- spf.getLong("time", -60 * 60 * 1000);
		long expires = spf.getLong("expiresIn", 60 * 60) - 600;

		time = (long) (time / 1000.0);
		String access_token = spf.getString("token", "");

		if (time < expires) {
			// A cached guest token has no user, so uid is "".
			authroizeCallBack.onAuthroizeBack("200", "", access_token, "");
		} else {

			// 游客身份登录
			StringRequest request = new StringRequest(Method.POST,
					config.accessTokenUrl, new Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							Log.e("Autho", "tempToken response received");

							JSONObject jsonObj = JsonTools.getJSONObject(arg0);

							String status = JsonTools.getString(jsonObj,
									"server_status");

							// When status is not "200", access_token stays "" and that empty value
							// is what gets saved.
							String access_token = "";
							if ("200".equals(status)) {
								access_token = JsonTools.getString(jsonObj,
										"access_token");
							}
							int expires_in = JsonTools
									.getInt(jsonObj, "expires_in");

							// Saves whatever was received with the current time, whether or not
							// the status was "200".
							saveTempToken(access_token, expires_in);

							// The server status is passed through, so sendSMS only continues on
							// "200".
							authroizeCallBack.onAuthroizeBack(status, "",
									access_token, "");
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							Log.e("yk", "onFailure " + arg0);
							// "404" together with empty strings lets sendSMS show the no-network
							// message.
							authroizeCallBack.onAuthroizeBack("404", "", "", "");
						}
					}) {

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {

					Map<String, String> map = new HashMap<String, String>();

					map.put("client_id", config.clientId);
					map.put("client_secret", config.clientSecret);
					// client_credentials asks for a token tied to the client, with no user
					// involved.
					map.put("grant_type", "client_credentials");
					map.put("timestamp", "" + System.currentTimeMillis());

					return map;
				}
			};
			request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 1, 1.0f));
			mQueue.add(request);
			Log.e("yk", "send " + config.accessTokenUrl);

		}
	}

	/**
	 * 保存游客token
	 * 
	 * @param access_token
	 * @param expire_in
	 */
	private void saveTempToken(String access_token, long expire_in) {
		// Writes only token, lifetime and time. No uid or refresh token exists for a guest.
		Editor editor = context.getSharedPreferences("authroize_tmp",
				Context.MODE_PRIVATE).edit();
		editor.putString("token", access_token);
		editor.putLong("expiresIn", expire_in);
		editor.putLong("time", System.currentTimeMillis());
		// commit writes synchronously before the callback runs.
		editor.commit();
		return;
	}

	/**
	 * 发送短信
	 * 
	 * @param phoneZone
	 * @param phone
	 * @param access_token
	 * @param sendMSGCallBack
	 */
	private void sendSMSrequest(final String phoneZone, final String phone,
			final String access_token, final SendMSGCallBack sendMSGCallBack) {

		// Posts the guest token with the phone number. No user token is involved.
		StringRequest request = new StringRequest(Method.POST, config.smsUrl,
				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						Log.e("Autho", "" + arg0);

						JSONObject jsonObj = JsonTools.getJSONObject(arg0);
						String result = JsonTools.getString(jsonObj,
								"server_status");

						String result2 = JsonTools.getString(jsonObj, "status");

						// Success needs server_status "200" and status "1". Otherwise the raw
						// response goes to the error callback.
						if ("200".equals(result)) {
							if ("1".equals(result2)) {
								Log.e("yk", "sendSMSrequest OK ");
								sendMSGCallBack.onSendMsgSuccess();
							} else {
								Log.e("yk", "sendSMSrequest FAIL ");
								sendMSGCallBack.onSendMsgError(arg0);
							}

						} else {
							Log.e("yk", "sendSMSrequest FAIL ");
							sendMSGCallBack.onSendMsgError(arg0);
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure gives an empty message. The error details go to the
						// log only.
						sendMSGCallBack.onSendMsgError("");
						Log.e("yk", "Err " + arg0.toString());
						Log.e("yk", "Err " + arg0.getCause());
						Log.e("yk", "Err " + arg0.getLocalizedMessage());
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("access_token", access_token);
				map.put("phone_zone", phoneZone);
				map.put("phone", phone);
				map.put("timestamp", "" + System.currentTimeMillis());

				return map;
			}

		};
		// Zero retries, so Volley does not resend this SMS request after a timeout.
		request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 0, 1.0F));
		mQueue.add(request);

		Log.e("yk", "send " + config.smsUrl + "?");
	}

	// ########################################################################################
	// 认证回调
	public interface AuthroizeCallBack {
		/**
		 * access_token表示用户验证信息，uid有时候表示用户id
		 * 
		 * @param backStatus
		 *            认证状态 200：认证成功 其他：认证失败
		 */
		public abstract void onAuthroizeBack(String backStatus, String backMsg,
				String access_token, String uid);
	}

	// 获取用户信息回调
	public interface UserInfoBack {
		/**
		 * 获取用户信息返回
		 * 
		 * @param json
		 *            用户信息
		 */
		public abstract void onUserInfoBack(String json);

	}

	/**
	 * onBindBack reports the yes/no result of a bind, unbind or phone check. Of the methods here,
	 * only checkPhoneRegisted calls onNetError.
	 */
	public interface BindCallBack {
		/**
		 * 绑定回调
		 * 
		 * @param success 是否成功
		 */
		public abstract void onBindBack(boolean success);

		/**
		 * 返回内容为空时回调
		 */
		public abstract void onNetError();

	}

}
