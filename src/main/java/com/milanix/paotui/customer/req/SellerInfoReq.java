/*
 * Holds a merchant registration and builds its request line in toString.
 */
package com.milanix.paotui.customer.req;

import com.milanix.paotui.lib.util.Utility;

/**
 * A merchant's registration: company name, address and business category, sent as
 * "2007,enc(name),enc(address),CategoryID" to the user server.
 */
public class SellerInfoReq {

	String CompanyName;
	String Address;
	String CategoryID;

	public SellerInfoReq(String companyName, String address, String categoryID) {
		CompanyName = companyName;
		Address = address;
		CategoryID = categoryID;
	}

	@Override
	public String toString() {
		// Name and address are URL-encoded, so a comma inside them cannot split the line.
		// CategoryID is appended as given.
		return "2007," + Utility.URLEncoder(CompanyName) + "," + Utility.URLEncoder(Address) + ","
				+ CategoryID;
	}
}
