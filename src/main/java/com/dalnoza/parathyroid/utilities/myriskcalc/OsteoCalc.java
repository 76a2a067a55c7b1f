/*
 * Turns a user's diagnosis score into the Osteo risk figure: the score times 0.97 for women or
 * 0.85 for any other gender, times scale, rounded. Here the female factor is the higher one, and
 * the result is logged verbosely before it is returned.
 */
package com.dalnoza.parathyroid.utilities.myriskcalc;

import android.util.Log;

import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.user.User;

public class OsteoCalc extends RiskCalculator {

    @Override
    public int getCalculation (User user, int scale) {
        float probability;

        if (user.getGender()== Gender.Female) {
            probability = .97f;
        }
        else {
            probability = .85f;
        }


        float myProbability = getUserScore(user) * probability;

        Log.v("OsteoCalc", "" + Math.round(myProbability * scale));
        return Math.round(myProbability * scale);
    }
}
