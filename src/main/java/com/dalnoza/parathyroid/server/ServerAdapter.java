/*
 * Turns a user's profile, test results and surgery details into JSON and posts each group to a
 * single data URL as form parameters. Every send method builds a fresh HTTPUrl set to POST with
 * form encoding, adds the user id, adds one JSON-string parameter, then calls getFile to make the
 * request. sendUser sends the profile, the four test lists and the surgery as separate requests in
 * a fixed order, while sendAsyncUserAll hands the user to a task. Dexa scans are flattened per
 * site by three helpers, and formatDate gives every date one UTC text form.
 */
package com.dalnoza.parathyroid.server;

import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.utilities.HTTPUrl;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAdapter {

    /**
     * Read once when the class loads. The system property parathyroid.url.data overrides the
     * built-in default endpoint, and every request in this class goes to that single address.
     */
    private final static String URL = System.getProperty("parathyroid.url.data", "http://data-server.example/v1/data");
    
    /**
     * Created eagerly at class load; the private constructor makes this the only instance.
     */
    private static ServerAdapter instance = new ServerAdapter();

    private ServerAdapter() {
    }

    public ServerAdapter getInstance() {
        return instance;
    }
    

    /**
     * Sends only the general profile, as one JSON object in the general parameter. Region is sent
     * as its enum ordinal, so reordering that enum's constants changes the number the server
     * receives; gender and kidney-stone status are sent as their toString text. If a put fails,
     * the stack trace is printed and the partly filled object is still sent.
     */
    public static void sendOnly(User user) throws IOException {
        HTTPUrl url = new HTTPUrl(URL);
        url.setPost();
        url.setContentType("application/x-www-form-urlencoded");
        // userID travels as its own form parameter, outside the JSON payload, in every request
        // this class makes.
        url.addParam("userID", user.getID());
        JSONObject generalObj = new JSONObject();
        try {
            generalObj.put("gender", user.getGender().toString());
            generalObj.put("region", user.getRegion().ordinal());
            generalObj.put("birthYear", user.getBirthYear());
            generalObj.put("kidneyStones", user.getKidneyStones().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url.addParam("general", generalObj.toString());
        url.getFile();
    }

    /**
     * Each part is a separate POST made one after another. An IOException from any request stops
     * the chain, so the parts after it are not sent while the earlier ones already were.
     */
    public static void sendUser(User user) throws IOException {
        sendOnly(user);
        sendBloodCalcium(user, user.getBloodCalPh());
        sendUrineCalcium(user, user.getUrineCal());
        sendVitaminD(user, user.getVitD());
        sendDexaScan(user, user.getDexaScans());
        sendOperation(user, user.getMySurgery());
    }

    /**
     * Each test becomes one JSON object. A measurement and its unit string are added only when
     * that measurement is set, so an entry may carry just the date and database id. The try wraps
     * the whole loop, so a JSONException skips the rest of the list, but the entries built so far
     * are still posted.
     */
    public static void sendBloodCalcium(User user, List<BloodCalciumAndPh> list) throws IOException {
        HTTPUrl url = new HTTPUrl(URL);
        url.setPost();
        url.setContentType("application/x-www-form-urlencoded");
        url.addParam("userID", user.getID());
        JSONArray bloodCalTestList = new JSONArray();
        try {
            for (BloodCalciumAndPh bloodTest : list) {
                JSONObject obj = new JSONObject();
                if (bloodTest.getParathyroidHormone().isSet()) {
                    obj.put("parathyroidHormone", bloodTest.getParathyroidHormone().getResult());
                    obj.put("parathyroidHormoneUnit", bloodTest.getParathyroidHormone().getUnitString());
                }
                if (bloodTest.getSerumBloodCalcium().isSet()) {
                    obj.put("serumCalcium", bloodTest.getSerumBloodCalcium().getResult());
                    obj.put("serumCalciumUnit", bloodTest.getSerumBloodCalcium().getUnitString());
                }
                if (bloodTest.getIonizedCalcium().isSet()) {
                    obj.put("ionizedCalcium", bloodTest.getIonizedCalcium().getResult());
                    obj.put("ionizedCalciumUnit", bloodTest.getIonizedCalcium().getUnitString());
                }
                obj.put("dateTaken", formatDate(bloodTest.getDate()));
                obj.put("databaseID", bloodTest.getID());
                bloodCalTestList.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole array goes as one string parameter; an empty list still makes a request
        // carrying an empty JSON array.
        url.addParam("bloodCaTestResults", bloodCalTestList.toString());
        url.getFile();
    }

    /**
     * Follows the blood-test pattern with a single measurement: an unset result leaves only
     * dateTaken and databaseID in the entry.
     */
    public static void sendUrineCalcium(User user, List<UrineCalcium> list) throws IOException {
        HTTPUrl url = new HTTPUrl(URL);
        url.setPost();
        url.setContentType("application/x-www-form-urlencoded");
        url.addParam("userID", user.getID());
        JSONArray urineCalTestList = new JSONArray();
        try {
            for (UrineCalcium urineTest : list) {
                JSONObject obj = new JSONObject();
                if (urineTest.getUrineCalcium().isSet()) {
                    obj.put("urineCalcium", urineTest.getUrineCalcium().getResult());
                    obj.put("urineCalciumUnit", urineTest.getUrineCalcium().getUnitString());
                }
                // Every entry carries its date and database id whether or not a result was set.
                obj.put("dateTaken", formatDate(urineTest.getDate()));
                obj.put("databaseID", urineTest.getID());
                urineCalTestList.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url.addParam("urineTestResults", urineCalTestList.toString());
        url.getFile();
    }

    /**
     * Same one-measurement pattern as the urine tests, posted under vitaminDTestResults.
     */
    public static void sendVitaminD(User user, List<VitaminD> list) throws IOException {
        HTTPUrl url = new HTTPUrl(URL);
        url.setPost();
        url.setContentType("application/x-www-form-urlencoded");
        url.addParam("userID", user.getID());
        JSONArray vitaminDTestList = new JSONArray();
        try {
            for (VitaminD vitaminDTest : list) {
                JSONObject obj = new JSONObject();
                if (vitaminDTest.getVitaminD().isSet()) {
                    obj.put("vitaminD", vitaminDTest.getVitaminD().getResult());
                    obj.put("vitaminDUnit", vitaminDTest.getVitaminD().getUnitString());
                }
                obj.put("dateTaken", formatDate(vitaminDTest.getDate()));
                obj.put("databaseID", vitaminDTest.getID());
                vitaminDTestList.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url.addParam("vitaminDTestResults", vitaminDTestList.toString());
        url.getFile();
    }

    /**
     * lowestTScore is sent for every scan. For each of hip, spine and wrist, a 1 or 0 flag records
     * whether the site is valid, and only valid sites have their individual scores copied in by
     * the put helpers, all into the same flat object.
     */
    public static void sendDexaScan(User user, List<DexaScan> list) throws IOException {
        HTTPUrl url = new HTTPUrl(URL);
        url.setPost();
        url.setContentType("application/x-www-form-urlencoded");
        url.addParam("userID", user.getID());
        JSONArray dexaJSONArray = new JSONArray();
        try {
            for (DexaScan scan : list) {
                JSONObject obj = new JSONObject();

                obj.put("lowestTScore", scan.getOsteoScore());

                if (scan.getHip().isValid()) {
                    obj.put("hasHipValue", 1);
                    putHipValue(scan, obj);
                } else {
                    obj.put("hasHipValue", 0);
                }
                if (scan.getSpine().isValid()) {
                    obj.put("hasSpineValue", 1);
                    putSpineValue(scan, obj);
                } else {
                    obj.put("hasSpineValue", 0);
                }
                if (scan.getWrist().isValid()) {
                    obj.put("hasWristValue", 1);
                    putWristValue(scan, obj);
                } else {
                    obj.put("hasWristValue", 0);
                }
                obj.put("dateTaken", formatDate(scan.getDate()));
                obj.put("databaseID", scan.getID());
                dexaJSONArray.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url.addParam("dexaTestResults", dexaJSONArray.toString());
        url.getFile();
    }

    /**
     * A null surgery sends nothing and makes no request. The three measured amounts are sent with
     * separate unit fields; each boolean getUnits result and the voice-loss flag are encoded as 1
     * for true and 0 for false.
     */
    public static void sendOperation(User user, Surgery mySurgery) throws IOException {
        if (mySurgery == null) {
            return;
        }

        HTTPUrl url = new HTTPUrl(URL);
        url.setPost();
        url.setContentType("application/x-www-form-urlencoded");
        url.addParam("userID", user.getID());
        JSONObject operationObj = new JSONObject();
        try {
            operationObj.put("nameOfSurgeon", mySurgery.getSurgeonsName());
            operationObj.put("hospitalName", mySurgery.getHospital());
            operationObj.put("removedGlandCount", mySurgery.getNumberOfTumersRemoved());
            operationObj.put("lostVoice", mySurgery.isLossOfVoice() ? 1 : 0);
            operationObj.put("operationDuration", mySurgery.getDurationOfOperation().getAmount());
            operationObj.put("scarLength", mySurgery.getLengthOfScar().getAmount());
            operationObj.put("hospitalStay", mySurgery.getTimeInHospital().getAmount());
            operationObj.put("operationDurationUnit", mySurgery.getDurationOfOperation().getUnits() ? 1 : 0);
            operationObj.put("scarLengthUnit", mySurgery.getLengthOfScar().getUnits() ? 1 : 0);
            operationObj.put("hospitalStayUnit", mySurgery.getTimeInHospital().getUnits() ? 1 : 0);

            // formatDate cannot take a null date, so the key is left out rather than sent empty.
            if (mySurgery.getDate() != null) {
                operationObj.put("dateTaken", formatDate(mySurgery.getDate()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        url.addParam("operation", operationObj.toString());
        url.getFile();
    }

    /**
     * Returns at once after handing the user to a new SendEverythingTask through execute. It
     * declares no IOException, so the caller gets no failure signal from this method.
     */
    public static void sendAsyncUserAll(User user) {
        new SendEverythingTask().execute(user);
    }

    /**
     * Writes up to eight keys: a T-score and a Z-score for each of the four wrist regions, each
     * only when that region reports a valid score of that kind. All T-score keys are checked
     * first, then the Z-score keys.
     */
    private static void putWristValue(DexaScan scan, JSONObject obj) {
        WristData wrist = scan.getWrist();
        try {

            if (wrist.getMid().hasValidT()) {
                obj.put("tScoreWristMID", wrist.getMid().getTScore());
            }
            if (wrist.getOneThird().hasValidT()) {
                obj.put("tScoreWrist13", wrist.getOneThird().getTScore());
            }
            if (wrist.getTotal().hasValidT()) {
                obj.put("tScoreWristTotal", wrist.getTotal().getTScore());
            }
            if (wrist.getUd().hasValidT()) {
                obj.put("tScoreWristUD", wrist.getUd().getTScore());
            }
            if (wrist.getMid().hasValidZ()) {
                obj.put("zScoreWristMID", wrist.getMid().getZScore());
            }
            if (wrist.getOneThird().hasValidZ()) {
                obj.put("zScoreWrist13", wrist.getOneThird().getZScore());
            }
            if (wrist.getTotal().hasValidZ()) {
                obj.put("zScoreWristTotal", wrist.getTotal().getZScore());
            }
            if (wrist.getUd().hasValidZ()) {
                obj.put("zScoreWristUD", wrist.getUd().getZScore());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scheme over eleven spine regions, from getL1 through getTotal, giving up to 22 keys in
     * the same flat object as the other sites.
     */
    private static void putSpineValue(DexaScan scan, JSONObject obj) {
        SpineData spine = scan.getSpine();
        try {

            if (spine.getL1().hasValidT()) {
                obj.put("tScoreSpineL1", spine.getL1().getTScore());
            }
            if (spine.getL2().hasValidT()) {
                obj.put("tScoreSpineL2", spine.getL2().getTScore());
            }
            if (spine.getL3().hasValidT()) {
                obj.put("tScoreSpineL3", spine.getL3().getTScore());
            }
            if (spine.getL4().hasValidT()) {
                obj.put("tScoreSpineL4", spine.getL4().getTScore());
            }
            if (spine.getL1l2().hasValidT()) {
                obj.put("tScoreSpineL1L2", spine.getL1l2().getTScore());
            }
            if (spine.getL1l3().hasValidT()) {
                obj.put("tScoreSpineL1L3", spine.getL1l3().getTScore());
            }
            if (spine.getL1l4().hasValidT()) {
                obj.put("tScoreSpineL1L4", spine.getL1l4().getTScore());
            }
            if (spine.getL2l3().hasValidT()) {
                obj.put("tScoreSpineL2L3", spine.getL2l3().getTScore());
            }
            if (spine.getL2l4().hasValidT()) {
                obj.put("tScoreSpineL2L4", spine.getL2l4().getTScore());
            }
            if (spine.getL3l4().hasValidT()) {
                obj.put("tScoreSpineL3L4", spine.getL3l4().getTScore());
            }
            if (spine.getTotal().hasValidT()) {
                obj.put("tScoreSpineTotal", spine.getTotal().getTScore());
            }
            if (spine.getL1().hasValidZ()) {
                obj.put("zScoreSpineL1", spine.getL1().getZScore());
            }
            if (spine.getL2().hasValidZ()) {
                obj.put("zScoreSpineL2", spine.getL2().getZScore());
            }
            if (spine.getL3().hasValidZ()) {
                obj.put("zScoreSpineL3", spine.getL3().getZScore());
            }
            if (spine.getL4().hasValidZ()) {
                obj.put("zScoreSpineL4", spine.getL4().getZScore());
            }
            if (spine.getL1l2().hasValidZ()) {
                obj.put("zScoreSpineL1L2", spine.getL1l2().getZScore());
            }
            if (spine.getL1l3().hasValidZ()) {
                obj.put("zScoreSpineL1L3", spine.getL1l3().getZScore());
            }
            if (spine.getL1l4().hasValidZ()) {
                obj.put("zScoreSpineL1L4", spine.getL1l4().getZScore());
            }
            if (spine.getL2l3().hasValidZ()) {
                obj.put("zScoreSpineL2L3", spine.getL2l3().getZScore());
            }
            if (spine.getL2l4().hasValidZ()) {
                obj.put("zScoreSpineL2L4", spine.getL2l4().getZScore());
            }
            if (spine.getL3l4().hasValidZ()) {
                obj.put("zScoreSpineL3L4", spine.getL3l4().getZScore());
            }
            if (spine.getTotal().hasValidZ()) {
                obj.put("zScoreSpineTotal", spine.getTotal().getZScore());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the wrist and spine helpers, validity here is judged by comparing each raw score with
     * the ScoreData.INVALID sentinel rather than by calling hasValidT or hasValidZ. Seven hip
     * regions give up to 14 keys, and a JSONException is caught without printing anything.
     */
    private static void putHipValue(DexaScan scan, JSONObject obj) {
        HipData hip = scan.getHip();
        try {

            if (hip.getNeck().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipNeck", hip.getNeck().getTScore());

            }
            if (hip.getUpperNeck().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipNeckUpper", hip.getUpperNeck().getTScore());

            }
            if (hip.getLowerNeck().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipNeckLower", hip.getLowerNeck().getTScore());

            }
            if (hip.getWards().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipWards", hip.getWards().getTScore());

            }
            if (hip.getTrochantor().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipTrochantor", hip.getTrochantor().getTScore());

            }
            if (hip.getShaft().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipShaft", hip.getShaft().getTScore());

            }
            if (hip.getTotal().getTScore() != ScoreData.INVALID) {
                obj.put("tScoreHipTotal", hip.getTotal().getTScore());

            }
            if (hip.getNeck().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipNeck", hip.getNeck().getZScore());

            }
            if (hip.getUpperNeck().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipNeckUpper", hip.getUpperNeck().getZScore());

            }
            if (hip.getLowerNeck().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipNeckLower", hip.getLowerNeck().getZScore());

            }
            if (hip.getWards().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipWards", hip.getWards().getZScore());

            }
            if (hip.getTrochantor().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipTrochantor", hip.getTrochantor().getZScore());

            }
            if (hip.getShaft().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipShaft", hip.getShaft().getZScore());

            }
            if (hip.getTotal().getZScore() != ScoreData.INVALID) {
                obj.put("zScoreHipTotal", hip.getTotal().getZScore());

            }

        } catch (JSONException e) {
        }
    }

    /**
     * Builds an ISO-like timestamp from UTC calendar fields without zero padding, so field widths
     * vary. Calendar months count from 0, hence the +1: a MONTH of 0 is written as 1. HOUR_OF_DAY
     * keeps an afternoon hour such as 15 as 15 instead of 3. A null date fails inside setTime.
     */
    private static String formatDate(Date date) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH) + "T" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)
                + ":" + cal.get(Calendar.SECOND) + "Z";
    }
}
