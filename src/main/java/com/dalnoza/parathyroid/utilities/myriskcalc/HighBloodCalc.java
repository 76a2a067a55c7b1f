/*
 * Turns a user's diagnosis score into the HighBlood risk figure: the score times 0.65 for women or
 * 0.90 for any other gender, times the caller's scale, rounded to the nearest int.
 */
package com.dalnoza.parathyroid.utilities.myriskcalc;

import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.user.User;

public class HighBloodCalc extends RiskCalculator {

    @Override
    public int getCalculation(User user, int scale) {
        float probability;

        if (user.getGender() == Gender.Female) {
            probability = .65f;
        }
        else {
            probability = .90f;
        }

        float myProbability = getUserScore(user) * probability;

        // Score 0.5 for a man at scale 20 gives 0.5 * 0.90 * 20 = 9.
        return Math.round(myProbability * scale);
    }
}
