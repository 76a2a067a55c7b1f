package com.dalnoza.parathyroid.utilities;

import android.util.Log;

import com.dalnoza.parathyroid.application.ParathyroidController;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.models.user.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Scores how severe the user's condition looks from recent tests. Each rating below adds points to
 * the total.
 */
public class Diagnoser {


    /**
     * Diagnoses the user's severity, capped at 100.
     */
    public static int diagnose(User user) throws NotEnoughInformationException {

        // The cap is checked after every added rating, so the returned value never exceeds 100.
        int result = 0;

        List<TestData> topThreeCalcium = getTopThreeCalcium(user);

        LookUpTable lookUpTable = ParathyroidController.getApplicationInstance().getLookUpTable();

        float pth = pthAverage(user);

        // This averages up to three of the highest serum calcium values. With no set readings it
        // is the sentinel from average, which lookUp receives as is.
        float serumCalciumAverage = Diagnoser.average(topThreeCalcium);

        result += lookUpTable.lookUp(pth, serumCalciumAverage);
        // Without a surgery date every rating counts. With one, only urine and ionized calcium
        // count, and their windows start a week after surgery.
        if (!user.hasSurgeryDate()) {
            Log.d("Diagnose", "1 result:" + result);
            if (result > 100) return 100;
            result += vitaminDRating(user);
            Log.d("Diagnose", "2 result:" + result);
            if (result > 100) return 100;
            result += kidneyStoneRating(user);
            Log.d("Diagnose", "3 result:" + result);
            if (result > 100) return 100;
            result += ionizedCalciumRating(user);
            Log.d("Diagnose", "4 result:" + result);
            if (result > 100) return 100;
            result += urineCalciumRating(user);
            Log.d("Diagnose", "5 result:" + result);
            if (result > 100) return 100;
            result += osteoporosisRating(user);
            Log.d("Diagnose", "6 result:" + result);
            if (result > 100) return 100;
        } else {
            result += urineCalciumRating(user);
            Log.d("Diagnose", "5 result:" + result);
            if (result > 100) return 100;
            result += ionizedCalciumRating(user);
            Log.d("Diagnose", "4 result:" + result);
            if (result > 100) return 100;
        }
        return result;
    }

    /**
     * Determines if kidney stones is present.
     *
     * @param user the user that we are currently accessing.
     * @return the respective number
     */
    private static int kidneyStoneRating(User user) {
        KidneyStones answer = user.getKidneyStones();

        // More recent stones weigh more: within 3 years gives 10, within 5 years gives 5, within
        // 10 years gives 3. A null answer throws.
        switch (answer) {
            case no:
                return 0;
            case past5years:
                return 5;
            case past3Years:
                return 10;
            case past10years:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Gives a rating for urine calcium; the higher threshold applies only if a surgery date is present.
     *
     * @param user the user that we are currently accessing.
     * @return the respective number
     */
    private static int urineCalciumRating(User user) {
        List<TestData> urineCalTests = new LinkedList<TestData>();
        for (UrineCalcium u : getPastThreeYearsUrineCalcium(user)) {
            urineCalTests.add(u.getUrineCalcium());
        }
        if (urineCalTests.isEmpty()) return 0;
        // The lowest result decides, using TestData's natural ordering.
        TestData min = Collections.min(urineCalTests);

        // Example: a lowest result of 450 gives 15 with a surgery date and 10 without; 350 gives
        // 10 either way.
        if (user.hasSurgeryDate() && min.getResultinImperial() > 400) {
            return 15;
        }
        if (min.getResultinImperial() > 300) {
            return 10;
        }
        return 0;
    }

    /**
     * Calculates the ionized calcium rating.
     *
     * @param user the user that we are currently accessing.
     * @return the respective number
     */
    private static int ionizedCalciumRating(User user) {
        List<TestData> ionizedCal = new LinkedList<TestData>();
        for (BloodCalciumAndPh b : getPastThreeYearsBloodCalcium(user)) {
            ionizedCal.add(b.getIonizedCalcium());
        }
        if (ionizedCal.isEmpty()) return 0;
        // Above 6.1 gives 10, and above 5.8 up to 6.1 gives 5; for example, 6.0 gives 5.
        TestData min = Collections.min(ionizedCal);
        if (min.getResultinImperial() > 6.1) {
            return 10;
        }
        if (min.getResultinImperial() > 5.8) {
            return 5;
        }
        return 0;
    }

    /**
     * Calculates the bones rating of the user.
     *
     * @param user current user
     * @return the respective number
     */
    private static int osteoporosisRating(User user) {
        DexaScan scan;
        List<DexaScan> dexaScans = getPastThreeYearsDexaScan(user);
        // The lowest osteo score among scans from the past three years decides; no scans gives 0.
        if (dexaScans.size() == 1) {
            scan = dexaScans.get(0);
        } else if (dexaScans.size() == 0) {
            return 0;
        } else {

            scan = Collections.min(getPastThreeYearsDexaScan(user), new Comparator<DexaScan>() {
                @Override
                public int compare(DexaScan dexaScan, DexaScan dexaScan2) {
                    return Float.compare(dexaScan.getOsteoScore(), dexaScan2.getOsteoScore());
                }

            });

        }


        // Lower scores earn more points, and the first matching range wins. Example: -3.7 gives 15
        // and -4.2 gives 20.
        if (scan.getOsteoScore() > -3 && scan.getOsteoScore() <= -2.5) {
            return 5;
        }
        if (scan.getOsteoScore() > -3.5 && scan.getOsteoScore() <= -3) {
            return 10;
        }
        if (scan.getOsteoScore() > -3 && scan.getOsteoScore() <= -2.5) {
            return 10;
        }
        if (scan.getOsteoScore() > -4 && scan.getOsteoScore() <= -3.5) {
            return 15;
        }
        if (scan.getOsteoScore() <= - 4) {
            return 20;
        }
        return 0;

    }

    /**
     * Calculates the vitamins rating of the user
     *
     * @param user current user whose rating is to be calculated
     * @return the respective number
     */
    private static int vitaminDRating(User user) {
        List<TestData> vitaminDsResults = new LinkedList<TestData>();
        for (VitaminD v : getPastThreeYearsVitaminD(user)) {
            vitaminDsResults.add(v.getVitaminD());
        }
        if (vitaminDsResults.isEmpty()) return 0;
        TestData min = Collections.min(vitaminDsResults);

        // Below 20 gives 8, and 20 to 30 inclusive gives 4; for example, 25 gives 4.
        if (min.getResultinImperial() < 20) {
            return 8;
        }
        if (min.getResultinImperial() <= 30) {
            return 4;
        }
        return 0;
    }

    /**
     * Gets the average of the three most recent PTH values for the user
     *
     * @param user current user who's average is to be calculated
     * @return the resulting average
     */
    private static float pthAverage(User user) {
        List<BloodCalciumAndPh> pths = new LinkedList<BloodCalciumAndPh>();
        for (BloodCalciumAndPh b : getPastThreeYearsBloodCalcium(user)) {
            // Readings without a set PTH are skipped so they do not pull the average.
            if(b.getParathyroidHormone().isSet()) {
                pths.add(b);
            }
            Log.w("ADD", "PH DATE: " + b.getDate().toLocaleString() + ":" + b.toString());
        }
        // Sorted newest first, so the loop below takes the three most recent readings.
        Collections.sort(pths, new Comparator<BloodCalciumAndPh>() {
            @Override
            public int compare(BloodCalciumAndPh bloodCalciumAndPh, BloodCalciumAndPh bloodCalciumAndPh2) {
                return bloodCalciumAndPh2.getDate().compareTo(bloodCalciumAndPh.getDate());
            }
        });

        List<TestData> pthRatings = new LinkedList<TestData>();
        for (int i = 0; i < (pths.size() < 3 ? pths.size() : 3); i++){
            Log.w("USE", "PH " + pths.get(i).getParathyroidHormone() +"  DATE: "+ pths.get(i).getDate().toLocaleString() + ":" + pths.get(i).toString());
            pthRatings.add(pths.get(i).getParathyroidHormone());

        }

        return average(pthRatings);
    }

    /**
     * Averages the imperial results of the given tests
     *
     * @param testDataList list of the test data to average
     * @return the resulting average, or TestData.INVALID if the list is empty
     */
    private static float average(List<TestData> testDataList) {
        // An empty list yields the sentinel instead of dividing by zero. Example: 10.2, 10.5 and
        // 10.8 average to 10.5.
        if (testDataList.isEmpty()) return TestData.INVALID;
        float result = 0;
        for (TestData t : testDataList) {
            Log.w("AVERAGE", t.getResultinImperial() +"  " + result + "/" + testDataList.size());
            result += t.getResultinImperial();

        }
        result = result / testDataList.size();
        return result;
    }

    /**
     * Get the three highest serum calcium results that user posted
     *
     * @param user current user who's calcium is to be rated
     * @return the resulting calcium list to be manipulated
     */
    public static List<TestData> getTopThreeCalcium(User user) {
        List<TestData> serumCal = new ArrayList<TestData>();
        for (BloodCalciumAndPh b : getPastThreeYearsBloodCalcium(user)) {
            if(b.getSerumBloodCalcium().isSet())
                serumCal.add(b.getSerumBloodCalcium());
        }

        List<TestData> topThreeCalcium = new LinkedList<TestData>();
        int size = serumCal.size();
        // Repeatedly takes and removes the largest value, giving up to three values in descending
        // order. Fewer readings give a shorter list.
        for (int i = 0; i < 3; i++) {
            if (i < size) {
                TestData max = Collections.max(serumCal);
                topThreeCalcium.add(max);
                Log.w("USE ", "CAL " + max.getResult());
                serumCal.remove(max);
            }
        }
        return topThreeCalcium;
    }

    /**
     * Finds the Blood Calcium and Ph of the past three years, or since a week after surgery if that is later
     *
     * @param user user who currently in use
     * @return list of past 3 years Blood Calcium and pH levels
     */
    public static List<BloodCalciumAndPh> getPastThreeYearsBloodCalcium(User user) {
        List<BloodCalciumAndPh> result = new LinkedList<BloodCalciumAndPh>();

        // The cutoff is the later of three years ago and seven days after surgery. Only tests
        // strictly after it are kept.
        Calendar surgery = Calendar.getInstance();

        if (user.hasSurgeryDate()) {
            surgery.setTime(user.getSurgeryDate());
            // Calendar is lenient by default, so a day past the year's end rolls into the next
            // year.
            surgery.set(Calendar.DAY_OF_YEAR, surgery.get(Calendar.DAY_OF_YEAR) + 7);
        } else {
            // The epoch is always earlier than three years ago, so without surgery the three-year
            // cutoff applies.
            surgery.setTimeInMillis(0);
        }

        Calendar cutoff = Calendar.getInstance();
        cutoff.set(Calendar.YEAR, cutoff.get(Calendar.YEAR) - 3);
        if(surgery.after(cutoff)){
            cutoff = surgery;
        }


        for (BloodCalciumAndPh b : user.getBloodCalPh()) {
            if (b.getDate().compareTo(cutoff.getTime()) > 0) {
                result.add(b);
            }
        }

        return result;
    }

    /**
     * Gets all the Dexa Scans of the user, in the past 3 years
     *
     * @param user current active user
     * @return the list of wanted Dexa Scans
     */
    public static List<DexaScan> getPastThreeYearsDexaScan(User user) {
        // Unlike blood and urine tests, scans ignore any surgery date.
        List<DexaScan> result = new LinkedList<DexaScan>();

        Calendar cutoff = Calendar.getInstance();
        cutoff.set(Calendar.YEAR, cutoff.get(Calendar.YEAR) - 3);

        for (DexaScan d : user.getDexaScans()) {
            if (d.getDate().compareTo(cutoff.getTime()) > 0) {
                result.add(d);
            }
        }

        return result;
    }

    /**
     * Searches for all of the VitaminD score of the user in the last 3 years
     *
     * @param user current active user
     * @return the list of wanted VitaminD scans
     */
    public static List<VitaminD> getPastThreeYearsVitaminD(User user) {
        List<VitaminD> result = new LinkedList<VitaminD>();

        Calendar cutoff = Calendar.getInstance();
        cutoff.set(Calendar.YEAR, cutoff.get(Calendar.YEAR) - 3);

        for (VitaminD d : user.getVitD()) {
            if (d.getDate().compareTo(cutoff.getTime()) > 0) {
                result.add(d);
            }
        }

        return result;
    }

    /**
     * Searches for all of the Urine Calcium of the user in the last 3 years, or since a week after surgery if that is later
     *
     * @param user current active user
     * @return the list of wanted Urine Calcium
     */
    public static List<UrineCalcium> getPastThreeYearsUrineCalcium(User user) {
        List<UrineCalcium> result = new LinkedList<UrineCalcium>();

        // Same cutoff rule as getPastThreeYearsBloodCalcium.
        Calendar surgery = Calendar.getInstance();

        if (user.hasSurgeryDate()) {
            surgery.setTime(user.getSurgeryDate());
            surgery.set(Calendar.DAY_OF_YEAR, surgery.get(Calendar.DAY_OF_YEAR) + 7);
        } else {
            surgery.setTimeInMillis(0);
        }

        Calendar cutoff = Calendar.getInstance();
        cutoff.set(Calendar.YEAR, cutoff.get(Calendar.YEAR) - 3);
        if(surgery.after(cutoff)){
            cutoff = surgery;
        }

        for (UrineCalcium u : user.getUrineCal()) {
            if (u.getDate().compareTo(cutoff.getTime()) > 0) {
                result.add(u);
            }
        }

        return result;
    }


}
