/*
 * Holds an account statement. Every money, time and link field is a String that starts as "", so a
 * value the server leaves out reads as empty rather than null. The movements list also starts
 * empty. The list has a getter but no setter, so callers fill a page by adding to the list that
 * getDetailItem returns.
 */
package com.milanix.paotui.customer.model;

import com.alvirel.account.JourneyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The account statement of 2055: the balances of the wallet, this month's income and spending, the
 * links of the screen and one page of movements (DetailItem).
 */
public class AccountBean {
	/**
	 * The amounts stay as the server's text and nothing here parses or adds them, so their format
	 * is whatever was sent.
	 */
	String AccountMoney = "";
	String LockedMoney = "";
	String AvailableMoney = "";
	String CurrentMonthIncomeMoney = "";
	String CurrentMonthPayMoney = "";
	String CurrentDatetime = "";
	String MonthBillUrl = "";
	String LockedMoneyClickJumpUrl = "";
	String DetialClickJumpUrl = "";
	String IconPrefixUrl = "";
	/**
	 * The list is created with the bean and never replaced, so a reference taken from
	 * getDetailItem stays tied to this bean for its whole life.
	 */
	List<JourneyManager> DetailItem = new ArrayList<JourneyManager>();

	public String getAccountMoney() {
		return AccountMoney;
	}

	public void setAccountMoney(String accountMoney) {
		AccountMoney = accountMoney;
	}

	public String getLockedMoney() {
		return LockedMoney;
	}

	public void setLockedMoney(String lockedMoney) {
		LockedMoney = lockedMoney;
	}

	public String getAvailableMoney() {
		return AvailableMoney;
	}

	public void setAvailableMoney(String availableMoney) {
		AvailableMoney = availableMoney;
	}

	public String getCurrentMonthIncomeMoney() {
		return CurrentMonthIncomeMoney;
	}

	public void setCurrentMonthIncomeMoney(String currentMonthIncomeMoney) {
		CurrentMonthIncomeMoney = currentMonthIncomeMoney;
	}

	public String getCurrentMonthPayMoney() {
		return CurrentMonthPayMoney;
	}

	public void setCurrentMonthPayMoney(String currentMonthPayMoney) {
		CurrentMonthPayMoney = currentMonthPayMoney;
	}

	public String getCurrentDatetime() {
		return CurrentDatetime;
	}

	public void setCurrentDatetime(String currentDatetime) {
		CurrentDatetime = currentDatetime;
	}

	public String getMonthBillUrl() {
		return MonthBillUrl;
	}

	public void setMonthBillUrl(String monthBillUrl) {
		MonthBillUrl = monthBillUrl;
	}

	public String getLockedMoneyClickJumpUrl() {
		return LockedMoneyClickJumpUrl;
	}

	public void setLockedMoneyClickJumpUrl(String lockedMoneyClickJumpUrl) {
		LockedMoneyClickJumpUrl = lockedMoneyClickJumpUrl;
	}

	public String getDetialClickJumpUrl() {
		return DetialClickJumpUrl;
	}

	public void setDetialClickJumpUrl(String detialClickJumpUrl) {
		DetialClickJumpUrl = detialClickJumpUrl;
	}

	public String getIconPrefixUrl() {
		return IconPrefixUrl;
	}

	public void setIconPrefixUrl(String iconPrefixUrl) {
		IconPrefixUrl = iconPrefixUrl;
	}

	/**
	 * Returns the live list, not a copy: adding to it or clearing it changes this bean.
	 */
	public List<JourneyManager> getDetailItem() {
		return DetailItem;
	}
}
