package com.oblevik.util;

/**
 * Receives a caller's response, request code and Constants result code when a request completes.
 */
public interface WebServiceListener {
	public void onTaskComplete(String response, int requestCode, int resultCode);
}
