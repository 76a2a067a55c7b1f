/*
 * Base for the risk calculators. Each subclass scales getUserScore by a gender-dependent factor,
 * and getUserScore turns the Diagnoser result into a fraction by dividing it by 100.
 */
package com.dalnoza.parathyroid.utilities.myriskcalc;

import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.utilities.Diagnoser;
import com.dalnoza.parathyroid.utilities.NotEnoughInformationException;

public abstract class RiskCalculator {
    public abstract int getCalculation(User user, int scale);

    protected float getUserScore(User user){
        try {
            return Diagnoser.diagnose(user) / 100.f;
        } catch (NotEnoughInformationException e) {
            // A user without enough data scores 0, so every subclass then returns 0 instead of
            // failing.
            return 0;
        }
    }
}
