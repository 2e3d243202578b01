/*
 * Holds the parameters of one employee operation (add, delete, move department, or set or cancel
 * admin) and serializes them with toString into one comma-separated request line. The int
 * constants name the operation codes, while OperationType itself is stored as a String.
 */
package com.alvirel.business;

import com.milanix.paotui.lib.util.Utility;

/**
 * 操作员工操作请求参数
 * 
 */
public class EmployeOperationReq {
	private String OperationType;
	private String EnterpriseID;
	private String DepartmentID;
	private String EmployeeID;
	private String Mobile;
	private String Name;
	/**
	 * 需要移动部门的原部门ID
	 */
	private String OldDepartmentID;
	/**
	 * 设置为管理员
	 */
	public static final int SET_ADMINTOR = 4;
	/**
	 * 添加员工
	 */
	public static final int ADD_EMPLOYEE = 1;
	/**
	 * 删除员工
	 */
	public static final int DELETE_EMPLOYEE = 2;
	/**
	 * 移动部门
	 */
	public static final int CHANGE_DEPARTMENT = 3;
	/**
	 * 取消管理员
	 */
	public static final int CANCEL_ADMINTOR = 5;

	/**
	 * 构造函数
	 * @param operationType
	 * @param enterpriseID
	 * @param departmentID
	 * @param employeeID
	 * @param mobile
	 * @param name
	 * @param oldDepartmentID
	 */
	public EmployeOperationReq(String operationType, String enterpriseID,
			String departmentID, String employeeID, String mobile, String name,
			String oldDepartmentID) {
		// Stores each argument as given; nothing is checked or converted.
		OperationType = operationType;
		EnterpriseID = enterpriseID;
		DepartmentID = departmentID;
		EmployeeID = employeeID;
		Mobile = mobile;
		Name = name;
		OldDepartmentID = oldDepartmentID;
	}

	public String getOldDepartmentID() {
		return OldDepartmentID;
	}

	public void setOldDepartmentID(String oldDepartmentID) {
		OldDepartmentID = oldDepartmentID;
	}

	public String getOperationType() {
		return OperationType;
	}

	public void setOperationType(String operationType) {
		OperationType = operationType;
	}

	public String getEnterpriseID() {
		return EnterpriseID;
	}

	public void setEnterpriseID(String enterpriseID) {
		EnterpriseID = enterpriseID;
	}

	public String getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(String departmentID) {
		DepartmentID = departmentID;
	}

	public String getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(String employeeID) {
		EmployeeID = employeeID;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		// Produces "9003,type,enterprise,department,employee,mobile,name,oldDepartment" in that
		// fixed order. Only Name passes through Utility.URLEncoder; the other fields are appended
		// as they are, and a null field appears as the text "null". OldDepartmentID matters for
		// department moves and is still written for other operations.
		StringBuffer buffer = new StringBuffer();
		buffer.append("9003");
		buffer.append(",");
		buffer.append(OperationType);
		buffer.append(",");
		buffer.append(EnterpriseID);
		buffer.append(",");
		buffer.append(DepartmentID);
		buffer.append(",");
		buffer.append(EmployeeID);
		buffer.append(",");
		buffer.append(Mobile);
		buffer.append(",");
		buffer.append(Utility.URLEncoder(Name));
		buffer.append(",");
		buffer.append(OldDepartmentID);
		return buffer.toString();
	}
}
