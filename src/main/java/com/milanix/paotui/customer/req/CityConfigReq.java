/*
 * Renders a city lookup as "1026,<CityID>,<city>,<county>,<ClientVer>", with both names
 * URL-encoded.
 */
package com.milanix.paotui.customer.req;

import java.net.URLEncoder;

public class CityConfigReq {

	public static final int DEFAULT_VERSION = -100;
	private int CityID = 0;
	private String CityName;
	private String CountyName;
	private int ClientVer = -1;

	public CityConfigReq(int cityID, String cityName, String countyName,
			int clientVer) {
		CityID = cityID;
		CityName = cityName;
		CountyName = countyName;
		this.ClientVer = clientVer;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("1026");
		buffer.append(",");
		buffer.append(CityID);
		buffer.append(",");
		// URLEncoder.encode without a charset uses the platform default encoding. A name such as
		// "New York" becomes "New+York", and an encoded comma cannot split the field.
		buffer.append(URLEncoder.encode(CityName));
		buffer.append(",");
		buffer.append(URLEncoder.encode(CountyName));
		buffer.append(",");
		buffer.append(ClientVer);
		return buffer.toString();
	}

}
