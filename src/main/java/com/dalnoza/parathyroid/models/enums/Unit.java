package com.dalnoza.parathyroid.models.enums;

/**
 * Unit systems; the test classes pair each unit string with one.
 */
public enum Unit {
	metric,
	imperial
}
