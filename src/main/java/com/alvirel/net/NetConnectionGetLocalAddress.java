/*
 * Searches the user's locally cached, encrypted address-history files off the main thread and
 * reports the matches through the callback. For each requested address type, it lists the files
 * whose names start with userId_history_type, decrypts them and parses their Body into
 * SearchResultItem lists. With no search item, the entries are filtered by phone into
 * matchResults, removing duplicates by title plus note. With a search item, one nearby address is
 * picked into mDatas. The result counts as a success only when mDatas ends up non-empty.
 */
package com.alvirel.net;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.EncryptionUtils;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取本地地址
 * 
 * 
 */
public class NetConnectionGetLocalAddress extends
		AsyncTask<String, Integer, BaseNetConnection.ResponseCode>
{
	/**
	 * Final results. In near mode it holds at most one item; in phone mode it is filled from
	 * matchResults once all files are read.
	 */
	List<SearchResultItem> mDatas;
	HistoryReq[] historyReq;
	NetConnectionThread.FRequestCallBack mCallback;
	Context mContext;
	/**
	 * Read by the anonymous filter when listFiles runs, so it must be set before each listFiles
	 * call, as the loop does.
	 */
	String profex = "";
	/**
	 * Insertion-ordered, so results keep the order of the files and entries in which they were
	 * first found.
	 */
	Map<String, SearchResultItem> matchResults;
	BaseApplication mApplication;
	String Phone;
	SearchResultItem mSearchItem;
	public NetConnectionGetLocalAddress(Context mContext,
			NetConnectionThread.FRequestCallBack mCallback)
	{
		this.mContext = mContext;
		this.mCallback = mCallback;
		mApplication = Utility.getBaseApplication(this.mContext);
		matchResults = new LinkedHashMap<String, SearchResultItem>();
		mDatas = new ArrayList<SearchResultItem>();
	}

	/**
	 * Stores the inputs and starts the task. An AsyncTask can be executed only once, so each
	 * search needs a new instance.
	 */
	public void PostData(HistoryReq[] historyReq, String Phone,SearchResultItem mSearchItem)
	{
		this.historyReq = historyReq;
		this.Phone = Phone;
		this.mSearchItem=mSearchItem;
		this.execute("");
	}

	@Override
	protected BaseNetConnection.ResponseCode doInBackground(String... args)
	{
		File mFile = FileUtils.getAppFile(mContext);
		for (int i = 0; i < historyReq.length; ++i)
		{
			profex = mApplication.getBaseUserConfig().getUUserId()
							+ "_history_"
							+ historyReq[i].getAddressType();
			FilenameFilter mFilenameFilter = new FilenameFilter()
			{

				@Override
				public boolean accept(File dir, String filename)
				{
					return filename
							.startsWith(profex);
				}
			};
			File[] subFiles = mFile.listFiles(mFilenameFilter);
			ParseData(subFiles);
			// Cancellation is checked only after each address type's files are fully processed.
			if (isCancelled())
			{
				break;
			}
		}
		if(matchResults.size()>0)
		{
			Iterator<SearchResultItem> mIterator=matchResults.values().iterator();
			while (mIterator.hasNext())
			{
				SearchResultItem mSearchItem=mIterator.next();
				mDatas.add(mSearchItem);
			}
		}
		BaseNetConnection.ResponseCode mCode=null;
		// Success means at least one address matched; an empty result is reported as an unknown
		// error.
		if(mDatas.size()>0)
		{
			mCode=new BaseNetConnection.ResponseCode(1, "");
			mCode.setCode(1);
		}else
		{
			mCode=BaseNetConnection.ResponseCode.UnKnownError();
		}
		return mCode;
	}

	/**
	 * Each readable file gets its own list, and matching runs on it right away. Missing or empty
	 * files are skipped, and non-JSON content sets the returned flag to false.
	 */
	private boolean ParseData(File[] subFiles)
	{
		List<SearchResultItem> mLists;
		boolean result = true;
		if (subFiles != null)
		{
			for (int i = 0; i < subFiles.length; ++i)
			{
				if (subFiles[i] == null||!subFiles[i].exists()
						)
				{
					continue;
				}
				String textString = FileUtils
						.readFileContent(subFiles[i]);
				if(!TextUtils.isEmpty(textString))
				{
					textString = EncryptionUtils.getInstance(mApplication)
							.decrypt("YOUR_CACHE_KEY_16", textString);
				}else
					continue;
				if (Utility.isJson(textString))
				{
					mLists = new ArrayList<SearchResultItem>();
					try
					{
						JSONObject object = new JSONObject(
								textString);
						if (!object.isNull("Body"))
						{
							String bodyString = object
									.getString("Body");
							NetConnectionGetHistory.ParseHistoryData(
									mLists, bodyString, mApplication);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
						result = false;
					}
					// Matching still runs on whatever entries were parsed before an exception.
					if(mSearchItem!=null)
						MatchNear(mLists,mSearchItem);
					else
						MatchPhone(mLists);
				}else
					result=false;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(BaseNetConnection.ResponseCode result)
	{
		super.onPostExecute(result);
		if (mCallback != null)
		{
			if (NetConnectionThread.IsResultSuccess(result))
			{

				mCallback.onSuccess(
						NetConnectionGetLocalAddress.this, result);
			} else
			{
				mCallback.onFailure(
						NetConnectionGetLocalAddress.this, result);
			}
		}
	}

	/**
	 * An empty Phone matches every entry. On a duplicate title-plus-note key, the stored entry is
	 * replaced only by an item of address type 1. For example, a type 2 item followed by a type 1
	 * item with the same key keeps the type 1 item.
	 */
	private void MatchPhone(List<SearchResultItem> mLists)
	{
		if (mLists.size() > 0)
		{
			for (SearchResultItem mSearchItem : mLists)
			{
				if (mSearchItem.getLinkManMobile().equals(
						Phone)||TextUtils.isEmpty(Phone))// 匹配电话
				{
					if(matchResults.containsKey(mSearchItem.getAddressTitle()+mSearchItem.getAdressNote()))
					{
						if(mSearchItem.getAddressType()==1)
						{
							matchResults.put(mSearchItem.getAddressTitle()+mSearchItem.getAdressNote(), mSearchItem);
						}
						continue;
					}
					matchResults.put(mSearchItem.getAddressTitle()+mSearchItem.getAdressNote(), mSearchItem);
				}
			}
		}
	}
	/**
	 * Skips entries that equal the search item in title, note and user note. It keeps those closer
	 * than 1000 by DistanceUtil, then merges the best of them with the current best already in
	 * mDatas.
	 */
	private void MatchNear(List<SearchResultItem> mLists,SearchResultItem mSearchItem)
	{
		SearchResultItem matchItem=null;
		if(mSearchItem!=null&&mLists.size()>0)
		{
			for (SearchResultItem mResultItem : mLists)
			{
				if(mResultItem==null)
					continue;
				if(mResultItem.getAddressTitle().equals(mSearchItem.getAddressTitle())
						&&mResultItem.getAdressNote().equals(mSearchItem.getAdressNote())
						&&mResultItem.getUserNote().equals(mSearchItem.getUserNote()))
				{
					continue;
				}
				double distance= DistanceUtil.getDistance(new LatLng(mSearchItem.getLat(),mSearchItem.getLng()),new LatLng(mResultItem.getLat(),mResultItem.getLng()));
				// A negative distance is rejected as well as any distance of 1000 or more.
				if(distance<1000.00&&distance>=0.00)
				{
					if(matchItem!=null)
					{
						matchItem=getNearestSearchResultItem(matchItem,mResultItem);
					}else 
						matchItem=mResultItem;
				}
			}
		}
		if(matchItem!=null)
		{
			// Keeps a single overall best across files by comparing with the previous winner and
			// replacing it.
			if(mDatas.size()>0)
			{
				matchItem=getNearestSearchResultItem(matchItem,mDatas.get(0));
				mDatas.clear();
				mDatas.add(matchItem);
			}else
				mDatas.add(matchItem);
		}
	}

	@NonNull
	private SearchResultItem getNearestSearchResultItem(SearchResultItem matchItem, SearchResultItem mResultItem) {
		if(mResultItem.getAddressUsedNumber()>matchItem.getAddressUsedNumber())
		{
			matchItem=mResultItem;
		}else if(mResultItem.getAddressUsedNumber()==matchItem.getAddressUsedNumber())
		{
			if(FormatUtile.timeDifferences(mResultItem.getAddTime(), matchItem.getAddTime())<0)
			{
				matchItem=mResultItem;
			}
		}
		return matchItem;
	}

	public List<SearchResultItem> getDatas()
	{
		return mDatas;
	}
	/**
	 * Requests cancellation with interrupt; the file loop stops after the current address type.
	 */
	public void StopThread()
	{
		this.cancel(true);
	}
}
