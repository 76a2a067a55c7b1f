/*
 * A checked exception type with no fields or constructors of its own.
 */
package com.dalnoza.parathyroid.utilities;

public class NotEnoughInformationException extends Exception {}
