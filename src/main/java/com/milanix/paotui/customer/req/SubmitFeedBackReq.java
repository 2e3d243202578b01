/*
 * Holds a feedback submission and serializes it in toString as a comma-separated line that starts
 * with a fixed code.
 */
package com.milanix.paotui.customer.req;

import com.milanix.paotui.lib.util.Utility;

public class SubmitFeedBackReq {
	
	//反馈内容
	private String Content;
	//反馈订单
	private String orderID;
	private String Pid;
	private String OpinionSubject;
	private String ProblemId;
	private String orderCode;
	
	public SubmitFeedBackReq(String Content,String order,String orderCode,String Pid,String ProblemId, String OpinionSubject){
		this.Content = Content;
		this.orderID = order;
		this.orderCode = orderCode;
		this.Pid = Pid;
		this.ProblemId = ProblemId;
		this.OpinionSubject=OpinionSubject;
	}

	@Override
	public String toString() {
		// Content and OpinionSubject are URL-encoded while orderID, Pid and ProblemId are appended
		// as they are; orderCode is not part of the line and is read only through getOrderCode.
		StringBuffer buffer = new StringBuffer();
		buffer.append("7001");
		buffer.append(",");
		buffer.append(Utility.URLEncoder(Content));
		buffer.append(",");
		buffer.append(orderID);
		buffer.append(",");
		buffer.append(Pid);
		buffer.append(",");
		buffer.append(ProblemId);
		buffer.append(",");
		buffer.append(Utility.URLEncoder(OpinionSubject));
		return buffer.toString();
	}

	public String getOrderID() {
		return orderID;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getOpinionSubject() {
		return OpinionSubject;
	}
}
