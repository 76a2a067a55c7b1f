package org.talvonor.networking;

import org.apache.http.message.BasicNameValuePair;

/**
 * Data container to specify a post/get value.
 */
public class HTTPValue extends BasicNameValuePair
{

	/**
	 * Data container to specify a post/get value.
	 */
	public HTTPValue(String newname, String newvalue) {
		super(newname, newvalue);
	}

	/**
	 * Numbers are stored in their toString form, so 3 becomes "3" and 1.5f becomes "1.5". The pair
	 * always holds a string.
	 */
	public HTTPValue(String newname, int newvalue) {
		super(newname, Integer.toString(newvalue));
	}
	
	public HTTPValue(String newname, float newvalue) {
		super(newname, Float.toString(newvalue));
	}
	public HTTPValue(String newname, long newvalue) {
		super(newname, Long.toString(newvalue));
	}
	
	public HTTPValue(String newname, double newvalue) {
		super(newname, Double.toString(newvalue));
	}
}
