/*
 * Turns raw input strings into floats and int codes into Unit values. Blank or non-numeric text
 * returns a sentinel INVALID constant instead of throwing.
 */
package com.dalnoza.parathyroid.utilities;

import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.TestData;

public class DataParser {
	/**
	 * For example, "7.5" gives 7.5f and "abc" gives TestData.INVALID. A null input throws
	 * NullPointerException at toString.
	 */
	public static float parseResult(String input){

		// TestData.INVALID marks a missing or unparsable result
		if (input.toString().equals("")) {
			return TestData.INVALID;
		}
		else {
			float result;
			try {
				result = Float.parseFloat(input);
			} catch (NumberFormatException e) {
				result = TestData.INVALID;
			}
			return result;
		}
	}

	/**
	 * Works like parseResult but returns ScoreData.INVALID as its sentinel.
	 */
	public static float parseScore(String score){
		if (score.toString().equals("")) {
			return ScoreData.INVALID;
		}
		else {
			float result;
			try {
				result = Float.parseFloat(score);
			} catch (NumberFormatException e) {
				result = ScoreData.INVALID;
			}
			return result;
		}
	}

	public static Unit parseUnit(int unit){
		// Only codes 0 and 1 map by ordinal into Unit.values(). Any other code falls back to
		// Unit.imperial.
		if(unit == 0 || unit == 1){
			return Unit.values()[unit];
		} else {
			return Unit.imperial;
		}

	}
}
