/*
 * Holds values carried from one screen to the next while an order is being created: the first and
 * second level types, the isGoUUFast flag, an OrderEnterBean and an action code. It has only
 * getters and setters; nothing here checks or acts on the values.
 */
package com.milanix.paotui.customer.activity.fragment;

import com.milanix.paotui.customer.model.OrderEnterBean;

/**
 * 用于在跳转时保存跳转参数，处理后继跳转
 * 
 */
public class CreateOrderHelper
{
	private int SubSendType;// 项目二级类型
	private int SendType;// 一级类型
	private boolean isGoUUFast;// 是否可以跳转至UU快送
	private OrderEnterBean orderEnterBean;
	/**
	 * Reads 0 until setAction is called.
	 */
	private int Action=0;

	public int getSubSendType()
	{
		return SubSendType;
	}

	public void setSubSendType(int subSendType)
	{
		this.SubSendType = subSendType;
	}

	public int getSendType()
	{
		return SendType;
	}

	public void setSendType(int sendType)
	{
		this.SendType = sendType;
	}

	public boolean isGoUUFast()
	{
		return isGoUUFast;
	}

	public void setGoUUFast(boolean isGoUUFast)
	{
		this.isGoUUFast = isGoUUFast;
	}

	public OrderEnterBean getOrderEnterBean()
	{
		return orderEnterBean;
	}

	public void setOrderEnterBean(OrderEnterBean orderEnterBean)
	{
		this.orderEnterBean = orderEnterBean;
	}

	public int getAction()
	{
		return Action;
	}

	public void setAction(int action)
	{
		Action = action;
	}

}
