/*
 * Holds eight private values with getter and setter pairs and no logic; each setter stores its
 * argument unchanged.
 */
package com.milanix.paotui.customer.req;

public class MyRunningManItem {
	private String JobNumber;
	private String Photo;
	private String DriverID;
	/**
	 * ServiceScore is a String while startLevel is a double and ServiceNum an int, so a score
	 * needs parsing before arithmetic; unset Strings stay null and numbers 0.
	 */
	private String ServiceScore;
	private int ServiceNum;
	/**
	 * The only field in lower camel case; its accessors still read getStartLevel and
	 * setStartLevel.
	 */
	private double startLevel;
	private String RealName;
	private int DriverType;

	public String getServiceScore() {
		return ServiceScore;
	}

	public void setServiceScore(String serviceScore) {
		ServiceScore = serviceScore;
	}

	public int getDriverType() {
		return DriverType;
	}

	public void setDriverType(int driverType) {
		DriverType = driverType;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getJobNumber() {
		return JobNumber;
	}

	public void setJobNumber(String jobNumber) {
		JobNumber = jobNumber;
	}

	public double getStartLevel() {
		return startLevel;
	}

	public void setStartLevel(double startLevel) {
		this.startLevel = startLevel;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public int getServiceNum() {
		return ServiceNum;
	}

	public void setServiceNum(int serviceNum) {
		ServiceNum = serviceNum;
	}

	public String getDriverID() {
		return DriverID;
	}

	public void setDriverID(String driverID) {
		DriverID = driverID;
	}
}
