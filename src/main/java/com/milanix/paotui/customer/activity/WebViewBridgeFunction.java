/*
 * Receives JSON messages from the page's JavaScript bridge, reads their "method" field and carries
 * each one out natively: opening shop screens, picking and uploading a file, sharing a link or an
 * image, and starting login. Each asynchronous request keeps its bridge callback in a field, so
 * only the most recent request of each kind gets the reply. Login and file picking go through
 * startActivityForResult, so the host activity must pass its results to onActivityResult here for
 * the page to hear back. Replies are JSON with a numeric State (1 success, 0 failure, 2 cancel)
 * and a Msg, except the file picker, which replies with a bare path or an empty string.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alvirel.net.NetConnectionUploadFile;
import com.alvirel.view.WebJavascriptBridge;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;
import com.milanix.paotui.lib.util.takephoto.TakePhotoUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class WebViewBridgeFunction implements WebJavascriptBridge.WVJBHandler {
	Activity activity;
	WebJavascriptBridge mBridge;
	WebViewFunction webViewFunction;
	FAuthUtil mFAuthUtil;
	protected BaseApplication mApplication;

	public WebViewBridgeFunction(WebViewFunction webViewFunction,
			Activity mActivity, WebJavascriptBridge mBridge,
			FAuthUtil mFAuthUtil) {
		this.webViewFunction = webViewFunction;
		this.activity = mActivity;
		this.mBridge = mBridge;
		this.mFAuthUtil = mFAuthUtil;
		// mApplication is later handed to FormatUtile when the share image path is built.
		mApplication = Utility.getBaseApplication(activity);

	}

	public void Init() {

	}

	/**
	 * Stops any upload still running before the host goes away.
	 */
	public void onDestroy() {
		StopUploadFile();
	}

	@Override
	public void handle(String mhandle,
			WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback) {
		// Any exception while parsing or dispatching, including a params object that is absent so
		// optJSONObject returns null, is only printed, and the page's callback never fires.
		try {
			JSONObject mJsonObject = new JSONObject(mhandle);
			String method = mJsonObject.optString("method");
			ParseData(mJsjsWJBResponseCallback,method,mJsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Dispatches on the method name; an unknown name does nothing and sends no reply. Field names
	 * are read exactly as the page sends them, including "categgoryId" for the id but
	 * "categoryName" for the name.
	 */
	protected void ParseData(WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback,String method,JSONObject mJsonObject) {
		JSONObject mparams = null;
		if ("gotoShopList".equals(method)) {
			mparams = mJsonObject.optJSONObject("params");
			long categgoryId = mparams.optLong("categgoryId");
			int cityId=mparams.optInt("cityId");
			String categgoryName = mparams.optString("categoryName");
			webViewFunction.gotoShopList(categgoryId,cityId, categgoryName);
		} else if ("gotoShopHome".equals(method)) {
			mparams = mJsonObject.optJSONObject("params");
			long shopId = mparams.optLong("shopId");
			int cityId=mparams.optInt("cityId");

			webViewFunction.gotoShopHome(shopId,cityId);
		} else if ("selectFile".equals(method)) {
			String typeString = mJsonObject.optJSONObject("params")
					.optString("FileType");
			OpenSelectFile(mJsjsWJBResponseCallback, typeString);
		} else if ("uploadFile".equals(method)) {
			mparams = mJsonObject.optJSONObject("params");
			String urlString = mparams.optString("url");
			String pathString = mparams.optString("path");
			UploadFile(mJsjsWJBResponseCallback, urlString, pathString);
		}else if ("openShare".equals(method)) {
			mparams = mJsonObject.optJSONObject("params");
			// type defaults to 0 when absent and is passed unchanged to ShareContent.
			int type = mparams.optInt("type", 0);
			String title = mparams.optString("title");
			String content = mparams.optString("content");
			String url = mparams.optString("url");
			BridgeShare(mJsjsWJBResponseCallback, url, title, content, type);
		}else if ("shareImage".equals(method)) {
			mparams = mJsonObject.optJSONObject("params");
			int type = mparams.optInt("type", 0);
			String title = mparams.optString("title");
			// The image location comes from the url field and may hold placeholders that are
			// filled in only after authorization.
			String imageString = mparams.optString("url");
			BridgeShareImage(mJsjsWJBResponseCallback, type, title, imageString);
		}else if ("getUserLogin".equals(method)) {
			BridgeLogin(mJsjsWJBResponseCallback);
		}
	}

	/**
	 * Keeps the callback and opens the verification screen with request code 15; the reply is sent
	 * from onActivityResult once that screen finishes.
	 */
	private void BridgeLogin(
			com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback) {
		this.loginWVJcallback = mJsjsWJBResponseCallback;
		Intent mIntent=Utility.getVerifiphoneActivity(activity);
		activity.startActivityForResult(mIntent, 15);
	}

	/**
	 * Callbacks and share parameters kept between a request and its later asynchronous result; a
	 * new request of the same kind replaces the previous values.
	 */
	com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback loginWVJcallback;
	com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback bridgeImageCallback;

	String bridgeTitle;
	int bridgeType;
	String bridgeImagePath;

	/**
	 * Sharing an image needs authorization first: the request is stored in fields, authorization
	 * is started, and only in onAuthInfoCallback is the image path completed and the share begun.
	 */
	private void BridgeShareImage(
			com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback,
			int type, String title, String imageString) {
		this.bridgeImageCallback = mJsjsWJBResponseCallback;
		this.bridgeType = type;
		this.bridgeTitle = title;
		this.bridgeImagePath = imageString;

		FAuthUtil.onAuthorCallback mcallback = new FAuthUtil.onAuthorCallback() {

			@Override
			public void onAuthInfoCallback(FAuthUtil.AuthInfo mAuthInfo, int state) {

				// The placeholders {$nickname} and {$heading} are replaced with the URL-encoded
				// nickname and head image URL from the authorization result, so a path containing
				// n={$nickname} ends up with n= followed by the encoded name.
				bridgeImagePath = FormatUtile.getFormateString(bridgeImagePath, mApplication, "");
				bridgeImagePath = bridgeImagePath.replace("{$nickname}",
						  Utility.URLEncoder(mAuthInfo.getNickname()));
				bridgeImagePath = bridgeImagePath.replace("{$heading}",
						 Utility.URLEncoder( mAuthInfo.getHeadimgurl()));
				// Maps share outcomes to replies: result gives State 1, error gives State 0 with
				// the exception text, cancel gives State 2; start sends nothing.
				UMShareListener umShareListener = new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {

					}

					@Override
					public void onResult(SHARE_MEDIA platform) {
						JSONObject mJsonObject = new JSONObject();
						if (mJsonObject != null) {
							try {
								mJsonObject.put("State", 1);
								mJsonObject.put("Msg", "分享成功");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (bridgeImageCallback != null) {
							bridgeImageCallback.callback(mJsonObject.toString());
						}
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						JSONObject mJsonObject = new JSONObject();
						if (mJsonObject != null) {
							try {
								mJsonObject.put("State", 0);
								mJsonObject.put("Msg", t.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (bridgeImageCallback != null) {
							bridgeImageCallback.callback(mJsonObject.toString());
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						JSONObject mJsonObject = new JSONObject();
						if (mJsonObject != null) {
							try {
								mJsonObject.put("State", 2);
								mJsonObject.put("Msg", "分享取消");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (bridgeImageCallback != null) {
							bridgeImageCallback.callback(mJsonObject.toString());
						}
					}
				};
				if (mFAuthUtil != null) {
					mFAuthUtil.shareImage(bridgeImagePath, bridgeTitle,
							bridgeType, umShareListener);
				}
			}

			// A cancelled or failed authorization ends the request with State 2 or State 0 and no
			// share is attempted.
			@Override
			public void onAuthInfoCancel() {
				JSONObject mJsonObject = new JSONObject();
				if (mJsonObject != null) {
					try {
						mJsonObject.put("State", 2);
						mJsonObject.put("Msg", "分享取消");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bridgeImageCallback != null) {
					bridgeImageCallback.callback(mJsonObject.toString());
				}
			}

			@Override
			public void onAuthInfoError(String mes) {
				JSONObject mJsonObject = new JSONObject();
				if (mJsonObject != null) {
					try {
						mJsonObject.put("State", 0);
						mJsonObject.put("Msg", mes);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bridgeImageCallback != null) {
					bridgeImageCallback.callback(mJsonObject.toString());
				}
			}
		};

		// If mFAuthUtil is null nothing starts and the page gets no reply. The share type picks
		// the authorization type: 0 or 1 gives 1, 2 or 3 gives 2, 4 gives 3, and any other value
		// keeps the default 1; for example type 3 authorizes with 2.
		if (mFAuthUtil != null) {
			mFAuthUtil.setAuthorCallback(mcallback);
			int authtype = 1;
			switch (type) {
			case 0:
			case 1:
				authtype = 1;
				break;
			case 2:
			case 3:
				authtype = 2;
				break;
			case 4:
				authtype = 3;
				break;
			default:
				break;
			}
			mFAuthUtil.Autho(authtype);
		}
	}

	com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback bridgeShareCallback;

	/**
	 * Shares a link directly with no authorization step; outcomes come back with the same State 1,
	 * 0 or 2 scheme as image sharing.
	 */
	private void BridgeShare(
			com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback,
			String url, String title, String content, int type) {
		this.bridgeShareCallback = mJsjsWJBResponseCallback;
		UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				JSONObject mJsonObject = new JSONObject();
				if (mJsonObject != null) {
					try {
						mJsonObject.put("State", 1);
						mJsonObject.put("Msg", "分享成功");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bridgeShareCallback != null) {
					bridgeShareCallback.callback(mJsonObject.toString());
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				JSONObject mJsonObject = new JSONObject();
				if (mJsonObject != null) {
					try {
						mJsonObject.put("State", 0);
						mJsonObject.put("Msg", t.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bridgeShareCallback != null) {
					bridgeShareCallback.callback(mJsonObject.toString());
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				JSONObject mJsonObject = new JSONObject();
				if (mJsonObject != null) {
					try {
						mJsonObject.put("State", 2);
						mJsonObject.put("Msg", "分享取消");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bridgeShareCallback != null) {
					bridgeShareCallback.callback(mJsonObject.toString());
				}
			}
		};

		if (mFAuthUtil != null) {
			mFAuthUtil.ShareContent(activity, url, title, content, "", type,
					"", umShareListener);
		}
	}

	com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback uploadCallback;
	NetConnectionUploadFile netConnectionUploadFile;

	/** 用户通过选取文件得到的路径 */
	private final Set<String> selectedFilePaths = new HashSet<String>();

	/**
	 * Uploads only a path that an earlier selectFile returned in this instance; an empty path or
	 * any other path is answered at once with State 0 and nothing is sent, so only files the user
	 * picked can be uploaded.
	 */
	protected void UploadFile(
			com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback,
			String urlString, String pathString) {
		this.uploadCallback = mJsjsWJBResponseCallback;
		if (TextUtils.isEmpty(pathString) || !selectedFilePaths.contains(pathString)) {
			JSONObject mJsonObject = new JSONObject();
			try {
				mJsonObject.put("State", 0);
				mJsonObject.put("Msg", "请先选择文件");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (uploadCallback != null) {
				uploadCallback.callback(mJsonObject.toString());
			}
			return;
		}
		// Only one upload runs at a time: a new request stops the previous one, and its callback
		// has already been replaced above.
		StopUploadFile();
		netConnectionUploadFile = new NetConnectionUploadFile(activity,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object modelConnection,
							BaseNetConnection.ResponseCode mResponseCode) {
						JSONObject mJsonObject = new JSONObject();
						if (mJsonObject != null) {
							try {
								// State and Msg come straight from the response code for both
								// success and failure; a cancelled upload sends no reply.
								mJsonObject.put("State", mResponseCode.getState());
								mJsonObject.put("Msg", mResponseCode.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (uploadCallback != null) {
							uploadCallback.callback(mJsonObject.toString());
						}
					}

					@Override
					public void onFailure(Object modelConnection,
							BaseNetConnection.ResponseCode mResponseCode) {
						JSONObject mJsonObject = new JSONObject();
						if (mJsonObject != null) {
							try {
								mJsonObject.put("State", mResponseCode.getState());
								mJsonObject.put("Msg", mResponseCode.getMessage());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (uploadCallback != null) {
							uploadCallback.callback(mJsonObject.toString());
						}
					}

					@Override
					public void onCanceled(Object modelConnection) {

					}
				});
		netConnectionUploadFile.PostData(urlString,new String[] { pathString });
	}

	/**
	 * Does nothing when no upload is running, and clears the field so a stopped upload is not
	 * stopped again.
	 */
	private void StopUploadFile() {
		if (netConnectionUploadFile != null) {
			netConnectionUploadFile.StopThread();
			netConnectionUploadFile = null;
		}
	}

	com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback mSelectCallback;

	/** 选取文件的请求码 */
	private static final int SELECT_FILE_REQ = 35;

	protected void OpenSelectFile(
			com.alvirel.view.WebJavascriptBridge.WVJBResponseCallback mJsjsWJBResponseCallback,
			String typeString) {
		this.mSelectCallback = mJsjsWJBResponseCallback;

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (TextUtils.isEmpty(typeString)) {
			intent.setType("*/*");
		} else {
			intent.setType(typeString);
		}
		try {
			activity.startActivityForResult(
					Intent.createChooser(intent, "请选择文件"), SELECT_FILE_REQ);
		} catch (Exception e) {
			e.printStackTrace();
			Utility.toastGolbalMsg(activity, "无法打开选择文件夹，请确保安装有文件选择工具");
		}
	}

	// 登录与选取文件的结果
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login result: RESULT_OK replies State 1, and any other result code, including backing
		// out, replies State 0.
		if (requestCode == 15) {
			if(loginWVJcallback!=null){
				JSONObject mJsonObject = new JSONObject();
				if (mJsonObject != null) {
					if (resultCode == Activity.RESULT_OK) {
						try {
							mJsonObject.put("State", 1);
							mJsonObject.put("Msg","登录成功");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						try {
							mJsonObject.put("State", 0);
							mJsonObject.put("Msg","登录取消");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (loginWVJcallback != null) {
					loginWVJcallback.callback(mJsonObject.toString());
				}
			}
		}else if (requestCode == SELECT_FILE_REQ) {
			// The picked Uri is turned into a local path; a path that resolves is remembered for
			// UploadFile, and the page receives it, or an empty string when nothing was picked or
			// resolution failed.
			if (mSelectCallback != null) {
				Uri uri = null;
				if (data != null) {
					uri = data.getData();
				}
				String FPathString = "";
				if (uri != null) {
					 FPathString = getPath(activity,uri);
				}
				if (TextUtils.isEmpty(FPathString)) {
					FPathString = "";
				} else {
					selectedFilePaths.add(FPathString);
				}
				mSelectCallback.callback(FPathString);
			}}
	}

	/**
	 * Resolves a Uri to a file path: content Uris first try the _data column, and if it is absent,
	 * null or the query throws, the content is copied into the cache; file Uris give their path
	 * directly; other schemes give null. A query that returns no cursor gives null without
	 * copying.
	 */
	private String getPath(Context context,Uri uri){
		if("content".equalsIgnoreCase(uri.getScheme())){
			String[] projection = { "_data" };
			Cursor cursor = null;

			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				if (cursor == null) {
					return null;
				}
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst() && cursor.getString(column_index) != null) {
					return cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			finally {				if (cursor != null) {					try {						cursor.close();					} catch (Exception e) {						e.printStackTrace();					}				}
			}

			return copyToCache(context, uri);
		}
		else if("file".equalsIgnoreCase(uri.getScheme())){
			return uri.getPath();
		}

		return null;
	}

	/**
	 * Copies the content into a new cache file named select_ plus the current time in milliseconds
	 * plus an extension from the MIME type, so image/png gives select_<millis>.png, and returns
	 * its absolute path, or null on any failure. An unknown MIME type gives no extension.
	 */
	private String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(
					context.getContentResolver().getType(uri));
			File file = new File(context.getCacheDir(), "select_"
					+ System.currentTimeMillis() + (TextUtils.isEmpty(ext) ? "" : "." + ext));
			out = new FileOutputStream(file);
			TakePhotoUtil.copyStream(in, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
