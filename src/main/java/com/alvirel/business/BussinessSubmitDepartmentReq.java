/*
 * Holds one department operation request, with its operation type, enterprise, parent, name and
 * department ID. toString serialises these fields as a comma-separated line, URL-encoding the
 * name. The constructor sets all five fields, and the setters can change them afterwards.
 */
package com.alvirel.business;

import com.milanix.paotui.lib.util.Utility;

public class BussinessSubmitDepartmentReq {
	private int OperationType; // 1.添加，2删除，3修改
	private long EnterpriseID;
	private long ParentID = 0;
	private String DepartmentName = "";
	private long DepartmentID = 0;

	public BussinessSubmitDepartmentReq(int OperationType, long EnterpriseID,
			long ParentID, String DepartmentName, long DepartmentID) {
		this.OperationType = OperationType;
		this.EnterpriseID = EnterpriseID;
		this.ParentID = ParentID;
		this.DepartmentName = DepartmentName;
		this.DepartmentID = DepartmentID;
	}

	public int getOperationType() {
		return OperationType;
	}

	public void setOperationType(int operationType) {
		OperationType = operationType;
	}

	public long getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(long enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public long getParentID() {
		return ParentID;
	}

	public void setParentID(long parentID) {
		ParentID = parentID;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public long getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(long departmentID) {
		DepartmentID = departmentID;
	}

	@Override
	public String toString() {
		// The fields keep their order after a fixed leading "9001"; the name is URL-encoded. For
		// example, type 1, enterprise 5, parent 0, name "A", id 0 gives "9001,1,5,0,A,0".
		StringBuffer buffer = new StringBuffer();
		buffer.append("9001,");
		buffer.append(OperationType + ",");
		buffer.append(EnterpriseID + ",");
		buffer.append(ParentID + ",");
		buffer.append(Utility.URLEncoder(DepartmentName) + ",");
		// Every earlier field is followed by a comma, but the department ID ends the string
		// without one.
		buffer.append(DepartmentID);
		return buffer.toString();
	}
}
