/*
 * Holds two values of independent types, fixed at construction and read through the two getters.
 */
package org.talvonor.core;

public class ValuePair<X, Y>
{
	private X leftValue;
	private Y rightValue;
	
	public ValuePair(X _leftValue, Y _rightValue)
	{
		leftValue = _leftValue;
		rightValue = _rightValue;
	}
	
	public X getLeftValue()
	{
		return leftValue;
	}
	
	public Y getRightValue()
	{
		return rightValue;
	}
}
