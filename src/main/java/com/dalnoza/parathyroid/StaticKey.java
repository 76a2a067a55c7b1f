/*
 * Holds one shared string constant whose value matches its own name.
 */
package com.dalnoza.parathyroid;

public interface StaticKey
{
	String UPDATE = "UPDATE";
}
