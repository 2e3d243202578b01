package com.milanix.paotui.customer.req;

/**
 * 获取短信验证码请求。
 */
public class GetCodeReq {

	
	/**
	 * @param bizCode 业务代码
	 * @param recievePhone 手机号码
	 * @param type 类型
	 */
	public GetCodeReq(int bizCode,String recievePhone,int type)
	{
		BizCode = bizCode;
		RecievePhone = recievePhone;
		ValidateType = type;
	}
	/**
	 * 业务代码
	 */
	private int BizCode;
	
	/**
	 * 手机号码
	 */
	private String RecievePhone;
	
	/**
	 * 验证类型
	 */
	private int ValidateType;
	@Override
	public String toString() {
		// Example: new GetCodeReq(5, "123", 1) gives "1002,5,123,1".
		return "1002"+","+ BizCode + "," + RecievePhone + "," + ValidateType;
	}
	public int getValidateType() {
		return ValidateType;
	}
	public void setValidateType(int validateType) {
		ValidateType = validateType;
	}
}
