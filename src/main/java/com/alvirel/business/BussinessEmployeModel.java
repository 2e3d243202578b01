/*
 * Holds one department member's fields, each with a plain getter and setter and no checks, so any
 * value, null included, is stored as given. is_selected is public and has no accessor; it is not
 * one of the member's fields but state the list sets directly.
 */
package com.alvirel.business;

/**
 * One member of an enterprise department, as the member list (9004) returns it. is_selected is
 * the list's own selection state.
 */
public class BussinessEmployeModel {
	/** 员工ID */
	private long EmployeeID;
	/** 头像 */
	private String Photo;
	/** 姓名 */
	private String Name;
	/** 角色名称 */
	private String RoleName;
	/** 手机号 */
	private String Mobile;
	/** 角色 1企业所有者 2管理员 */
	private int RoleID;
	/** 会员等级 */
	private int VIPGrade;
	/** 说明 */
	private String Note;

	/** 是否选中 */
	public boolean is_selected;

	public long getEmployeeID() {
		return EmployeeID;
	}

	public void setEmployeeID(long employeeID) {
		EmployeeID = employeeID;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	/**
	 * Any number the server sends is stored as is; nothing here checks it against the two roles
	 * noted on the field.
	 */
	public int getRoleID() {
		return RoleID;
	}

	public void setRoleID(int roleID) {
		RoleID = roleID;
	}

	public int getVIPGrade() {
		return VIPGrade;
	}

	public void setVIPGrade(int vIPGrade) {
		VIPGrade = vIPGrade;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}
}
