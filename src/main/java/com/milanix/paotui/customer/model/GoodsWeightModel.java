/*
 * Holds one weight tier for a list screen. Name starts as "" and the rest start as 0 or false.
 * Nothing here keeps Index or IsSelected in step with the list, so the caller must update them
 * when the list or the user's pick changes.
 */
package com.milanix.paotui.customer.model;

/**
 * A weight tier with its extra fee (an entry of GoodsWeightAddFeeList in 2042), with its place in
 * the list and whether the user picked it.
 */
public class GoodsWeightModel {

	int GoodsWeightId;
	String Name = "";
	int Index;
	boolean IsSelected;

	public int getGoodsWeightId() {
		return GoodsWeightId;
	}

	public void setGoodsWeightId(int goodsWeightId) {
		GoodsWeightId = goodsWeightId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public boolean isSelected() {
		return IsSelected;
	}

	public void setSelected(boolean selected) {
		IsSelected = selected;
	}
}
