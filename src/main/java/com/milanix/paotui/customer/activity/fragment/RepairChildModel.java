/*
 * Holds one repair option in a tree: each node keeps its own id, its parent's id and a reference
 * to the parent node, plus a public list of child nodes. Besides name, money, description and
 * price text, it carries UI state: whether its children are shown, whether it is selected and text
 * the user typed. Two int flags are exposed only as booleans: hasSub is true when IsSub is 1, and
 * isGotoNextPage when SubOutputMode is 2.
 */
package com.milanix.paotui.customer.activity.fragment;

import java.util.ArrayList;

public class RepairChildModel {

    /**
     * Ids are strings and default to "0" rather than null.
     */
    private String SelfId = "0";
    private String ParentId = "0";
    private String QuickOperationsId = "0";
private String Name = "";

    private String Money = "";

    private String Describe;

    private RepairChildModel ParentModel;

    private int IsSub = 0;
    /**
     * Defaults to 1, so isGotoNextPage stays false until this is set to 2.
     */
    private int SubOutputMode = 1;

    /**
     * Public and mutable; callers add children directly, and nothing here sets a child's
     * ParentModel.
     */
    public ArrayList<RepairChildModel> childModels = new ArrayList<>();

    private boolean showSubChildren;
    private boolean isSelected;

    private String inputContent = "";

    private String PriceDesc = "";

    public String getPriceDesc() {
        return PriceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        PriceDesc = priceDesc;
    }

    public String getInputContent() {
        return inputContent;
    }

    public void setInputContent(String inputContent) {
        this.inputContent = inputContent;
    }

    /**
     * True only when Name equals one fixed label exactly; comparing from the constant means a null
     * name gives false.
     */
    public boolean isOtherModel() {
        return "\u5176\u4ed6".equals(Name);
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public RepairChildModel getParentModel() {
        return ParentModel;
    }

    public void setParentModel(RepairChildModel parentModel) {
        ParentModel = parentModel;
    }

    public boolean isShowSubChildren() {
        return showSubChildren;
    }

    public void setShowSubChildren(boolean showSubChildren) {
        this.showSubChildren = showSubChildren;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getQuickOperationsId() {
        return QuickOperationsId;
    }

    public void setQuickOperationsId(String quickOperationsId) {
        QuickOperationsId = quickOperationsId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getSelfId() {
        return SelfId;
    }

    public void setSelfId(String selfId) {
        SelfId = selfId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public boolean hasSub() {
        return IsSub == 1;
    }

    public void setIsSub(int isSub) {
        IsSub = isSub;
    }

    public void setSubOutputMode(int subOutputMode){
        SubOutputMode = subOutputMode;
    }

    public boolean isGotoNextPage(){
        return SubOutputMode == 2;
    }
}
