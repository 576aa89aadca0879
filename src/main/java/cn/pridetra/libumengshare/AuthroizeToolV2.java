/*
 * Client for a token-based account server. A login first posts credentials to AuthroizeUrl to get
 * a code, then trades the code at accessTokenUrl for an access token, refresh token and uid, which
 * are stored in the "authroize" preferences. getToken serves the stored token until ten minutes
 * before expiry and otherwise refreshes it, and every user-scoped request (profile, binding,
 * generic send) runs inside a getToken callback. SMS uses a separate client_credentials token
 * cached in "authroize_tmp". init must run before any method, because context, config and sender
 * are static and read without checks.
 */
package cn.pridetra.libumengshare;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calnovia.net.NetSender;
import com.calnovia.net.NetSender.OnRequestBack;

import iwhere.http.JsonTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthroizeToolV2 {

	
	/**
	 * All state lives in these static fields and the preferences, so every instance and caller
	 * shares the same login.
	 */
	private static AuthroizeToolV2 tool;
	private static Context context;

	public static NetSender sender;
	public static AuthShareConfig config;

	private AuthroizeToolV2(){}
	/**
	 * Lazily creates the single instance. It carries no state of its own, so init is still
	 * required separately.
	 */
	public static AuthroizeToolV2 getInstance(){
		if(tool == null){
			tool = new AuthroizeToolV2();
		}
		return tool;
	}

	public static void init(Context context,AuthShareConfig config){
		AuthroizeToolV2.context = context;
		AuthroizeToolV2.config = config;
		sender = NetSender.getInstance(context);
	}
	
	
	/**
	 * getToken may refresh over the network first, and the request is sent from its callback. The
	 * caller's map is written with the token and uid under four keys, so it must be mutable and is
	 * changed in place.
	 */
	public void sendByGet(final String url,final Map<String, String> params,final OnRequestBack callback){
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String token,String uid) {
				
				params.put("access_token", token);
				params.put("uid", uid);
				params.put("userId", uid);
				params.put("myUserId", uid);
				
				sender.send(1, url, params, callback);
			}
		});
	}
	
	public void sendByPost(final String url,final Map<String, String> params,final OnRequestBack callback){
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String token,String uid) {
				
				params.put("access_token", token);
				params.put("uid", uid);
				params.put("userId", uid);
				params.put("myUserId", uid);
				
				sender.send(1, url, params, callback);
			}
		});
	}
	
	/**
	 * Each login variant builds only its auth_type-specific fields and leaves the two-step code
	 * and token exchange to sendAuthroize.
	 */
	public void authroizePwd(String username,String password,AuthroizeCallBack back){
		Map<String,String> params = new HashMap<String, String>();
		params.put("auth_type", "pwd");
		params.put("username", username);
		params.put("password", password);
		sendAuthroize(params, back);
	}
	
	public void authroizePhone(String phone,String code,String phone_zone ,AuthroizeCallBack back){
		Map<String,String> params = new HashMap<String, String>();
		params.put("auth_type", "phone");
		params.put("phone_zone", phone_zone);
		params.put("phone", phone);
		params.put("code", code);
		sendAuthroize(params, back);
	}
	
	/**
	 * auth_type is passed through exactly as given.
	 */
	public void authroizeUid(String auth_type,String uid,String access_token,AuthroizeCallBack back){
		Map<String,String> params = new HashMap<String, String>();
		params.put("auth_type", auth_type);
		params.put("uid", uid);
		params.put("access_token", access_token);
		sendAuthroize(params, back);
	}
	
	/**匿名登录
	 * @param back
	 */
	public void authroizeTmp(AuthroizeCallBack back){
		// Anonymous login, which sends the client secret alongside auth_type "tmp".
		Map<String,String> params = new HashMap<String, String>();
		params.put("auth_type", "tmp");
		params.put("client_secret", config.clientSecret);
		sendAuthroize(params, back);
	}
	
	/**
	 * Step one of login. The fixed fields go in first and the caller's params are copied over
	 * them, so a caller key with the same name replaces a fixed value.
	 */
	private void sendAuthroize(Map<String,String> params,final AuthroizeCallBack callback){
		Map<String,String> m = new HashMap<String, String>();
		m.put("client_id", config.clientId);
		m.put("response_type", "code");
		m.put("state", "3");
		m.put("display", "sdk");
		m.put("timestamp",System.currentTimeMillis()+"");

		if(params!=null){
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Values whose key contains password, token or secret are masked in this log line.
				Log.d("Autho",entry.getKey() + "=>" + logValue(entry.getKey(), entry.getValue()));
				m.put(entry.getKey(), entry.getValue());
			}
		}
	
		sender.send(1, config.AuthroizeUrl, m, new OnRequestBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.d("Author",response+"");
				JSONObject root = JsonTools.getJSONObject(response);
				String status = JsonTools.getString(root, "server_status");
				// On "200" the code is passed to accessToken, which is then the only place the
				// callback is invoked for this login.
				if("200".equals(status)){   //success get code
					String code = JsonTools.getString(root, "code");
					accessToken(code,callback);
				}else{
					// Rejected code request: the callback gets "803" with error_description, or
					// server_error when that is empty.
					String errorMsg = JsonTools.getString(root, "error_description");
					if(TextUtils.isEmpty(errorMsg)){
						errorMsg = JsonTools.getString(root, "server_error");
					}
					callback.onAuthroizeBack("803", errorMsg,null,null);
				}
			}
			
			@Override
			public void onFail(int code, String response) {
				// A transport failure reports "400" with no token.
				callback.onAuthroizeBack("400", "认证失败",null,null);
			}
		});
		
	}
	
	/**
	 * Step two of login, using grant authorization_code. On "200" the token is persisted before
	 * the callback fires, so a getToken call made inside the callback already sees it. Any other
	 * status reports "900".
	 */
	private void accessToken(String code,final AuthroizeCallBack callback){
		Map<String,String> p = new HashMap<String, String>();
		p.put("client_id", config.clientId);
		p.put("client_secret", config.clientSecret);
		p.put("grant_type", "authorization_code");
		p.put("code", code);
		p.put("timestamp",System.currentTimeMillis()+"");
		sender.send(1, config.accessTokenUrl, p, new OnRequestBack() {
			
			
			
			@Override
			public void onSuccess(String response) {
				Log.d("Autho",maskSecret(response));
				JSONObject root = JsonTools.getJSONObject(response);
				
				String server_status = JsonTools.getString(root, "server_status");
				if("200".equals(server_status)){
					String token = JsonTools.getString(root, "access_token");
					int expiresIn = JsonTools.getInt(root, "expires_in");
					String uid = JsonTools.getString(root, "uid");
					String refreshToken = JsonTools.getString(root, "refresh_token");
					saveToken(uid,token,expiresIn,refreshToken);
					callback.onAuthroizeBack("200", "认证成功",token,uid);
				}else{
					callback.onAuthroizeBack("900", "认证失败",null,null);
				}
			}
			
			@Override
			public void onFail(int code, String response) {
				callback.onAuthroizeBack("400", "认证失败",null,null);
			}
		});
	}
	
	
	/**
	 * With no stored refresh token this answers "802" at once, without a request. Otherwise it
	 * posts grant refresh_token. On "200" it keeps the stored uid and saves the same refresh token
	 * again with the new access token. A rejected refresh reports "801", so the user must log in
	 * again.
	 */
	public void refreshToken(final AuthroizeCallBack callback){
		final String refreshToken = getRefreshToken();
		Log.d("Autho",maskSecret(refreshToken)+"!!!");
		if(TextUtils.isEmpty(refreshToken)){
			callback.onAuthroizeBack("802", "无登录信息",null,null);
		}else{
			Map<String,String> p = new HashMap<String, String>();
			p.put("client_id", config.clientId);
			p.put("client_secret", config.clientSecret);
			p.put("grant_type", "refresh_token");
			p.put("timestamp",System.currentTimeMillis()+"");
			p.put("refresh_token", getRefreshToken());
			sender.send(1, config.accessTokenUrl, p, new OnRequestBack() {
				
				@Override
				public void onSuccess(String response) {
					Log.d("Autho",maskSecret(response));
					JSONObject root = JsonTools.getJSONObject(response);
					
					String server_status = JsonTools.getString(root, "server_status");
					if("200".equals(server_status)){
						String token = JsonTools.getString(root, "access_token");
						int expiresIn = JsonTools.getInt(root, "expires_in");
						SharedPreferences preferences = context.getSharedPreferences("authroize", Context.MODE_PRIVATE);
						String uid = preferences.getString("uid", "");
						saveToken(uid,token,expiresIn,refreshToken);
						callback.onAuthroizeBack("200", "认证成功",token,uid);
					}else{
						//refreshToken 过期
						callback.onAuthroizeBack("801", "refreshToken已过期",null,null);
					}
				}
				
				@Override
				public void onFail(int code, String response) {
					callback.onAuthroizeBack("400", "认证失败",null,null);
				}
			});
		}
	}
	
	
	/**
	 * Returns "" if nobody has logged in or after logOut. That emptiness is the login test used by
	 * checkUserLogin and refreshToken.
	 */
	private String getRefreshToken(){
		SharedPreferences preferences = context.getSharedPreferences("authroize", Context.MODE_PRIVATE);
		return preferences.getString("refreshToken", "");
	}
	
	/**
	 * expiresIn is in seconds and time is in milliseconds, matching how getToken compares them.
	 * commit writes synchronously, so the values are stored before the caller's callback runs.
	 */
	private void saveToken(String uid,String token,long expiresIn,String refreshToken){
		SharedPreferences preferences = context.getSharedPreferences("authroize", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("uid", uid);
		edit.putString("token", token);
		edit.putLong("expiresIn", expiresIn);
		edit.putString("refreshToken", refreshToken);
		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
	}
	
	/**
	 * Answers from the cache when the seconds elapsed since the last save are below expiresIn
	 * minus 600. Example: expiresIn 7200 saved 1000 s ago gives 1000 < 6600, so the stored token
	 * is returned; saved 7000 s ago it refreshes instead.
	 */
	public void getToken(AuthroizeCallBack back){
		SharedPreferences preferences = context.getSharedPreferences("authroize", Context.MODE_PRIVATE);
		
		// If time was never saved, the default of -3600000 ms makes the elapsed value about now
		// plus an hour. That is far above the 3000 s threshold, so a fresh install always goes to
		// refreshToken.
		long currentTime = System.currentTimeMillis() - preferences.getLong("time", -3600*1000);
		long time = currentTime/1000;
		long expiresIn = preferences.getLong("expiresIn", 3600);
		expiresIn = expiresIn - 10*60;  //提前10 分钟 更新token
		String token = preferences.getString("token", "");
		String uid = preferences.getString("uid", "");
		if(time < expiresIn){
			back.onAuthroizeBack("200", "认证成功",token,uid);
		}else{
			refreshToken(back);
		}
	}
	
	/**
	 * True only while a non-empty refresh token is stored; the access token's expiry is not
	 * checked.
	 */
	public boolean checkUserLogin(){
		if(TextUtils.isEmpty(getRefreshToken())){
			return false;
		}
		return true;
	}
	
	/**退出登录
	 */
	public boolean logOut()
	{
		
		// Blanks the values instead of removing the keys. expiresIn 0 gives a threshold of -600 s,
		// so the next getToken always refreshes, finds the empty refresh token and reports "802".
		SharedPreferences preferences = context.getSharedPreferences("authroize", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("uid", "");
		edit.putString("token", "");
		edit.putLong("expiresIn", 0L);
		edit.putString("refreshToken", "");
		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
		return true;
	}
	
	
	/**
	 * The callback gets null on a token or transport failure, the raw JSON on "200", and otherwise
	 * the server's error text, so a non-null value may be either success or an error message.
	 */
	public void getUserInfo(final UserInfoBack callback){
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String t,String uid) {
				
				if(!"200".equals(status)){
					callback.onUserInfoBack(null);
					return;
				}

				Map<String,String> p = new HashMap<String, String>();
				p.put("access_token", t);
				p.put("uid", uid);
				p.put("timestamp",System.currentTimeMillis()+"");
				
				
				
				sender.send(1, config.UserInfoUrl, p, new OnRequestBack() {
					
					
					@Override
					public void onSuccess(String response) {
						Log.d("Autho",response+"");
						JSONObject root = JsonTools.getJSONObject(response);
						
						String server_status = JsonTools.getString(root, "server_status");
						if("200".equals(server_status)){
							callback.onUserInfoBack(response);
						}else{
							String errorMsg = JsonTools.getString(root, "error_description");
							if(TextUtils.isEmpty(errorMsg)){
								errorMsg = JsonTools.getString(root, "server_error");
							}
							callback.onUserInfoBack(errorMsg);
						}
					}
					
					@Override
					public void onFail(int code, String response) {
						callback.onUserInfoBack(null);
					}
				});
				

			}
		});
		
		
		
		
		
	}
	
	
	
	/**
	 * Only non-empty fields are sent, so an empty or null argument leaves that field unchanged.
	 * address goes out under the key "address_normal".
	 */
	public void editUserInfo(final UserInfoBack callback, final String password, final String nick_name, final String email, final String gender, final String avatar_large,final String avatar_small, final String address)
	{
		
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String t,String uid) {
			
				Log.d("Autho", "editUserInfo getToken:"+status);
				if(!"200".equals(status)){
					callback.onUserInfoBack(null);
					return;
				}

				

				Map<String,String> p = new HashMap<String, String>();
				p.put("access_token", t);
				p.put("uid", uid);				
				p.put("timestamp",System.currentTimeMillis()+"");	
				
				if(!TextUtils.isEmpty(password))
				{
					p.put("password", password);
				}
				
				if(!TextUtils.isEmpty(nick_name))
				{
					p.put("nick_name", nick_name);
				}
				
				if(!TextUtils.isEmpty(email))
				{
					p.put("email", email);
				}

				if(!TextUtils.isEmpty(gender))
				{
					p.put("gender", gender);
				}

				if(!TextUtils.isEmpty(avatar_large))
				{
					p.put("avatar_large", avatar_large);
				}	


				if(!TextUtils.isEmpty(avatar_small))
				{
					p.put("avatar_small", avatar_small);
				}					

				if(!TextUtils.isEmpty(address))
				{
					p.put("address_normal", address);
				}				

					
				
				// The query string built here is only for the log line, with secret values masked;
				// the request itself sends the map p.
				String params = "";
				if(p!=null && p.size()>0){
					for(Map.Entry<String, String> entry:p.entrySet()){
						String key = entry.getKey();
						String val = logValue(key, entry.getValue());
						params = params + key;
						params = params +"=";
						params = params +val;
						params = params +"&";
					}
				}
				
				
				Log.d("Autho", "editUserInfo send:"+config.EditUserInfoUrl + "?"+params);
				sender.send(1, config.EditUserInfoUrl, p, new OnRequestBack() {
					
					
					
					@Override
					public void onSuccess(String response) {
						Log.d("Autho",response+"");
						JSONObject root = JsonTools.getJSONObject(response);
						
						String server_status = JsonTools.getString(root, "server_status");
						if("200".equals(server_status)){
							callback.onUserInfoBack(response);
						}else{
							callback.onUserInfoBack(null);
						}
					}
					
					@Override
					public void onFail(int code, String response) {
						callback.onUserInfoBack(null);
					}
				});
				

			}
		});		
	}
	
	/**
	 * Binding counts as successful only when server_status is "200" and status is "1"; anything
	 * else, including a token failure, reports false.
	 */
	public void bindPhone(final String phone,final String phoneZone,final String code,final BindCallBack callback){
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String t,String uid) {
				
				if(!"200".equals(status)){
					callback.onBindBack(false);
					return;
				}

				Map<String,String> p = new HashMap<String, String>();
				p.put("access_token", t);
				p.put("uid", uid);
				p.put("phone_zone", phoneZone);
				p.put("phone", phone);
				p.put("code", code);
			
				p.put("timestamp",System.currentTimeMillis()+"");
				sender.send(1, config.bindUrlPhone, p, new OnRequestBack() {
					
					
					
					@Override
					public void onSuccess(String response) {
						Log.d("Autho",response+"");
						JSONObject root = JsonTools.getJSONObject(response);
						
						String server_status = JsonTools.getString(root, "server_status");
						String state_status = JsonTools.getString(root, "status");
						if("200".equals(server_status) && "1".equals(state_status)){
							callback.onBindBack(true);
						}else{
							callback.onBindBack(false);
						}
					}
					
					@Override
					public void onFail(int code, String response) {
						callback.onBindBack(false);
					}
				});
				

			}
		});
	}
	
	
	
	/**
	 * type picks the endpoint: "xl", "qq" or "wx", with any other value falling back to
	 * bindUrlSINA. type also prefixes the keys, so "qq" sends "qq_uid" and "qq_access_token".
	 */
	public void bind3rdAccountRequest(final String type,String uid_3rd,String token_3rd,final BindCallBack callback){
		Log.v("yk", "bind3rdAccountRequest");

		// Copied into final locals so the anonymous callback below can read them.
		final String mPlatFormName = type;
		final String mUid_3rd = uid_3rd;
		final String mToken_3rd = token_3rd;
		
		getToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String token,String uid) {
				Log.v("yk", "getToken" + status);
				if(!"200".equals(status)){
					callback.onBindBack(false);
					return;
				}


				String url = config.bindUrlSINA;
				if ("xl".equals(mPlatFormName))
					url = config.bindUrlSINA;
				else if ("qq".equals(mPlatFormName))
					url = config.bindUrlQQ;
				else if ("wx".equals(mPlatFormName))
					url = config.bindUrlWX;	


				

				Map<String,String> p = new HashMap<String, String>();
				p.put("access_token", token);
				p.put("uid", uid);
				
				
				p.put(mPlatFormName + "_uid", mUid_3rd);
				p.put(mPlatFormName + "_access_token", mToken_3rd);
			
				p.put("timestamp",System.currentTimeMillis()+"");

				Log.v("yk", "access_token" + ":" + maskSecret(token));
				Log.v("yk", "uid" + ":" + uid);
				Log.v("yk", mPlatFormName + "_uid" + ":" + mUid_3rd);
				Log.v("yk", mPlatFormName + "_access_token" + ":" + maskSecret(mToken_3rd));		
				
				sender.send(1, url, p, new OnRequestBack() {
					
					
					
					@Override
					public void onSuccess(String response) {
						Log.d("Autho",response+"");
						JSONObject root = JsonTools.getJSONObject(response);
						
						String server_status = JsonTools.getString(root, "server_status");
						String state_status = JsonTools.getString(root, "status");
						

						if("200".equals(server_status) && "1".equals(state_status)){
							callback.onBindBack(true);
							
						}
						else
							callback.onBindBack(false);
					}
					
					@Override
					public void onFail(int code, String response) {
						callback.onBindBack(false);
					}
				});
				Log.v("yk","send " + url );
			}
		});
	}
	
	public void sendSMS(final String phoneZone, final String phone,final SendMSGCallBack sendMSGCallBack){
		// Uses the app-level temporary token rather than the user's token, so an SMS can be sent
		// before anyone has logged in.
		getTempToken(new AuthroizeCallBack() {
			@Override
			public void onAuthroizeBack(String status, String msg, String t,String uid) {
				// On a non-"200" token status sendMSGCallBack gets false.
				if(!"200".equals(status)){
					sendMSGCallBack.onSendMsgBack(false);
					return;
				}
				sendSMSrequest(phoneZone, phone, t, sendMSGCallBack);
			}
		});
	}
	
	/**
	 * Keeps its own cache in "authroize_tmp" with the same ten-minute early-expiry rule as
	 * getToken, and fetches with grant client_credentials. uid is always "", and the token is ""
	 * on failure.
	 */
	public void getTempToken(final AuthroizeCallBack callback){
		SharedPreferences preferences = context.getSharedPreferences("authroize_tmp", Context.MODE_PRIVATE);
		
		long currentTime = System.currentTimeMillis() - preferences.getLong("time", -3600*1000);
		long time = currentTime/1000;
		long expiresIn = preferences.getLong("expiresIn", 3600);
		expiresIn = expiresIn - 10*60;  //提前10 分钟 更新token
		String token = preferences.getString("token", "");
		if(time < expiresIn){
			callback.onAuthroizeBack("200", "",token,"");
		}else{
			Map<String,String> p = new HashMap<String, String>();
			p.put("client_id", config.clientId);
			p.put("client_secret", config.clientSecret);
			p.put("grant_type", "client_credentials");
			p.put("timestamp",System.currentTimeMillis()+"");
			sender.send(1, config.accessTokenUrl, p, new OnRequestBack() {
				
				
				
				@Override
				public void onSuccess(String response) {
					Log.d("Autho",maskSecret(response));
					JSONObject root = JsonTools.getJSONObject(response);
					
					String status = JsonTools.getString(root, "server_status");
					// Even a non-"200" reply is saved, as an empty token with the reply's
					// expires_in, and its status is passed straight to the callback.
					String token = "";
					if("200".equals(status)){
						token = JsonTools.getString(root, "access_token");
					}
					int expiresIn = JsonTools.getInt(root, "expires_in");
					saveTempToken(token,expiresIn);
					callback.onAuthroizeBack(status, "",token,"");
				}
				
				@Override
				public void onFail(int code, String response) {
					callback.onAuthroizeBack("400", "","","");
				}
			});
			Log.v("yk","send " + config.accessTokenUrl );
		}
		
	}
	
	private void saveTempToken(String token,long expiresIn){
		SharedPreferences preferences = context.getSharedPreferences("authroize_tmp", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("token", token);
		edit.putLong("expiresIn", expiresIn);
		edit.putLong("time", System.currentTimeMillis());
		edit.commit();
	}
	
	
	/**
	 * An SMS counts as sent only when server_status is "200" and status is "1".
	 */
	private void sendSMSrequest(String phoneZone,String phone,String token,final SendMSGCallBack sendMSGCallBack){
		
		Map<String,String> p = new HashMap<String, String>();
		p.put("access_token", token);
		p.put("phone_zone", phoneZone);
		p.put("phone", phone);
	
		p.put("timestamp",System.currentTimeMillis()+"");
		sender.send(1, config.smsUrl, p, new OnRequestBack() {
			
			
			
			@Override
			public void onSuccess(String response) {
				Log.d("Autho",response+"");
				JSONObject root = JsonTools.getJSONObject(response);
				
				String server_status = JsonTools.getString(root, "server_status");
				String error_status = JsonTools.getString(root, "status");
				if("200".equals(server_status) && "1".equals(error_status)){
					Log.v("yk","sendSMSrequest OK "   );
					sendMSGCallBack.onSendMsgBack(true);
				}
				else{
					Log.v("yk","sendSMSrequest FAIL "  );
					sendMSGCallBack.onSendMsgBack(false);
				}
				
			}
			
			@Override
			public void onFail(int code, String response) {
				sendMSGCallBack.onSendMsgBack(false);
			}
		});
		Log.v("yk","send access_token" + maskSecret(token) );
		Log.v("yk","send " + config.smsUrl );
	}
	
	// hides secret values (passwords, tokens, client secrets) in log output
	private static String maskSecret(String value){
		return TextUtils.isEmpty(value) ? value : "***";
	}
	
	/**
	 * Masking is by substring of the key, so "password", "access_token", "qq_access_token" and
	 * "client_secret" are all hidden, while other keys are logged as they are.
	 */
	private static String logValue(String key, String value){
		if(key != null && (key.contains("password") || key.contains("token") || key.contains("secret"))){
			return maskSecret(value);
		}
		return value;
	}
	
	/**
	 * status is "200" on success, "400" on transport failure, "801" when a refresh is rejected,
	 * "802" when no refresh token is stored, "803" when the code request is rejected and "900"
	 * when the token exchange is rejected. The failure paths of the user flows pass null token and
	 * uid.
	 */
	public static interface AuthroizeCallBack{
		void onAuthroizeBack(String status,String msg, String token,String uid);
	}
	
	
	/**
	 * Receives null, the raw JSON reply, or an error message, depending on the path described at
	 * getUserInfo.
	 */
	public static interface UserInfoBack{
		void onUserInfoBack(String userInfo);
	}

	/**
	 * bindOK is true only when the server reports both server_status "200" and status "1".
	 */
	public static interface BindCallBack{
		void onBindBack(boolean bindOK);
	}
	
	public static interface SendMSGCallBack{
		void onSendMsgBack(boolean sendOK);
	}


}
