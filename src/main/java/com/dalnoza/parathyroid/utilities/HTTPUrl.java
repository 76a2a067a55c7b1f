/*
 * Builds and sends one HTTP GET or POST request with URL-encoded name/value parameters and returns
 * the response body as a single string. Callers set the URL, parameters, method and optional
 * Content-Type, then call getFile. getFile routes to getGet, which appends the parameters to the
 * URL, or to getPost, which writes them as the request body. A 307 response is followed by sending
 * again to the Location header. getPost stores the status message, which getResponseMessage
 * returns.
 */
package com.dalnoza.parathyroid.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HTTPUrl {
	private static final String POST = "POST";
	private static final String GET = "GET";

	/**
	 * paramNames and paramsValues are parallel lists: index i of one pairs with index i of the
	 * other, and addParam keeps them the same length.
	 */
	private List<String> paramNames;
	private List<String> paramsValues;
	private String requestType;
	private String charset = "UTF-8";
	private int paramsNum = 0;
	private String url;
	private String responseMessage;
	private String contentType;

	public HTTPUrl(String url) {
		this.url = url;
		this.requestType = GET;
		paramNames = new ArrayList<String>();
		paramsValues = new ArrayList<String>();
	}

	/**
	 * Add parameters for the request method in the format : "name" , "value"
	 */
	public void addParam(String name, String value) {
		paramNames.add(name);
		paramsValues.add(value);
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;

	}

	/**
	 * Changes the connection type to POST request
	 */
	public void setPost() {
		this.requestType = POST;
	}

	/**
	 * Changes the connection type to GET request
	 */
	public void setGet() {
		this.requestType = GET;
	}

	/**
	 * 
	 * @return the requested file from the server
	 * @throws java.io.IOException
	 */
	public String getFile() throws IOException {
		System.out.println(getGetParams());
		// requestType is compared by reference, which works because it only ever holds the GET or
		// POST constant.
		if (requestType == GET) {
			return getGet(url, getGetParams());
		} else {

			return getPost(url, getPostParams());

		}
	}

	private String getPostParams() throws java.io.IOException {
		String paramsForUrl = new String();
		// Example: params a=1 and b="x y" give "a=1&b=x+y". There is no separator after the last
		// pair, and with no params the result is empty.
		for (int i = 0; i < paramNames.size(); i++) {
			paramsForUrl += URLEncoder.encode(paramNames.get(i), charset);
			paramsForUrl += "=";
			paramsForUrl += URLEncoder.encode(paramsValues.get(i), charset);
			if (i < paramNames.size() - 1)
				paramsForUrl += "&";
		}
		return paramsForUrl;
	}

	private String getGetParams() throws java.io.UnsupportedEncodingException {
		String paramsForUrl = new String();
		// Unlike the POST form this always starts with "?", so with no params the URL ends in a
		// bare "?".
		paramsForUrl += "?";
		for (int i = 0; i < paramNames.size(); i++) {
			paramsForUrl += URLEncoder.encode(paramNames.get(i), charset);
			paramsForUrl += "=";
			paramsForUrl += URLEncoder.encode(paramsValues.get(i), charset);
			if (i < paramNames.size() - 1)
				paramsForUrl += "&";
		}
		return paramsForUrl;
	}

	private static String removeSpaces(String s) {
		String[] corectUrlSplit = s.split(" ");
		String corectUrl = corectUrlSplit[0];

		for (int i = 1; i < corectUrlSplit.length; i++) {
			corectUrl += "%20" + corectUrlSplit[i];
		}
		return corectUrl;
	}

	private String getGet(String request, String paramsForUrl)
			throws java.io.IOException {

		System.out.println(paramsForUrl);
		// The request string should carry no query of its own, since the parameters are appended
		// after a leading "?".
		URL url = new URL(request + paramsForUrl);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod(requestType);

		if (contentType != null)
			con.setRequestProperty("Content-Type", contentType);

		// For a 4xx or 5xx status, HttpURLConnection throws IOException here, before any body is
		// read.
		InputStream is = con.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);

		// read the result from the server
		BufferedReader rd = new BufferedReader(isr);
		String line = "";
		String fileDownloaded = "";

		// Lines are joined with no separator, so line breaks in the body are lost.
		while ((line = rd.readLine()) != null) {
			fileDownloaded += line;
		}
		// The body is read before the status is checked. On 307 it is thrown away and replaced by
		// the redirected result.
		if (con.getResponseCode() == 307) {

			// the Location header holds the new location
			fileDownloaded = getGet(new URL(url, con.getHeaderField("Location")).toString(), paramsForUrl);

		}
		rd.close();

		return fileDownloaded;
	}

	private String getPost(String request, String postParameters)
			throws java.io.IOException {

		URL url = new URL(request);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setRequestMethod(requestType);

		if (contentType != null)
			con.setRequestProperty("Content-Type", contentType);

		// setDoOutput must come before getOutputStream, or opening the output stream fails.
		con.setDoOutput(true);

		OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());

		System.out.println(postParameters);
		wr.write(postParameters);
		wr.flush();
		// getResponseMessage sends the request and waits for the reply, so the body must already
		// be flushed.
		this.responseMessage = con.getResponseMessage();

		// read the result from the server
		BufferedReader streamReader = new BufferedReader(new InputStreamReader(
				con.getInputStream()));
		StringBuilder inpuStr = new StringBuilder();

		String line = "";
		while ((line = streamReader.readLine()) != null) {
			inpuStr.append(line);
		}

		String fileDownloaded = inpuStr.toString();
		// As in getGet, the first body is discarded on 307 and replaced by the recursive result.
		if (con.getResponseCode() == 307) {

			// the Location header holds the new location. Redirects resend the same body to it.
			fileDownloaded = getPost(new URL(url, con.getHeaderField("Location")).toString(), postParameters);

		}

		wr.close();
		streamReader.close();
		return fileDownloaded;
	}

	/**
	 * Null until a POST has been sent, since GET requests never set it.
	 */
	public String getResponseMessage() {
		return responseMessage;
	}
}
