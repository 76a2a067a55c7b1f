/*
 * Two region choices: USA, or any other region.
 */
package com.dalnoza.parathyroid.models.enums;

public enum Region {
	USA,
	other
}
