/*
 * Carries a phone number, business code and verification code, and toString renders them as
 * "1003,phone,bizCode,code" in that fixed order.
 */
package com.milanix.paotui.customer.req;

public class SubmitCodeReq {

	/**
	 * 手机号码
	 */
	private String PhoneNo;
	
	/**
	 * 业务代码
	 */
	private int BizCode;
	
	/**
	 * 验证码
	 */
	private String ValidateCode;
	
	public SubmitCodeReq(String phoneNo,int bizcode,String validatecode)
	{
		PhoneNo = phoneNo;
		BizCode = bizcode;
		ValidateCode = validatecode;
	}
	
	public String getPhoneNo() {
		return PhoneNo;
	}

	public String getValidateCode() {
		return ValidateCode;
	}

	@Override
	public String toString() {
		// Null fields appear as the text null.
		return "1003"+","+ PhoneNo + "," + BizCode + "," + ValidateCode;
	}
}
