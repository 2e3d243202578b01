/*
 * Renders an add-money request as the comma-joined text "2008,order,fee"; getFee exposes the
 * amount.
 */
package com.milanix.paotui.customer.req;

/**
 * 订单追加小费
 */
public class AddMoneyReq {

	private String Order;
	
	private int Fee;
	
	public AddMoneyReq(String order,int fee)
	{
		Order = order;
		Fee = fee;
	}
	
	@Override
	public String toString()
	{
		return "2008" + "," + Order + "," + Fee;
	}

	public int getFee() {
		return Fee;
	}
}
