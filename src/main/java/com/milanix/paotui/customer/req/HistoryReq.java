/*
 * Holds the arguments of a paged history query; toString joins them into one comma-separated
 * request text, and the getters return the stored values unchanged.
 */
package com.milanix.paotui.customer.req;

import com.milanix.paotui.lib.util.Utility;

public class HistoryReq {
	public int AddressType;
	public int pageIndex;
	int pageSize;
	private String City;
	private String County;

	public HistoryReq(int addressType, int pageIndex, int pageSize,
			String city, String County) {
		this.AddressType = addressType;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.City = city;
		this.County = County;
	}

	@Override
	public String toString() {
		// Fixed order after the code 2010, and only City and County go through Utility.URLEncoder;
		// e.g. AddressType 1, pageIndex 2, pageSize 20 gives text starting 2010,1,2,20,.
		return "2010" + "," + AddressType + "," + pageIndex + "," + pageSize
				+ "," + Utility.URLEncoder(City) + ","
				+ Utility.URLEncoder(County);
	}

	public int getAddressType() {
		return AddressType;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getCity() {
		return City;
	}

	public String getCounty() {
		return County;
	}
}
