/*
 * Holds one download task: the resource name, size text and URL, plus a state code and a percent
 * that DownloadThread updates while it runs. The fields are package-private, so DownloadThread
 * reads and writes them directly as well as through the accessors.
 */
package com.veltavia.service;

/**
 * 下载任务
 */
public class DownloadObject
{

	/**
	 * State codes 0 to 4 stored in state; the three-argument constructor starts a task at INIT.
	 */
	public static final int INIT = 0;//初始化

	public static final int STARTED = 1;//开始状态

	public static final int PAUSE = 2;//暂停状态

	public static final int FINISH = 3;//结束
	
	public static final int ERROR = 4;//错误

	int id;//Id主键

	int percent = 0;//下载进度

	String ResourceName;//资源名称
	
	String ResourceSize;//资源大小

	String ResourceUrl;//资源地址

	int state;//状态值

	/**
	 * Leaves the strings null and state at 0, which equals INIT.
	 */
	public DownloadObject()
	{
		super();
	}

	public DownloadObject(String resourceName, String resourceSize, String resourceUrl)
	{
		super();
		ResourceName = resourceName;
		ResourceSize = resourceSize;
		ResourceUrl = resourceUrl;
		state = INIT;
		percent = 0;
	}
	
	/**
	 * Copies only name, size and URL; the copy starts at INIT with percent 0, and id stays at its
	 * default 0.
	 */
	public DownloadObject(DownloadObject tmp)
	{
		this(tmp.getResourceName(), tmp.getResourceSize(), tmp.getResourceUrl());
	}

	public String getResourceName()
	{
		return ResourceName;
	}

	public void setResourceName(String imgName)
	{
		this.ResourceName = imgName;
	}

	public String getResourceSize()
	{
		return ResourceSize;
	}

	public void setResourceSize(String imgSize)
	{
		this.ResourceSize = imgSize;
	}

	public String getResourceUrl()
	{
		return ResourceUrl;
	}

	public void setResourceUrl(String imgUrl)
	{
		this.ResourceUrl = imgUrl;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getPercent()
	{
		return percent;
	}

	public void setPercent(int percent)
	{
		this.percent = percent;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}
}
