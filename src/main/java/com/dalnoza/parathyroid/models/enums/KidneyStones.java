/*
 * Kidney-stone history answers, from no through time-bucketed past episodes.
 */
package com.dalnoza.parathyroid.models.enums;

public enum KidneyStones {
    no,
    past3Years,
    past5years,
    past10years,
    moreThan10,
    seenNotPassed
}
