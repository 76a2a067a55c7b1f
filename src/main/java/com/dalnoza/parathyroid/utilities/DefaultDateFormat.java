/*
 * A SimpleDateFormat preset to full month name, two-digit day and four-digit year, in the default
 * locale.
 */
package com.dalnoza.parathyroid.utilities;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DefaultDateFormat extends SimpleDateFormat {

	private static final long serialVersionUID = 1L;

	public DefaultDateFormat(){
		super("MMMM dd, yyyy", Locale.getDefault());
	}
}
