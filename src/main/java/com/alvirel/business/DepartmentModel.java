/*
 * Data holder for one department: its ID, parent ID, counts and name, plus a public IsSelected
 * flag with no accessor that callers set directly.
 */
package com.alvirel.business;

public class DepartmentModel {
	/**
	 * 当前部门ID
	 */
	private long DepartmentID;
	/**
	 * 父部门
	 */
	private long ParentID;
	/**
	 * 部门人数
	 */
	private int DepartmentNum;
	/**
	 * 部门名称
	 */
	private String DepartmentName;
	
	/**
	 * 部门员工人数
	 */
	private int EmployeeNum;
	
	/**
	 * 是否选中
	 */
	public boolean IsSelected;

	public long getDepartmentID() {
		return DepartmentID;
	}

	public void setDepartmentID(long departmentID) {
		DepartmentID = departmentID;
	}

	public long getParentID() {
		return ParentID;
	}

	public void setParentID(long parentID) {
		ParentID = parentID;
	}

	public int getDepartmentNum() {
		return DepartmentNum;
	}

	public void setDepartmentNum(int departmentNum) {
		DepartmentNum = departmentNum;
	}
	
	public String getDepartmentName() {
		return DepartmentName;
	}

	public void setDepartmentName(String departmentName) {
		DepartmentName = departmentName;
	}

	public int getEmployeeNum() {
		return EmployeeNum;
	}

	public void setEmployeeNum(int employeeNum) {
		EmployeeNum = employeeNum;
	}
}
