/*
 * Turns a user's diagnosis score into a heart rhythm risk figure: the score times 0.76 for women
 * or 0.85 for any other gender, times the caller's scale, rounded to the nearest int.
 */
package com.dalnoza.parathyroid.utilities.myriskcalc;

import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.user.User;

public class HeartRythmCalc extends RiskCalculator{

    @Override
    public int getCalculation(User user, int scale) {
        float probability;

        if (user.getGender()== Gender.Female) {
            probability = .76f;
        }
        else {
            probability = .85f;
        }

        float myProbability = getUserScore(user) * probability;

        // Score 1.0 for a woman at scale 25 gives 0.76 * 25 = 19.
        return Math.round(myProbability * scale);
    }


}
