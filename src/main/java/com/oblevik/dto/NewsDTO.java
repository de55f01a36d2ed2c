/*
 * One news item as the server sends it. It has only getters, so its fields are filled by
 * deserialization, as the tests do with Gson. It is Serializable so that screens can pass it in an
 * intent extra such as "news".
 */
package com.oblevik.dto;

import java.io.Serializable;

/**
 * A story, show or video as the server sends it.
 */
public class NewsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String desc;
	private String startDate;
	private String imageUrl;
	private String thumbUrl;
	private String contents;
	private String seoUrl;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public String getContents() {
		return contents;
	}

	public String getSeoUrl() {
		return seoUrl;
	}
}
