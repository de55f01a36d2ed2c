/*
 * Holds one drawer entry: name, code, address, icon resource and id. menuCode has a getter but no
 * setter, so entries built in code never carry a code; only entries read in from the server's data
 * do.
 */
package com.oblevik.dto;

import java.io.Serializable;

/**
 * A drawer entry: built by HomeActivity, or read from the server's city menu.
 */
public class MenuDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuName;
	private String menuCode;
	private String url;
	private int icon;
	private int id;

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
