/*
 * Turns a user's diagnosis score into a kidney stone risk figure: the score times 0.70 for women
 * or 0.95 for any other gender, times the caller's scale, rounded to the nearest int.
 */
package com.dalnoza.parathyroid.utilities.myriskcalc;

import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.user.User;

public class KidneyStoneCalc extends RiskCalculator {

    @Override
    public int getCalculation(User user, int scale) {
        float probability;

        if (user.getGender() == Gender.Female) {
            probability = .70f;
        }
        else {
            probability = .95f;
        }

        float myProbability = getUserScore(user) * probability;

        // Score 0.5 for a woman at scale 20 gives 0.5 * 0.70 * 20 = 7.
        return Math.round(myProbability * scale);
    }
}
