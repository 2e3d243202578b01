/*
 * Holds one red-packet theme entry (id, name, background image path, amount as text and a note)
 * with accessors, a constructor taking every field, and copy, which takes every field from another
 * instance.
 */
package com.alvirel.bean;

public class RedPacketThemeBean {
	
	/** 主题ID */
	private int ThemeId;
	/** 主题名称 */
	private String ThemeName;
	/** 背景图片路径 */
	private String BackgroundImg;
	/** 发包金额 */
	private String Money;
	/** 每项的备注信息 */
	private String Note;

	public RedPacketThemeBean() {
		super();
	}

	/**
	 * Arguments follow the field order: id, name, image path, money, note.
	 */
	public RedPacketThemeBean(int themeId, String themeName,
			String backgroundImg, String money, String note) {
		super();
		ThemeId = themeId;
		ThemeName = themeName;
		BackgroundImg = backgroundImg;
		Money = money;
		Note = note;
	}

	public int getThemeId() {
		return ThemeId;
	}

	public void setThemeId(int themeId) {
		ThemeId = themeId;
	}

	public String getThemeName() {
		return ThemeName;
	}

	public void setThemeName(String themeName) {
		ThemeName = themeName;
	}

	public String getBackgroundImg() {
		return BackgroundImg;
	}

	public void setBackgroundImg(String backgroundImg) {
		BackgroundImg = backgroundImg;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	/**
	 * Overwrites all five fields through the setters, so a setter that gains logic also applies
	 * here. A null model leaves this instance unchanged.
	 */
	public void copy(RedPacketThemeBean model) {
		if (model == null) {
			return;
		}
		setThemeId(model.getThemeId());
		setThemeName(model.getThemeName());
		setBackgroundImg(model.getBackgroundImg());
		setMoney(model.getMoney());
		setNote(model.getNote());
	}

}
