/*
 * Holds the paging parameters of an employee-list request and turns them into a comma-joined line
 * through toString.
 */
package com.alvirel.business;

public class BusinessEmployeReq {

	/**
	 * The default "1" is always replaced, because the only constructor assigns the type argument.
	 */
	private String Type = "1";
	
	/** 企业ID */
	private String EnterpriseID;
	
	/** 当前部门ID */
	private String DepartmentID;
	
	/** 页码 */
	private String PageIndex;
	
	/** 每页条数 */
	private String PageSize;

	public BusinessEmployeReq(String enterpriseID, String departmentID,
			String pageIndex, String pageSize,String type) {
		super();
		EnterpriseID = enterpriseID;
		DepartmentID = departmentID;
		PageIndex = pageIndex;
		PageSize = pageSize;
		Type = type;
	}

	/**
	 * Writes the fixed code 9004, then enterprise, department, page index, page size and type. For
	 * example ("8","0","1","20","1") gives 9004,8,0,1,20,1, and null fields print as null.
	 */
	@Override
	public String toString() {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("9004");
		sBuffer.append(",");
		sBuffer.append(EnterpriseID);
		sBuffer.append(",");
		sBuffer.append(DepartmentID);
		sBuffer.append(",");
		sBuffer.append(PageIndex);
		sBuffer.append(",");
		sBuffer.append(PageSize);
		sBuffer.append(",");
		sBuffer.append(Type);
		return sBuffer.toString();
	}
}
