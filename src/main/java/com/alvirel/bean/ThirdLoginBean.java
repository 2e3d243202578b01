/*
 * Carries the fields of a third-party login request and turns them into a comma-joined request
 * line through toString. The line starts with a fixed leading code and ends with the URL-encoded
 * nickname and head image.
 */
package com.alvirel.bean;

import java.net.URLEncoder;

public class ThirdLoginBean {

	/** 注册手机号码 */
	String Mobile;
	/** 第三方唯一标识 */
	String OpenId;
	/** 注册类型 */
	int Type;
	/** 业务回调参数 */
	int BizCode;
	/** 验证码 */
	String ValidateCode;
	/** 昵称 **/
	String NickName;
	/** 头像 **/
	String headImg;
	
	public ThirdLoginBean(String mobile, String openId, int type, int bizCode,
			String validateCode, String nickName, String headImg) {
		super();
		Mobile = mobile;
		OpenId = openId;
		Type = type;
		BizCode = bizCode;
		ValidateCode = validateCode;
		NickName = nickName;
		this.headImg = headImg;
	}

	/**
	 * Joins the fixed code 1020, mobile, open id, type, business code and validate code, then the
	 * URL-encoded nickname and head image, all separated by commas. The single-argument
	 * URLEncoder.encode uses the platform default charset. For example, the nickname "Li Lei"
	 * becomes Li+Lei, and a comma inside it becomes %2C. Null nickname or headImg makes encode
	 * throw, while the other null strings print as null.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("1020");
		sBuffer.append(",");
		sBuffer.append(Mobile);
		sBuffer.append(",");
		sBuffer.append(OpenId);
		sBuffer.append(",");
		sBuffer.append(Type);
		sBuffer.append(",");
		sBuffer.append(BizCode);
		sBuffer.append(",");
		sBuffer.append(ValidateCode);
		sBuffer.append(",");
		sBuffer.append(URLEncoder.encode(NickName));
		sBuffer.append(",");
		sBuffer.append(URLEncoder.encode(headImg));
		return sBuffer.toString();
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		OpenId = openId;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getBizCode() {
		return BizCode;
	}

	public void setBizCode(int bizCode) {
		BizCode = bizCode;
	}

	public String getValidateCode() {
		return ValidateCode;
	}

	public void setValidateCode(String validateCode) {
		ValidateCode = validateCode;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

}
