/*
 * Requests one page of child entries under a parent category and turns the reply's Body into
 * RepairChildModel objects. postData packs a MonKeyContentReq into a comma-separated string,
 * encrypts it with the user's current key and posts it as the Data field. ParseData then reads
 * Title, Describe and ChildList from the reply. The parent model given to postData is kept, so
 * each parsed child links back to it and the parent can receive the child list.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.customer.activity.fragment.RepairChildModel;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetConGetMonKeyContent extends NetConnectionThread
{	
	public static class MonKeyContentReq
	{
		/**
		 * 快捷按钮id
		 */
		private String QuickOperationsId;
		
		/**
		 * 父级Id  当前分类Id
		 */
		private String ParentId;
		
		/**
		 * 页码 默认0
		 */
		private int PageIndex;
		
		/**
		 * 城市名称
		 */
		private String City;
		/**
		 * 区县
		 */
		private String County;
		
		/**
		 * 默认 0
		 */
		private int SendType =0;

		private int SubSendType;
		
		
		
		public String getQuickOperationsId()
		{
			return QuickOperationsId;
		}


		public void setQuickOperationsId(String quickOperationsId)
		{
			QuickOperationsId = quickOperationsId;
		}


		public String getParentId()
		{
			return ParentId;
		}


		public void setParentId(String parentId)
		{
			ParentId = parentId;
		}


		public int getPageIndex()
		{
			return PageIndex;
		}


		public void setPageIndex(int pageIndex)
		{
			PageIndex = pageIndex;
		}


		public String getCity()
		{
			return City;
		}


		public void setCity(String city)
		{
			City = city;
		}


		public String getCounty()
		{
			return County;
		}


		public void setCounty(String county)
		{
			County = county;
		}


		public int getSendType()
		{
			return SendType;
		}


		public void setSendType(int sendType)
		{
			SendType = sendType;
		}


		public int getSubSendType()
		{
			return SubSendType;
		}


		public void setSubSendType(int subSendType)
		{
			SubSendType = subSendType;
		}


		@Override
		public String toString()
		{
			// The payload order is set here, not by declaration order: code, QuickOperationsId,
			// ParentId, PageIndex, SendType, SubSendType, City, County. For ids 5 and 7, page 0
			// and types 0 and 1 it reads 2061,5,7,0,0,1 followed by the encoded city and county. A
			// null id is appended as the text null.
			StringBuffer buffer=new StringBuffer();
			buffer.append("2061");
			buffer.append(",");
			buffer.append(QuickOperationsId);
			buffer.append(",");
			buffer.append(ParentId);
			buffer.append(",");
			buffer.append(PageIndex);
			buffer.append(",");
			buffer.append(SendType);
			buffer.append(",");
			buffer.append(SubSendType);
			buffer.append(",");
			// Only City and County go through Utility.URLEncoder; the ids and numbers are appended
			// as they are.
			buffer.append(Utility.URLEncoder(City));
			buffer.append(",");
			buffer.append(Utility.URLEncoder(County));
			return buffer.toString();
		}
	}
	
	public NetConGetMonKeyContent(Context mContext,boolean isShowProgress, FRequestCallBack mCallback)
	{
		super(mContext, isShowProgress, true, "正在获取数据...", mCallback);
	}

	private boolean isClickNextStep;
	/**
	 * The parent and the flag are stored before sending because ParseData reads parentModel when
	 * the reply arrives. Callers read the flag back through isClickNextStep().
	 */
	public void postData(MonKeyContentReq req,RepairChildModel model,boolean isClickNextStep)
	{
		parentModel=model;
		this.isClickNextStep=isClickNextStep;
		String param=null;
		try
		{
			param = QQCrypterAll.encrypt(req.toString(), mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// A null param means encryption threw, so no request is sent and the callback, if any,
		// receives the encrypt error.
		if (param != null)
		{
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else if (mCallback != null)
			mCallback.onFailure(this, ResponseCode.getEncryptError());	
	}
	
	private RepairChildModel parentModel;
	private ArrayList<RepairChildModel> childList=new ArrayList<RepairChildModel>();
	private String Title;
	private String Describe;
	@Override
	protected ResponseCode ParseData(ResponseCode m_code) throws Exception
	{
		JSONObject jo = m_code.getJsonObject();
		if (jo != null )
		{
			if (!jo.isNull("Body"))
			{
				JSONObject body=jo.optJSONObject("Body");
				// Describe is set before the children are parsed because every child copies it.
				Title=body.optString("Title", "");
				Describe=body.optString("Describe","");
				// getJSONArray throws JSONException when ChildList is absent or is not an array,
				// and ParseData passes that exception on.
				parseChildList(body.getJSONArray("ChildList"));
			}
		}
		return super.ParseData(m_code);
	}
	
	private void parseChildList(JSONArray array)
	{
		if (array!=null)
		{
			// The same list object is cleared and refilled on each parse and handed to parentModel
			// by reference, so a later parse on this connection also changes the list an earlier
			// parent holds.
			childList.clear();
			for (int i = 0; i < array.length(); i++)
			{
				// A JSONException from a missing Id, Money, Name, SubOutputMode or PriceDesc skips
				// only that child. A missing IsSub falls back to 0.
				try
				{
					JSONObject jo=array.getJSONObject(i);
					RepairChildModel model=new RepairChildModel();
					model.setSelfId(jo.getString("Id"));
					model.setIsSub(jo.optInt("IsSub"));
					model.setMoney(jo.getString("Money"));
					model.setName(jo.getString("Name"));
					model.setSubOutputMode(jo.getInt("SubOutputMode"));
					model.setPriceDesc(jo.getString("PriceDesc"));
					model.setDescribe(Describe);
					if (parentModel!=null)
					{
						model.setParentId(parentModel.getSelfId());
						model.setQuickOperationsId(parentModel.getQuickOperationsId());
						model.setParentModel(parentModel);
					}
				
					childList.add(model);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
			// Parents flagged by isOtherModel keep their own childModels, though their children
			// still point to them.
			if (parentModel!=null&&!parentModel.isOtherModel())
			{
				parentModel.childModels= childList;
			}
		}
	}

	public RepairChildModel getParentModel()
	{
		return parentModel;
	}

	public ArrayList<RepairChildModel> getChildList()
	{
		return childList;
	}

	public boolean isClickNextStep()
	{
		return isClickNextStep;
	}

	public String getTitle()
	{
		return Title;
	}

	public String getDescribe()
	{
		return Describe;
	}

	
	
}
