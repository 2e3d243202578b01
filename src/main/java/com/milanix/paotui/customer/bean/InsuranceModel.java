/*
 * Mutable holder for one insurance option as shown in a list: its position, whether it is
 * selected, its ID, two money amounts kept as text, a note and a name.
 */
package com.milanix.paotui.customer.bean;

public class InsuranceModel {

	private int Index;
	private boolean IsSelected;
	private int InsuranceID;
	/**
	 * Both amounts start as "0" so their getters return a number-like string before any setter
	 * runs. Note and Name stay null until set.
	 */
	private String TouBaoMoney="0";
	private String BaoJiaMoney="0";
	private String Note;
	private String Name;
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public boolean isSelected() {
		return IsSelected;
	}
	public void setSelected(boolean isSelected) {
		this.IsSelected = isSelected;
	}
	public int getInsuranceID() {
		return InsuranceID;
	}
	public void setInsuranceID(int insuranceID) {
		InsuranceID = insuranceID;
	}
	public String getTouBaoMoney() {
		return TouBaoMoney;
	}
	public void setTouBaoMoney(String touBaoMoney) {
		TouBaoMoney = touBaoMoney;
	}
	
	public String getBaoJiaMoney() {
		return BaoJiaMoney;
	}
	public void setBaoJiaMoney(String baoJiaMoney) {
		BaoJiaMoney = baoJiaMoney;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
