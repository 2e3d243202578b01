/*
 * Sends the app's HTTP requests through one shared Apache HttpClient and turns every outcome into
 * a JSON string. POST requests are built by getHttpPost, which adds form or multipart bodies plus
 * device, location, user and signature headers. getPostData then sends the request and maps
 * network errors and non-2xx codes to JSON of the form {"State":0,"Msg":...}. For POST results,
 * FilterData reacts to server State codes by opening dialogs or the verify screen, or by updating
 * stored config. The static client is created lazily by getClient and stays in use until
 * CloseHttpClient shuts it down.
 */
package com.milanix.paotui.lib.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.code.FinalsCode;
import com.milanix.paotui.customer.BaseApplication;

import finals.util.FLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * Shared by every request and created on first use by getClient; CloseHttpClient sets it back
	 * to null so the next call builds a fresh client.
	 */
	private static HttpClient mHttpClient = null;

	/**
	 * Form-encoded POST: the pairs become a UrlEncodedFormEntity, and the reply goes through the
	 * same filtering as every other POST.
	 */
	public static String getResult(List<NameValuePair> params, String url,
								   Context mContext, ProgressDialog progressDialog) {
		// 创建HttpPost
		HttpPost httpPost = getHttpPost(params, null, url, mContext);

		return getResult(mContext, httpPost, progressDialog);
	}

	/**
	 * A non-empty string from DeviceUtils.isUseProxy stops the request before it is sent: the
	 * dialog is dismissed and that string is returned as the result. Otherwise the reply from
	 * getPostData is passed through FilterData.
	 */
	public static String getResult(Context mContext, HttpPost httpPost,
								   ProgressDialog progressDialog) {
		String result = DeviceUtils.isUseProxy(mContext);
		if (!TextUtils.isEmpty(result)) {
			Utility.dismissDialog(progressDialog);
			return result;
		}
		// 发送请求
		result = getPostData(httpPost);
		// 过滤一些状态
		BaseApplication application = Utility.getBaseApplication(mContext);
		return FilterData(mContext, progressDialog, application, result);
	}



	/**
	 * Multipart POST: map values that are File objects become file parts and other values become
	 * UTF-8 string parts. The tag argument is not used.
	 */
	public static String postString(String url, Map<String, Object> params,
									Context mContext, ProgressDialog progressDialog, String tag) {
		// 创建HttpPost
		HttpPost httpPost = getHttpPost(null, params, url, mContext);
		return getResult(mContext, httpPost, progressDialog);
	}

	/**
	 * Returns the response body on a 2xx code. Every failure is returned as error JSON instead of
	 * an exception. It stays an empty string when a 2xx reply has no entity.
	 */
	private static String getPostData(HttpRequestBase httpPost) {
		String result = "";
		// 发送请求
		HttpResponse httpResponse = null;
		try {
			httpResponse = getClient(5000, 20000).execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			// Order matters. NoRouteToHostException and ConnectException are subclasses of
			// SocketException, so they must be tested before the generic SocketException branch or
			// their specific messages would never be chosen.
			if (e instanceof NoRouteToHostException) {
				result = getResponseJson(0, "找不到服务器,可能是您的网络问题\n请检查！");
			} else if (e instanceof UnknownHostException) {
				result = getResponseJson(0, "无法解析该域名");
			} else if (e instanceof SocketTimeoutException) {
				result = getResponseJson(0, "服务器响应超时");
			} else if (e instanceof ConnectTimeoutException) {
				result = getResponseJson(0, "请求服务器超时，请检查网络是否稳定");
			} else if (e instanceof ConnectException) {
				// The errno text such as EHOSTUNREACH is usually in the cause's message, so the
				// cause is checked first. A null message becomes an empty string so the contains
				// calls below cannot throw.
				String messageString = "";
				try {
					Throwable mThrowable = e.getCause();
					if (mThrowable != null) {
						messageString = mThrowable.getMessage();
					} else {
						messageString = e.getMessage();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (TextUtils.isEmpty(messageString)) {
					messageString = "";
				}
				if (messageString.contains("EHOSTUNREACH")) {
					result = getResponseJson(0, "无法连接到服务器，请重试或检查网络是否有问题！");
				} else if (messageString.contains("ENETUNREACH")) {
					result = getResponseJson(0, "无法访问服务器，请检查网络是否正常！");
				} else {
					result = getResponseJson(0, "连接服务器失败");
				}
			} else if (e instanceof SocketException) {
				String socketMessage = e.getMessage();
				if (socketMessage != null && socketMessage.contains("ECONNRESET")) {
					result = getResponseJson(0, "连接被断开了，请稍后重试");
				} else {
					result = getResponseJson(0, "连接服务器失败");
				}

			} else {
				result = getResponseJson(0, "请求服务器失败");
			}
		}
		if (httpResponse != null) {
			StatusLine status = httpResponse.getStatusLine();
			// 没有状态行时按200处理
			int code = 200;
			if (status != null) {
				code = status.getStatusCode();
			}
			if (isSuccessful(code)) {
				// 返回的是正常的文本内容

				// 提取返回实体内容
				HttpEntity httpEntity = null;
				try {
					httpEntity = httpResponse.getEntity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (httpEntity != null) {
					try {
						// 将返回的实体内容的转换为字符串形式
						result = EntityUtils.toString(httpResponse.getEntity());
						// 内容已被读取，无需再关闭
						httpEntity = null;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (httpEntity != null) {
								httpEntity.getContent().close();
							} else {
								Log.i("Finals", "httpEntity== NULL");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					FLog.i("Finals","httpEntity== NULL");
				}
				
			} else {
				// The message embeds the code, e.g. a 404 gives "...错误码(404)". The error body is
				// consumed so its connection can be released back to the pooled manager.
				result = getResponseJson(0, "请求服务器失败,错误码(" + code + ")");
				try {
					HttpEntity errorEntity = httpResponse.getEntity();
					if (errorEntity != null) {
						errorEntity.consumeContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Empty input is returned unchanged, and non-JSON text becomes a format-error JSON. Handled
	 * State values replace the result with {"State":0,"Msg":""} so callers see a neutral reply.
	 * State -100802 only clears the stored phone, token and user id, and keeps the original
	 * result. JSON without a State field passes through untouched.
	 */
	public static String FilterData(Context mContext,
									ProgressDialog progressDialog, BaseApplication application,
									String result) {
		int State = 0;
		if (!TextUtils.isEmpty(result)) {
			if (Utility.isJson(result)) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonObject != null && jsonObject.has("State")) {
					State = jsonObject.optInt("State", 0);
					// -5 and -3 route to login, which acts only when the context is an Activity.
					if (-5 == State || -3 == State) {
						// 登录失效
						login(mContext, progressDialog);
						Utility.dismissDialog(progressDialog);
						result = getResponseJson(0, "");
					} else if (-4 == State) {
						Utility.OpenDialogActivity(mContext,
								0, "");
						Utility.dismissDialog(progressDialog);
						result = getResponseJson(0, "");
					} else if (-9 == State) {
						// For -9 the Body field holds a nested JSON string. Its update URL, note
						// and third-party flag (default 1) are stored with the forced-update flag
						// set, and then dialog type 2 is opened even if Body was missing or did
						// not parse.
						if (!jsonObject.isNull("Body")) {
							JSONObject bodyJsonObject = null;
							try {
								bodyJsonObject = new JSONObject(
										jsonObject.getString("Body"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (bodyJsonObject != null) {
								application.getBaseSystemConfig().setUpdateForced(
										1);
								application.getBaseSystemConfig().setUpdateUrl(
										bodyJsonObject.optString("UpdateUrl"));
								application.getBaseSystemConfig().setUpdateNote(
										bodyJsonObject.optString("UpdateNote"));
								application
										.getBaseSystemConfig()
										.setIsUpdateFromThird(
												bodyJsonObject.optInt(
														"IsUpdateFromThird", 1));
							} else {
								Log.i("Finals", "bodyJsonObject== NULL");
							}
						}
						Utility.OpenDialogActivity(mContext,
								2, "");
						Utility.dismissDialog(progressDialog);
						result = getResponseJson(0, "");
					} else if (-10 == State) {
						// The dialog with the server message opens only when Msg is present, but
						// the result is neutralised either way.
						if (!jsonObject.isNull("Msg")) {
							String msg = jsonObject.optString("Msg");
							Utility.OpenDialogActivity(mContext,
									1, msg);
						}
						Utility.dismissDialog(progressDialog);
						result = getResponseJson(0, "");
					} else if (-100802 == State) {

						application.getBaseUserConfig().setUserPhone("");
						application.getBaseUserConfig().setToken("");
						application.getBaseUserConfig().setUUserId("");
					}
				}
			} else {
				result = getResponseJson(0, "JSON数据格式错误");
			}
		}
		return result;
	}

	/**
	 * 获取HttpPost
	 */
	public static HttpPost getHttpPost(List<NameValuePair> params1,
									   Map<String, Object> params2, String url, Context mContext) {
		BaseApplication application = Utility.getBaseApplication(mContext);
		HttpPost httpPost = new HttpPost(url); // 创建HttpPost

		if (params1 != null) {
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params1,
						"UTF-8");
				httpPost.setEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (params2 != null) {
			// 多部分形式的http实体
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			for (Map.Entry<String, Object> entry : params2.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof File) {
					try {
						final File uploadFile = (File) value;
						InputStream in = new BufferedInputStream(
								new FileInputStream(uploadFile));
						// getContentLength is overridden to report the file's size, so the
						// multipart entity can know the part's length.
						InputStreamBody inputStreamBody = new InputStreamBody(
								in, uploadFile.getName()) {
							@Override
							public long getContentLength() {
								return uploadFile.length();
							}
						};
						reqEntity.addPart(entry.getKey(), inputStreamBody);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 参数
					try {
						// A null map value makes toString throw inside this try, so that entry is
						// dropped and the rest are still added.
						StringBody contentBody = new StringBody(
								value.toString(), Charset.forName("UTF-8"));
						reqEntity.addPart(entry.getKey(), contentBody);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			httpPost.setEntity(reqEntity);
		}
		httpPost.setHeader("v", "A" + DeviceUtils.getVersion(mContext));
		httpPost.setHeader("plat", "1");
		httpPost.setHeader("x",
				String.valueOf(application.getLocationBean().getLongitude()));
		httpPost.setHeader("y",
				String.valueOf(application.getLocationBean().getLatitude()));
		httpPost.setHeader("Base64", getBase64Code(application));
		httpPost.setHeader("did", application.getBaseSystemConfig().getDid());
		httpPost.setHeader("phone", application.getBaseUserConfig()
				.getUserPhone());
		httpPost.setHeader("userguid", application.getBaseUserConfig()
				.getUserGuid());
		httpPost.setHeader("t", application.getBaseUserConfig().getToken());

		// 客户端类型1用户0超人
		httpPost.setHeader("Ctype", "1");
		// The signature header is the MD5 of the hash from DeviceUtils.getSinHash, then "_", then
		// the token. It has to be recomputed whenever the token changes.
		httpPost.setHeader(
				"ASGN",
				MD5Utils.string2MD5(DeviceUtils.getSinHash(mContext) + "_"
						+ application.getBaseUserConfig().getToken()));
		// City and county pass through Utility.URLEncoder before being put into header values.
		httpPost.setHeader("city",
				Utility.URLEncoder(application.getLocationBean().getCity()));
		httpPost.setHeader("county", Utility.URLEncoder(application.getLocationBean().getCounty()));
		httpPost.setHeader("channelid", application.getBaseSystemConfig().getChannelID());
		// The channel id is sent twice, under "channelid" and under "p".
		httpPost.setHeader("p", application.getBaseSystemConfig().getChannelID());
		httpPost.setHeader("UUBuildTypes", "release");
		String JpushRegisterID = application.getPushUtil().getRegistrationId();
		// The push registration id header is added only when an id is present.
		if (!TextUtils.isEmpty(JpushRegisterID))
			httpPost.setHeader("JpushRegisterID", JpushRegisterID);
		return httpPost;
	}

	/**
	 * 获取base64加密字符串
	 * 
	 * @param application
	 * @return
	 */
	private static String getBase64Code(BaseApplication application) {
		// Builds "X=lon,Y=lat,userId,time". For example, longitude 120.1, latitude 30.2, user
		// "u1", stored server time 1000 and 500 elapsed since it was stored give
		// "X=120.1,Y=30.2,u1,1500".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("X="
				+ String.valueOf(application.getLocationBean().getLongitude()));
		stringBuffer.append(",");
		stringBuffer.append("Y="
				+ String.valueOf(application.getLocationBean().getLatitude()));
		stringBuffer.append(",");
		stringBuffer.append(application.getBaseUserConfig().getUUserId());
		stringBuffer.append(",");
		// The server clock is estimated by adding the elapsedRealtime passed since the stored
		// server time was saved, so changes to the device's wall clock do not affect it.
		long time = SystemClock.elapsedRealtime()
				- application.getBaseSystemConfig().getElapsedRealtime();
		long sysTime = application.getBaseSystemConfig()
				.getRemoteServerTime()
				+ time;
		stringBuffer.append(String.valueOf(sysTime));
		byte[] result = stringBuffer.toString().getBytes();

		String baseCode = null;
		// If FinalsCode throws, null is returned and the Base64 header is set to null.
		try {
			FinalsCode finalsCode = application.getBaseAppFunction()
					.getFinalsCode();
			baseCode = finalsCode.base64Code(application, result, application
					.getBaseSystemConfig().getCtype());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseCode;
	}

	/**
	 * 登录失效
	 */
	private static void login(Context mContext, ProgressDialog progressDialog) {
		// Non-Activity contexts do nothing, because startActivityForResult needs an Activity. A
		// failure to clear user info is ignored so the verify screen still opens, with type 1 and
		// request code 1.
		if (mContext instanceof Activity) {
			try {
				BaseApplication app = (BaseApplication) mContext
						.getApplicationContext();
				app.getBaseAppFunction().clearUsreInfo();
			} catch (Exception e) {
			}

			Intent intent = Utility.getVerifiphoneActivity(mContext);
			intent.putExtra("type", 1);
			((Activity) mContext).startActivityForResult(intent, 1);
		}
	}

	/**
	 * Streams the GET body into "tmp.png" in the app's files dir, so each download overwrites the
	 * previous one. Returns null when there is no entity or any step throws.
	 */
	public static File downloadFile(String url, Context mContext,
									ProgressDialog progressDialog) {
		// 创建HttpGet
		HttpGet httpGet = getHttpGet(url);

		File resultFile = null;
		// 发送请求
		try {
			HttpResponse httpResponse = getClient(5000, 20000).execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				byte[] buffer = new byte[4096];// 建立缓存大小。
				File mFile = new File(mContext.getFilesDir(), "tmp.png");// 保存到本地的临时文件
				FileOutputStream fos = new FileOutputStream(mFile);
				InputStream iStream = httpResponse.getEntity().getContent();
				int ch = 0;
				while ((ch = iStream.read(buffer)) != -1) {
					// 循环从InputStream流读取数据到byte[]数据。
					fos.write(buffer, 0, ch);
				}
				fos.close();
				iStream.close();
				resultFile = mFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultFile;
	}

	public static HttpGet getHttpGet(String url) {
		HttpGet httpGet = new HttpGet(url); // 创建httpGet
		return httpGet;
	}

	/**
	 * Plain GET without the app headers. The reply goes through getPostData's error mapping but
	 * not FilterData.
	 */
	public static String GetURLString(String url) {
		// 创建HttpGet
		HttpGet httpGet = getHttpGet(url);
		// 发送请求
		String result = getPostData(httpGet);
		// 不进行过滤
		return result;
	}

	/**
	 * Aborting a request that is in progress makes its execute call throw, and getPostData turns
	 * that into error JSON.
	 */
	public static void CancelHttp(HttpPost mHttpPost) {
		if (mHttpPost != null) {
			try {
				mHttpPost.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.i("Finals", "mHttpPost== NULL");
		}
	}

	/**
	 * @param requestTime
	 *            请求超时时间
	 * @param responseTime
	 *            响应超时时间
	 * @return
	 */
	public static HttpClient getClient(int requestTime, int responseTime) {
		if (mHttpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			// 请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, requestTime);
			// 读取超时
			HttpConnectionParams.setSoTimeout(httpParams, responseTime);
			// 设置socket缓冲区大小
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			// Set the specified user agent.
			HttpProtocolParams.setUserAgent(httpParams,
					System.getProperty("http.agent"));

			ClientConnectionManager manager = getClientConnectionManager(httpParams);
			mHttpClient = new DefaultHttpClient(manager, httpParams);
		}
		return mHttpClient;
	}

	/**
	 * 关闭HttpClient
	 */
	public static void CloseHttpClient() {
		if (mHttpClient != null) {
			ClientConnectionManager manager = mHttpClient
					.getConnectionManager();
			if (manager != null) {
				try {
					manager.shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mHttpClient = null;
		} else {
			Log.i("Finals", "mHttpClient== NULL");
		}
	}

	/**
	 * Registers http on port 80 and https on port 443 with a thread-safe pooled manager. It
	 * returns null if the default SSL socket factory cannot be obtained.
	 */
	public static ClientConnectionManager getClientConnectionManager(
			HttpParams params) {
		ThreadSafeClientConnManager manager = null;
		SSLSocketFactory sf = null;
		try {
			sf = SSLSocketFactory.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sf != null) {
			// 设置http https支持
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));
			manager = new ThreadSafeClientConnManager(params, schReg);
		}
		return manager;
	}

	/**
	 * Only 2xx counts as success: 204 passes, while 304 and 404 do not.
	 */
	private static boolean isSuccessful(int code) {
		return code >= 200 && code < 300;
	}

	/**
	 * For example, (0, "x") gives {"State":0,"Msg":"x"}. This matches the State and Msg fields
	 * that FilterData reads from server replies.
	 */
	private static String getResponseJson(int State, String MSG) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put("State", State);
			mJsonObject.put("Msg", MSG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mJsonObject.toString();
	}
}
