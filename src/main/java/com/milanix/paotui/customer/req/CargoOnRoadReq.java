/*
 * Holds an order identifier and a type and renders them as "2009,<Order>,<type>"; for example,
 * order A1 with type 2 gives "2009,A1,2".
 */
package com.milanix.paotui.customer.req;

public class CargoOnRoadReq {

	private String Order;
	private int type;

	public CargoOnRoadReq(String Order, int type) {
		this.Order = Order;
		this.type = type;
	}

	@Override
	public String toString() {
		return "2009," + Order + "," + type;
	}

	public int getType() {
		return type;
	}

	public String getOrder() {
		return Order;
	}
}
