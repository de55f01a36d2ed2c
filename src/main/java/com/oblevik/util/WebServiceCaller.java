/*
 * Runs one HTTP GET as an Android AsyncTask and hands the response body back to a
 * WebServiceListener. Callers build an instance with a context, listener, URL and request code,
 * then execute it; onPreExecute optionally shows a progress dialog, doInBackground fetches the URL
 * through callGetRequest, and onPostExecute dismisses the dialog and reports. The request methods
 * share state with the callback through the resultCode field, which each one sets before
 * returning. callJsonService and callPostService are public POST helpers that set resultCode in
 * the same way but are not invoked by the task itself.
 */
package com.oblevik.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebServiceCaller extends AsyncTask<Object, Void, String> {

	private Context context;
	private String url;
	private WebServiceListener callback;
	public ProgressDialog pdialog;
	private int requestCode;
	/**
	 * Written by the request methods on the background thread and read in onPostExecute, and
	 * AsyncTask makes those writes visible to the UI thread.
	 */
	private int resultCode;
	/**
	 * Defaults to true, so only the six-argument boolean constructor can make the dialog
	 * non-cancelable.
	 */
	private boolean isCancelable = true;
	private boolean showLoading;
	private String msg;

	/**
	 * Shows the loading dialog by default; the other constructors control it with the showLoading
	 * flag.
	 */
	public WebServiceCaller(Context context, WebServiceListener callback,
			String url, int requestCode) {
		super();
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.requestCode = requestCode;
		this.showLoading = true;
	}
	
	public WebServiceCaller(Context context, WebServiceListener callback,
			String url, int requestCode, boolean showLoading) {
		super();
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.requestCode = requestCode;
		this.showLoading = showLoading;
	}
	
	public WebServiceCaller(Context context, WebServiceListener callback,
			String url, int requestCode, boolean showLoading, String msg) {
		super();
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.requestCode = requestCode;
		this.showLoading = showLoading;
		this.msg = msg;
	}

	public WebServiceCaller(Context context, WebServiceListener callback,
			String url, int requestCode, boolean isCancleable,
			boolean showLoading) {
		super();
		this.context = context;
		this.callback = callback;
		this.url = url;
		this.requestCode = requestCode;
		this.isCancelable = isCancleable;
		this.showLoading = showLoading;
	}

	@Override
	protected void onPreExecute() {
		// With no custom message set, the dialog shows the default loading text.
		if (showLoading) {
			pdialog = new ProgressDialog(context);
			if (msg == null) {
				pdialog.setMessage("Loading....");
			} else {
				pdialog.setMessage(msg);
			}
			
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(isCancelable);
			pdialog.show();
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		// The execute arguments are ignored; the URL always comes from the constructor.
		return callGetRequest(url);
	}

	@Override
	protected void onPostExecute(String result) {
		// The null check covers tasks built with showLoading false, where no dialog was ever
		// created.
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
		}

		// Result is null whenever a GET fails, so listeners should check resultCode or null before
		// parsing.
		callback.onTaskComplete(result, requestCode, resultCode);
	}

	/**
	 * Posts data as a JSON body and returns the body with any leading BOM stripped. It does not
	 * check the status code, so any response that is read comes back with RESULT_OK. On failure it
	 * returns the exception's text instead of null.
	 */
	public String callJsonService(String Url, String data) {
		String result = null;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(Url);
			request.setHeader("Content-type", "application/json");
			StringEntity entity;
			try {
				entity = new StringEntity(data);
				request.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				resultCode = Constants.RESULT_EXCEPTION;
				result = e.toString();
				return result;
			}
			HttpResponse response;
			try {
				Log.d(Constants.APP_NAME, "req->" + Url + "," + data);
				response = client.execute(request);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("http resp error", e.toString());
				resultCode = Constants.RESULT_EXCEPTION;
				result = e.toString();
				return result;
			}
			try {
				// Get the response
				result = stripByteOrderMark(EntityUtils.toString(response.getEntity()));
				Log.d(Constants.APP_NAME, "res->" + result);
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = Constants.RESULT_EXCEPTION;
				result = e.toString();
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = Constants.RESULT_EXCEPTION;
			result = e.toString();
			return result;
		}
		resultCode = Constants.RESULT_OK;
		return result;
	}

	/**
	 * Posts JSON with HTTP/1.1 and 30-second connection and read timeouts. It returns the body
	 * only for status 200, shutting the client down first; exceptions give null with
	 * RESULT_EXCEPTION.
	 */
	public String callPostService(String url, String data) {
		try {
			HttpParams params = new BasicHttpParams();
			params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			DefaultHttpClient mHttpClient = new DefaultHttpClient(params);
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Accept", "application/json");
			httppost.setHeader("Content-Type", "application/json");

			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			StringEntity se = new StringEntity(data);

			// setting the request body
			httppost.setEntity(se);

			try {
				Log.d("bef Res-->", url);
				HttpResponse mHttpResponse = mHttpClient.execute(httppost);
				System.out.println("status code->"
						+ mHttpResponse.getStatusLine().getStatusCode());

				// check for success of Request
				// Success
				if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String responseJSonObj = EntityUtils.toString(mHttpResponse
							.getEntity());
					Log.d("HttpClientTest Response", responseJSonObj.toString());
					String response = responseJSonObj.toString();
					mHttpClient.getConnectionManager().shutdown();

					resultCode = Constants.RESULT_OK;
					return response;
				}
				// Failure
				else {
					// Aborting releases the connection without reading the unwanted body;
					// execution then falls through to return null.
					httppost.abort();
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = Constants.RESULT_EXCEPTION;
				return null;
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			resultCode = Constants.RESULT_EXCEPTION;
			return null;
		}
		return null;
	}

	/**
	 * Returns the body of a 200 response with RESULT_OK, and null with RESULT_EXCEPTION for any
	 * other status or any exception.
	 */
	public String callGetRequest(String url) {
		try {
			System.out.println("req->" + url);
			HttpClient httpclient = new DefaultHttpClient();

			// Prepare a request object
			HttpGet httpget = new HttpGet(url);

			// Execute the request
			HttpResponse response = httpclient.execute(httpget);
			StatusLine statusLine = response.getStatusLine();

			// If request is successful then read the body into a string
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				// Copies the whole entity into memory, then decodes the bytes with the platform
				// default charset via toString.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String s = out.toString();
				System.out.println("res->" + s);

				resultCode = Constants.RESULT_OK;
				return s;
			} else {
				// Closes the connection.
				response.getEntity().getContent().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = Constants.RESULT_EXCEPTION;
			return null;
		}

		// Reached only for a non-200 status, for example 404, after the body stream has been
		// closed.
		resultCode = Constants.RESULT_EXCEPTION;
		return null;
	}

	/**
	 * Removes a leading byte order mark (BOM) from the string, if present.
	 * 
	 * @param in
	 *            A JSON String, may be null
	 * @return the string without a leading BOM
	 */
	public static String stripByteOrderMark(String in) {
		// consume an optional byte order mark (BOM) if it exists
		if (in != null && in.startsWith("\ufeff")) {
			in = in.substring(1);
		}
		return in;
	}

}
