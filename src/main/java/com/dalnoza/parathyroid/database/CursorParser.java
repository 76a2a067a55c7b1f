package com.dalnoza.parathyroid.database;

import android.database.Cursor;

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
 * Builds models from the cursor's current row by fixed column index. Each method depends on the
 * column order of the query that produced the cursor.
 */
public class CursorParser {


    public static User getUserFromCursor(Cursor c) {
        String userName = c.getString(0);
        // Enums are stored as ordinals, so reordering Gender, Region or KidneyStones constants
        // changes the meaning of saved rows. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        Gender gender = Gender.values()[c.getInt(2)];
        Region region = Region.values()[c.getInt(3)];
        int initFlag = c.getInt(4);
        // Any positive value counts as initialised.
        boolean init = initFlag > 0;
        int userID = c.getInt(1);
        KidneyStones kidney_stones = KidneyStones.values()[c.getInt(5)];


        return new User(userName, userID, gender, region, init, kidney_stones);

    }

    public static BloodCalciumAndPh getBloodCalciumPHFromCursor(Cursor c) {
        //_id, date, tc, tcunits, ic, icunits, ph, phunits
        int userId = c.getInt(0);
        // Dates are stored as epoch milliseconds.
        Date date = new Date(c.getLong(1));
        TestData tc = new TestData(c.getFloat(2),
                Unit.values()[c.getInt(3)]);
        TestData ic = new TestData(c.getFloat(4),
                Unit.values()[c.getInt(5)]);
        TestData ph = new TestData(c.getFloat(6),
                Unit.values()[c.getInt(7)]);

        return new BloodCalciumAndPh(userId, date, tc, ic, ph);
    }

    public static UrineCalcium getUrineCalciumfromCursor(Cursor c) {
        //_id, date, calcium, calciumUnits
        int userId = c.getInt(0);
        Date date = new Date(c.getLong(1));
        TestData calcium = new TestData(c.getFloat(2)
                , Unit.values()[c.getInt(3)]);
        return new UrineCalcium(date, calcium, userId);

    }

    public static VitaminD getVitaminDfromCursor(Cursor c) {
        //_id	            date	vitd	vitdunits

        int userId = c.getInt(0);
        Date date = new Date(c.getLong(1));
        TestData vitamin_d = new TestData(c.getFloat(2)
                , Unit.values()[c.getInt(3)]);
        return new VitaminD(date, vitamin_d, userId);

    }

    public static DexaScan getDexaScanfromCursor(Cursor c) {
        int userId = c.getInt(0);
        Date date = new Date(c.getLong(1));

        DexaScan dexaScan = new DexaScan(date, userId);
        return dexaScan;
    }

    public static HipData getDexaScanHipDatafromCursor(Cursor c) {
        // Column 0 is not read. Values come in pairs of adjacent columns.
        ScoreData fn = new ScoreData(c.getFloat(1),
                c.getFloat(2));
        ScoreData nn = new ScoreData(c.getFloat(3)
                ,c.getFloat(4));
        ScoreData wards = new ScoreData(c.getFloat(5)
                ,c.getFloat(6));
        // Columns 9-10 are read before 7-8 but passed after before25, matching HipData's argument
        // order.
        ScoreData trochanter = new ScoreData(c.getFloat(9)
                ,c.getFloat(10));
        ScoreData before25 = new ScoreData(c.getFloat(7)
                ,c.getFloat(8));
        ScoreData ts = new ScoreData(c.getFloat(11)
                ,c.getFloat(12));
        ScoreData ifts = new ScoreData(c.getFloat(13)
                ,c.getFloat(14));
        return new HipData(fn, nn, wards, before25, trochanter, ts, ifts);

    }

    public static WristData getDexaScanWristDatafromCursor(Cursor c) {
        // Each pair takes the higher column first (2 then 1).
        ScoreData uod33 = new ScoreData(c.getFloat(2)
                ,c.getFloat(1));
        ScoreData uod6a = new ScoreData(c.getFloat(4)
                , c.getFloat(3));
        ScoreData lahs = new ScoreData(c.getFloat(6)
                ,c.getFloat(5) );
        ScoreData ld = new ScoreData(c.getFloat(8)
                ,c.getFloat(7));
        return new WristData(uod33,uod6a,lahs,ld);
    }

    public static SpineData getDexaScanSpineDatafromCursor(Cursor c) {
        // Columns 1-22 are read as eleven consecutive pairs, Z-scores before T-scores. Column 0 is
        // not read.
        ScoreData l1_Z = new ScoreData(c.getFloat(1)
                , c.getFloat(2));
        ScoreData l2_Z = new ScoreData(c.getFloat(3)
                , c.getFloat(4));
        ScoreData l3_Z = new ScoreData(c.getFloat(5)
                , c.getFloat(6));
        ScoreData l4_Z = new ScoreData(c.getFloat(7)
                , c.getFloat(8));
        ScoreData l2_4_Z = new ScoreData(c.getFloat(9)
                , c.getFloat(10));
        ScoreData l1_T = new ScoreData(c.getFloat(11)
                , c.getFloat(12));
        ScoreData l2_T = new ScoreData(c.getFloat(13)
                , c.getFloat(14));
        ScoreData l3_T = new ScoreData(c.getFloat(15)
                , c.getFloat(16));
        ScoreData l4_T = new ScoreData(c.getFloat(17)
                , c.getFloat(18));
        ScoreData l2_4_T = new ScoreData(c.getFloat(19)
                , c.getFloat(20));
        ScoreData l1_4 = new ScoreData(c.getFloat(21)
                , c.getFloat(22));

        return new SpineData(l1_Z, l2_Z, l3_Z, l4_Z, l2_4_Z, l1_T, l2_T, l3_T, l4_T, l2_4_T, l1_4);


    }


    public static Surgery getSurgeryFromCursor(Cursor c) {
        //_id	date	time	doctor	notes	p1size	p1removed	p2size	p2removed	p3size	p3removed	detections	diagnosed	user_id

        int surgeryId = c.getInt(0);
        // Read from column 2. A stored 0 means no date and yields null.
        long dateMilSeconds = c.getLong(2);
        Date date;
        if (dateMilSeconds != 0)
            date = new Date(dateMilSeconds);
        else
            date = null;
        String doctor = c.getString(3);
        String notes = c.getString(4);
        SurgeryData g1 = new SurgeryData(c.getFloat(5),
                c.getFloat(6) > 0);
        SurgeryData g2 = new SurgeryData(c.getFloat(7),
                c.getFloat(8) > 0);
        SurgeryData g3 = new SurgeryData(c.getFloat(9),
                c.getFloat(10) > 0);
        // Passed on as the raw stored integer.
        int detection = c.getInt(11);
        boolean diagnosed = c.getInt(12) > 0;
        return new Surgery(date, doctor, notes, g1, g2, g3, detection, diagnosed, surgeryId);

    }

    public static Article getArticleFromCursor(Cursor c) {
        //_id	title	text

        int articleID = c.getInt(0);
        String title = c.getString(1);
        String text = c.getString(2);

        return new Article(title, text, articleID);
    }


}
