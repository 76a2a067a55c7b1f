/*
 * Builds model objects from the current row of a Cursor, one static method per table. Column
 * positions come from the matching constants classes. Enum fields are stored as ordinals and
 * mapped back through values(), and dates are stored as epoch milliseconds. Callers must move the
 * cursor to a row first; no method here moves or closes it. An ordinal outside an enum's range
 * throws ArrayIndexOutOfBoundsException, so reordering or removing enum constants changes or
 * breaks rows already stored.
 */
package com.dalnoza.parathyroid.database;

import android.database.Cursor;

import com.dalnoza.parathyroid.database.constants.ArticleConstants;
import com.dalnoza.parathyroid.database.constants.BloodCalciumPHConstants;
import com.dalnoza.parathyroid.database.constants.DexaScanConstants;
import com.dalnoza.parathyroid.database.constants.HipConstants;
import com.dalnoza.parathyroid.database.constants.SpineConstants;
import com.dalnoza.parathyroid.database.constants.SurgeryConstants;
import com.dalnoza.parathyroid.database.constants.UrineCalciumConstants;
import com.dalnoza.parathyroid.database.constants.UserConstants;
import com.dalnoza.parathyroid.database.constants.VitaminDConstants;
import com.dalnoza.parathyroid.database.constants.WristConstants;
import com.dalnoza.parathyroid.models.enums.Gender;
import com.dalnoza.parathyroid.models.enums.KidneyStones;
import com.dalnoza.parathyroid.models.enums.Region;
import com.dalnoza.parathyroid.models.enums.Unit;
import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.ScoreData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.SurgeryData;
import com.dalnoza.parathyroid.models.tests.data.TestData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.utilities.Article;

import java.util.Date;

/**
 * Holds no state; every method reads only the cursor row it is given.
 */
public class CursorParser {


    public static User getUserFromCursor(Cursor c) {
        String id = c.getString(UserConstants.INDEX_ID);
        // An ordinal of 1 yields the second Gender constant; Region and KidneyStones below follow
        // the same rule.
        Gender gender = Gender.values()[c.getInt(UserConstants.INDEX_GENDER)];
        Region region = Region.values()[c.getInt(UserConstants.INDEX_REGION)];
        // Column 4 is read by its number, not by a constant; any value above 0 means true, so 0 or
        // a negative value gives false.
        int initFlag = c.getInt(4);
        boolean init = initFlag > 0;
        int birthYear = c.getInt(UserConstants.INDEX_BIRTHYEAR);
        KidneyStones kidneyStones = KidneyStones.values()[c.getInt(UserConstants.INDEX_KIDNEYSTONES)];


        return new User(id, birthYear, gender, region, init, kidneyStones);

    }

    public static BloodCalciumAndPh getBloodCalciumPHFromCursor(Cursor c) {
        //_id, date, tc, tcunits, ic, icunits, ph, phunits
        int id = c.getInt(BloodCalciumPHConstants.INDEX_ID);
        // A stored 0 becomes the 1970 epoch Date here, not null as in getSurgeryFromCursor.
        Date date = new Date(c.getLong(BloodCalciumPHConstants.INDEX_DATE));
        // Each of the three readings pairs its float value with a Unit ordinal from the column
        // after it.
        TestData tc = new TestData(c.getFloat(BloodCalciumPHConstants.INDEX_SERUMBLOODCALCIUM),
                Unit.values()[c.getInt(BloodCalciumPHConstants.INDEX_SERUMBLOODCALCIUM_UNIT)]);
        TestData ic = new TestData(c.getFloat(BloodCalciumPHConstants.INDEX_IONIZEDCALCIUM),
                Unit.values()[c.getInt(BloodCalciumPHConstants.INDEX_IONIZEDCALCIUM_UNIT)]);
        TestData ph = new TestData(c.getFloat(BloodCalciumPHConstants.INDEX_BLOODPH),
                Unit.values()[c.getInt(BloodCalciumPHConstants.INDEX_BLOODPH_UNIT)]);

        // The id goes first here, while the urine, vitamin D, DEXA, surgery and article
        // constructors take it last.
        return new BloodCalciumAndPh(id, date, tc, ic, ph);
    }

    public static UrineCalcium getUrineCalciumfromCursor(Cursor c) {
        //_id, date, calcium, calciumUnits
        int id = c.getInt(UrineCalciumConstants.INDEX_ID);
        Date date = new Date(c.getLong(UrineCalciumConstants.INDEX_DATE));
        TestData calcium = new TestData(c.getFloat(UrineCalciumConstants.INDEX_MEASURE)
                , Unit.values()[c.getInt(UrineCalciumConstants.INDEX_UNIT)]);
        // The id is passed last in UrineCalcium's constructor.
        return new UrineCalcium(date, calcium, id);

    }

    public static VitaminD getVitaminDfromCursor(Cursor c) {
        //_id	            date	vitd	vitdunits

        int id = c.getInt(VitaminDConstants.INDEX_ID);
        Date date = new Date(c.getLong(VitaminDConstants.INDEX_DATE));
        TestData vitaminD = new TestData(c.getFloat(VitaminDConstants.INDEX_MEASURE)
                , Unit.values()[c.getInt(VitaminDConstants.INDEX_UNIT)]);
        // The constructor's argument order is date, measure, id, the same as UrineCalcium.
        return new VitaminD(date, vitaminD, id);

    }

    public static DexaScan getDexaScanfromCursor(Cursor c) {
        int id = c.getInt(DexaScanConstants.INDEX_ID);
        Date date = new Date(c.getLong(DexaScanConstants.INDEX_DATE));

        // Only id and date are read; the hip, wrist and spine scores come from the three methods
        // that follow, each reading its own cursor.
        return new DexaScan(date, id);
    }

    public static HipData getDexaScanHipDatafromCursor(Cursor c) {
        // Each region is a ScoreData built from its T column and then its Z column.
        ScoreData neck = new ScoreData(c.getFloat(HipConstants.INDEX_NECKT),
                c.getFloat(HipConstants.INDEX_NECKZ));
        ScoreData upperNeck = new ScoreData(c.getFloat(HipConstants.INDEX_UPNECKT)
                ,c.getFloat(HipConstants.INDEX_UPNECKZ));
        ScoreData lowerNeck = new ScoreData(c.getFloat(HipConstants.INDEX_LNECKT)
                ,c.getFloat(HipConstants.INDEX_LNECKZ));
        // Columns 9-10 are read before 7-8 but passed after wards, matching HipData's argument
        // order.
        ScoreData trochantor = new ScoreData(c.getFloat(HipConstants.INDEX_TROCHANTORT)
                ,c.getFloat(HipConstants.INDEX_TROCHANTORZ));
        ScoreData wards = new ScoreData(c.getFloat(HipConstants.INDEX_WARDT)
                ,c.getFloat(HipConstants.INDEX_WARDZ));
        ScoreData shaft = new ScoreData(c.getFloat(HipConstants.INDEX_SHAFTT)
                ,c.getFloat(HipConstants.INDEX_SHAFTZ));
        ScoreData total = new ScoreData(c.getFloat(HipConstants.INDEX_TOTALT)
                ,c.getFloat(HipConstants.INDEX_TOTALZ));
        // Wards is passed before trochantor, and shaft and total come last.
        return new HipData(neck, upperNeck, lowerNeck, wards, trochantor, shaft, total);

    }

    public static WristData getDexaScanWristDatafromCursor(Cursor c) {
        // Each pair takes the higher column first (2 then 1).
        ScoreData ud = new ScoreData(c.getFloat(WristConstants.INDEX_UDT)
                ,c.getFloat(WristConstants.INDEX_UDZ));
        ScoreData mid = new ScoreData(c.getFloat(WristConstants.INDEX_MIDT)
                , c.getFloat(WristConstants.INDEX_MIDZ));
        ScoreData oneThird = new ScoreData(c.getFloat(WristConstants.INDEX_ONETHIRDT)
                ,c.getFloat(WristConstants.INDEX_ONETHIRDZ) );
        ScoreData total = new ScoreData(c.getFloat(WristConstants.INDEX_TOTALT)
                ,c.getFloat(WristConstants.INDEX_TOTALZ));
        // Four regions, passed in the order they are read.
        return new WristData(ud,mid,oneThird,total);
    }

    public static SpineData getDexaScanSpineDatafromCursor(Cursor c) {
        // Columns 1-22 are read as eleven consecutive pairs. Column 0 is not
        // read.
        ScoreData l1 = new ScoreData(c.getFloat(SpineConstants.INDEX_L1T)
                , c.getFloat(SpineConstants.INDEX_L1Z));
        ScoreData l2 = new ScoreData(c.getFloat(SpineConstants.INDEX_L2T)
                , c.getFloat(SpineConstants.INDEX_L2Z));
        ScoreData l3 = new ScoreData(c.getFloat(SpineConstants.INDEX_L3T)
                , c.getFloat(SpineConstants.INDEX_L3Z));
        ScoreData l4 = new ScoreData(c.getFloat(SpineConstants.INDEX_L4T)
                , c.getFloat(SpineConstants.INDEX_L4Z));
        ScoreData l1l2 = new ScoreData(c.getFloat(SpineConstants.INDEX_L1L2T)
                , c.getFloat(SpineConstants.INDEX_L1L2Z));
        ScoreData l1l3 = new ScoreData(c.getFloat(SpineConstants.INDEX_L1L3T)
                , c.getFloat(SpineConstants.INDEX_L1L3Z));
        ScoreData l1l4 = new ScoreData(c.getFloat(SpineConstants.INDEX_L1L4T)
                , c.getFloat(SpineConstants.INDEX_L1L4Z));
        ScoreData l2l3 = new ScoreData(c.getFloat(SpineConstants.INDEX_L2L3T)
                , c.getFloat(SpineConstants.INDEX_L2L3Z));
        ScoreData l2l4 = new ScoreData(c.getFloat(SpineConstants.INDEX_L2L4T)
                , c.getFloat(SpineConstants.INDEX_L2L4Z));
        ScoreData l3l4 = new ScoreData(c.getFloat(SpineConstants.INDEX_L3L4T)
                , c.getFloat(SpineConstants.INDEX_L3L4Z));
        ScoreData total = new ScoreData(c.getFloat(SpineConstants.INDEX_TOTALT)
                , c.getFloat(SpineConstants.INDEX_TOTALZ));

        // The eleven pairs are passed in read order: single vertebrae, then ranges, then total.
        return new SpineData(l1, l2, l3, l4, l1l2, l1l3, l1l4, l2l3, l2l4, l3l4, total);


    }


    public static Surgery getSurgeryFromCursor(Cursor c) {
        //_id	user_id	date	surgeon	hospital	duration	duration_units	scar_length	scar_length_units	time	time_units	tumors	voice

        int surgeryId = c.getInt(SurgeryConstants.INDEX_ID);
        long dateMilSeconds = c.getLong(SurgeryConstants.INDEX_DATE);
        Date date;
        // A stored 0 means no date was recorded, so the Surgery gets a null date and its users
        // must allow for that.
        if (dateMilSeconds != 0)
            date = new Date(dateMilSeconds);
        else
            date = null;
        String surgeonsName = c.getString(SurgeryConstants.INDEX_SURGEON);
        String hospital = c.getString(SurgeryConstants.INDEX_HOSPITAL);
        // The unit column is read as a float and only its sign matters: 1.0 gives true, and 0 or
        // any negative value gives false.
        SurgeryData durationOfOperation = new SurgeryData(c.getFloat(SurgeryConstants.INDEX_DURATION),
                c.getFloat(SurgeryConstants.INDEX_DURATION_UNITS) > 0);
        SurgeryData lengthOfScar = new SurgeryData(c.getFloat(SurgeryConstants.INDEX_SCARLENGTH),
                c.getFloat(SurgeryConstants.INDEX_SCARLENGTH_UNITS) > 0);
        SurgeryData timeInHospital = new SurgeryData(c.getFloat(SurgeryConstants.INDEX_TIME),
                c.getFloat(SurgeryConstants.INDEX_TIME_UNITS) > 0);
        // Taken as is, with no check on its range.
        int numberOfTumorsRemoved = c.getInt(SurgeryConstants.INDEX_TUMORNUM);
        // Any value above 0 counts as loss of voice.
        boolean lossOfVoice = c.getInt(SurgeryConstants.INDEX_VOICELOSS) > 0;
        // The surgery id goes last, after the nine fields read above.
        return new Surgery(date, surgeonsName, hospital, durationOfOperation, lengthOfScar, timeInHospital, numberOfTumorsRemoved, lossOfVoice, surgeryId);

    }

    public static Article getArticleFromCursor(Cursor c) {
        //_id	title	text

        int articleID = c.getInt(ArticleConstants.INDEX_ID);
        String title = c.getString(ArticleConstants.INDEX_TITLE);
        String text = c.getString(ArticleConstants.INDEX_BODY);

        // Title, then body, then id is the argument order Article expects.
        return new Article(title, text, articleID);
    }


}
