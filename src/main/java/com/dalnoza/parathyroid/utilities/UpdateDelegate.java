/*
 * Single-method callback for an object to be told an update happened.
 */
package com.dalnoza.parathyroid.utilities;

public interface UpdateDelegate {
	void updated();
}
