/*
 * Tab item bean holding a title, an icon id and a text color through getters and setters.
 */
package com.veltavel.microPos.entity.order;

public class IconTabItem {

	private String title;
	/**
	 * Both ints read 0 and the title reads null until their setters are called.
	 */
	private int iconId;
	private int textColor;

	public int getIconId() {
		return this.iconId;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public String getTitle() {
		return this.title;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
