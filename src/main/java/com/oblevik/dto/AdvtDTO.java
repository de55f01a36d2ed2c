package com.oblevik.dto;

import java.io.Serializable;

/**
 * An advert: the banner image, its full image and the page it links to.
 */
public class AdvtDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;
	private String fullImageUrl;
	private String redirectingUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getFullImageUrl() {
		return fullImageUrl;
	}

	public String getRedirectingUrl() {
		return redirectingUrl;
	}
}
