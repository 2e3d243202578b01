/*
 * Sends one HTTP request at a time through xUtils HttpUtils and reports the outcome to an
 * onPostRequestCall listener. GetData cancels whatever is in flight, builds RequestParams from a
 * JSON string (form body, query string or raw body), adds headers, and installs a redirect
 * handler. When isBase64 is 1 the response is downloaded to a cache file and handed back
 * Base64-encoded; otherwise this object receives the text response through its own onSuccess and
 * onFailure. Both success paths join the stored cookies whose domain matches the request host into
 * a "name=value;" string. The url, action and isBase64 fields are overwritten by each GetData
 * call, and every callback reads them back from there.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.HttpRedirectHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostRequestAsyn extends RequestCallBack<String>
{
	/**
	 * onSuccess receives the response text or its Base64 form, the joined cookie string and the
	 * isBase64 flag of the request; onFailure receives the library's error text or a fixed
	 * message.
	 */
	public interface onPostRequestCall
	{
		public void onSuccess(String url, String action, String result,
				String cookieStr,int isBase64);

		public void onFailure(String url, String action, String msg);
	}

	Context context = null;
	onPostRequestCall mPostRequestCall = null;
	HttpUtils mHttpUtils = null;
	HttpHandler<String> handler = null;
	HttpHandler<File> mFileHandler = null;
	/**
	 * Persists cookies through the context and is also installed in mHttpUtils, so cookies set by
	 * responses land here and are read back when a request succeeds.
	 */
	PreferencesCookieStore presCookieStore;

	String url;
	int type;// 0表示post请求,1表示get请求,2表示json请求
	String action;
	int isBase64;

	/**
	 * Sets both socket and connection timeouts to 5000 ms and the cache expiry to 0.
	 */
	public PostRequestAsyn(Context context,
			onPostRequestCall mPostRequestCall)
	{
		this.context = context;
		this.mPostRequestCall = mPostRequestCall;
		mHttpUtils = new HttpUtils();
		mHttpUtils.configSoTimeout(5000);
		mHttpUtils.configTimeout(5000);
		mHttpUtils.configCurrentHttpCacheExpiry(0);
		presCookieStore = new PreferencesCookieStore(this.context);
		mHttpUtils.configCookieStore(presCookieStore);
	}

	/**
	 * type 0 sends a form POST, 1 a GET with query parameters and 2 a POST whose body is
	 * mJsonObjectString verbatim; encodeType "1" selects GB2312 and any other value UTF-8.
	 */
	public void GetData(int type, String url, String mJsonObjectString,
			String CookiesStr, String UserAgent, String ContentType,
			String action, String encodeType, String headParams,int isBase64)
	{
		// Cancels the previous handler of either kind before the shared fields are overwritten, so
		// an older request cannot report under the new url and action.
		Cancel();
		this.type = type;
		this.url = url;
		this.action = action;
		this.isBase64=isBase64;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// For types 0 and 1 each top-level JSON key becomes one parameter, e.g. {"a":1,"b":"x"}
		// gives a=1 and b=x. Invalid JSON is printed and yields no parameters, and a value that
		// cannot be read is sent as an empty string.
		if (type != 2)
		{
			JSONObject mJsonObject = null;
			try
			{
				if (!TextUtils.isEmpty(mJsonObjectString))
				{
					mJsonObject = new JSONObject(mJsonObjectString);
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			if (mJsonObject != null)
			{
				Iterator<String> mIterator = mJsonObject.keys();
				while (mIterator.hasNext())
				{
					String key = mIterator.next();
					String valueString = "";
					try
					{
						valueString = mJsonObject.getString(key);
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
					nameValuePairs.add(new BasicNameValuePair(key, valueString));
				}
			}
		}
		String contentEncode = "UTF-8";
		if ("1".equals(encodeType))
			contentEncode = "GB2312";
		else if ("2".equals(encodeType))
		{
			contentEncode = "UTF-8";
		}
		RequestParams mParams = new RequestParams(contentEncode);
		if (type == 0)
		{
			mParams.addBodyParameter(nameValuePairs);
		}
		else if (type == 1)
		{
			mParams.addQueryStringParameter(nameValuePairs);
		}
		else if (type == 2)
		{
			try
			{
				// A null mJsonObjectString throws here, is caught and leaves the request without a
				// body.
				mParams.setBodyEntity(new StringEntity(mJsonObjectString
						.toString(), contentEncode));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Each top-level key of the headParams JSON becomes a header with its string value, with
		// the same fallbacks as the parameters above.
		if (!TextUtils.isEmpty(headParams))
		{
			JSONObject mJsonObject = null;
			try
			{
				mJsonObject = new JSONObject(headParams);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			if (mJsonObject != null)
			{
				Iterator<String> mIterator = mJsonObject.keys();
				while (mIterator.hasNext())
				{
					String key = mIterator.next();
					String valueString = "";
					try
					{
						valueString = mJsonObject.getString(key);
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
					mParams.addHeader(key, valueString);
				}
			}
		}

		if (!TextUtils.isEmpty(CookiesStr))
		{
			mParams.addHeader("Cookie", CookiesStr);
		}
		if (!TextUtils.isEmpty(UserAgent))
		{
			mParams.addHeader("User-Agent", UserAgent);
		}
		// ContentType is passed through unchecked, including when it is null or empty.
		mParams.setContentType(ContentType);
		HttpRedirectHandler mHttpRedirectHandler = new HttpRedirectHandler()
		{
			// Holds the last redirect request this handler built, so each later relative Location
			// in a chain resolves against the previous hop.
			HttpGet request;

			@Override
			public HttpRequestBase getDirectRequest(HttpResponse response)
			{
				if (response.containsHeader("Location"))
				{
					String location = response.getFirstHeader("Location")
							.getValue();
					String urlString = "";
					if (request != null)
					{
						try
						{
							urlString = request.getURI().toString();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					boolean isUrl = true;
					try
					{
						URL mUrl = new URL(location);
						if (TextUtils.isEmpty(mUrl.getHost()))
							isUrl = false;
					}
					catch (Exception e)
					{
						isUrl = false;
					}
					if (!isUrl)
					{
						// A Location without a host is resolved against the URI of the last
						// redirect this handler built. Before the first redirect, request is null
						// and the location is resolved against the original url.
						try
						{
							location = new URL(new URL(TextUtils.isEmpty(urlString)
									? PostRequestAsyn.this.url : urlString), location)
									.toString();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					// Every redirect is followed as a GET, whatever method the first request used.
					request = new HttpGet(location);

					// Only the first Set-Cookie header is copied, as a Cookie header on the next
					// hop.
					if (response.containsHeader("Set-Cookie"))
					{
						String cookie = response.getFirstHeader("Set-Cookie")
								.getValue();
						request.addHeader("Cookie", cookie);

					}
					Log.e("Finals", "eee" + response.getAllHeaders());
					return request;
				}
				else
				{
					// Returns null when the response has no Location header.
					return null;
				}
			}
		};

		//判断是否需要base64转文本
		if(this.isBase64==1){
			//有图，需要把图片转换为字符串
			RequestCallBack<File> mCallBack = new RequestCallBack<File>()
		{
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo)
			{
				if (responseInfo == null)
				{
					if (mPostRequestCall != null)
						mPostRequestCall.onFailure(url, action, "返回NULL");
					return;
				}
				boolean isSuccess = false;
				String textString = "";
				// Reads the whole downloaded file into memory in 40 KB chunks and encodes it with
				// NO_WRAP, so the text has no line breaks. A missing or unreadable file leaves
				// isSuccess false and is reported through onFailure.
				File file=responseInfo.result;
				if(file!=null&&file.exists()){
					//打开文件
					FileInputStream fis=null;
					ByteArrayOutputStream bos=null;
					try{
						bos=new ByteArrayOutputStream();
						fis=new FileInputStream(file); 
						byte[] buffer=new byte[1024*40];
						int len=-1;
						while((len=fis.read(buffer))!=-1){
							bos.write(buffer,0,len);
						}
						bos.close();
						fis.close();
						fis=null;
						//获取文本string
						textString=android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.NO_WRAP);
						bos=null;
						isSuccess=true;
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						if(fis!=null){
							try{
								fis.close();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						if(bos!=null){
							try{
								bos.close();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
				String cookieString = "";
				String host="";
				try
				{
					host = new URL(url).getHost();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Collects cookies as in the text path below; when the request host cannot be
				// parsed, every named cookie with a value is included.
				if (presCookieStore != null)
				{
					List<Cookie> cookies = presCookieStore.getCookies();
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < cookies.size(); i++)
					{
						Cookie cookie = cookies.get(i);
						String cookieName = cookie.getName();
						String cookieValue = cookie.getValue();
						String domain = cookie.getDomain();
						boolean isAdd = true;
						if (!TextUtils.isEmpty(host))
						{
							isAdd = IsSameHost(host, domain);
						}
						if (!TextUtils.isEmpty(cookieName)
								&& !TextUtils.isEmpty(cookieValue) && isAdd)
						{
							sb.append(cookieName + "=");
							sb.append(cookieValue + ";");
						}
					}
					cookieString = sb.toString();
				}
				if (isSuccess)
				{
					if (mPostRequestCall != null)
						mPostRequestCall.onSuccess(url, action, textString,
								cookieString,isBase64);
				}
				else
				{
					if (mPostRequestCall != null)
						mPostRequestCall.onFailure(url, action, "服务器返回为空");
				}
			}
			@Override
			public void onFailure(HttpException exception, String error)
			{
				if (mPostRequestCall != null)
					mPostRequestCall.onFailure(url, action, error);
			}
		};
		
		// Every download from this class goes to the same file name in the app cache directory.
		File cacheFile=new File(context.getCacheDir(),"test.jpg");
		// Type 2 is sent as a POST like type 0, with the body set above.
		if (type == 0||type==2)
		{
			mFileHandler = mHttpUtils.download(HttpRequest.HttpMethod.POST, url,cacheFile.getAbsolutePath(),
					mParams, false, false,mCallBack);
		}
		else if (type == 1)
		{
			mFileHandler = mHttpUtils.download(HttpRequest.HttpMethod.GET, url, cacheFile.getAbsolutePath(),
					mParams, false, false,mCallBack);
		}
		mFileHandler.setHttpRedirectHandler(mHttpRedirectHandler);
		}else{
			//无图片，直接返回文本字符串
			if (type == 0||type==2)
			{
				// Passing this as the callback routes the text response to this class's own
				// onSuccess and onFailure.
				handler = mHttpUtils.send(HttpRequest.HttpMethod.POST, url,
						mParams, this);
			}
			else if (type == 1)
			{
				handler = mHttpUtils.send(HttpRequest.HttpMethod.GET, url, mParams, this);
			}
			handler.setHttpRedirectHandler(mHttpRedirectHandler);
		}
	}

	@Override
	public void onFailure(HttpException exception, String error)
	{
		if (mPostRequestCall != null)
			mPostRequestCall.onFailure(url, action, error);
	}

	/**
	 * Cancels any request in flight and drops the listener, so later callbacks reach no one.
	 * GetData relies on mHttpUtils, so this instance does not send again afterwards.
	 */
	public void onDestory()
	{
		Cancel();
		mPostRequestCall = null;
		mHttpUtils = null;
	}

	/**
	 * Cancels and clears both handlers; calling it when neither is set does nothing.
	 */
	private void Cancel()
	{
		if (handler != null)
		{
			handler.cancel();
			handler = null;
		}
		if (mFileHandler != null)
		{
			mFileHandler.cancel();
			mFileHandler = null;
		}
	}

	/**
	 * Any non-null responseInfo counts as success, even when its result text is null or empty.
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		boolean isSuccess = false;
		String textString = "";
		String cookieString = "";
		if (responseInfo != null)
		{
			isSuccess = true;
			String host = "";
			try
			{
				host = new URL(url).getHost();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			textString = responseInfo.result;
			if (presCookieStore != null)
			{
				List<Cookie> cookies = presCookieStore.getCookies();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < cookies.size(); i++)
				{
					Cookie cookie = cookies.get(i);
					String cookieName = cookie.getName();
					String cookieValue = cookie.getValue();
					String domain = cookie.getDomain();
					boolean isAdd = true;
					if (!TextUtils.isEmpty(host))
					{
						isAdd = IsSameHost(host, domain);
					}
					if (!TextUtils.isEmpty(cookieName)
							&& !TextUtils.isEmpty(cookieValue) && isAdd)
					{
						sb.append(cookieName + "=");
						sb.append(cookieValue + ";");
					}
				}
				cookieString = sb.toString();
			}
		}
		if (isSuccess)
		{
			if (mPostRequestCall != null)
				mPostRequestCall.onSuccess(url, action, textString,
						cookieString,isBase64);
		}
		else
		{
			if (mPostRequestCall != null)
				mPostRequestCall.onFailure(url, action, "服务器返回为空");
		}
	}

	/**
	 * Lowercases both values and drops one leading dot from the domain, then requires an exact
	 * match or a match at a dot boundary. For example, host api.example.com with domain
	 * .example.com gives true, while badexample.com gives false. An empty host, an empty domain or
	 * a domain of just "." gives false.
	 */
	private boolean IsSameHost(String host, String domain)
	{
		boolean isSame = false;
		try
		{
			// the host must equal the cookie domain or be a subdomain of it
			if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(domain))
			{
				String temHost = host.toLowerCase(Locale.US);
				String temDomain = domain.toLowerCase(Locale.US);
				if (temDomain.startsWith("."))
				{
					temDomain = temDomain.substring(1);
				}
				if (temDomain.length() > 0)
				{
					isSame = temHost.equals(temDomain)
							|| temHost.endsWith("." + temDomain);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return isSame;
	}
}
