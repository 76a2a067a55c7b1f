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
        String id = c.getString(0);
        // Enums are stored as ordinals, so reordering Gender, Region or KidneyStones constants
        // changes the meaning of saved rows. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        Gender gender = Gender.values()[c.getInt(2)];
        Region region = Region.values()[c.getInt(3)];
        int initFlag = c.getInt(4);
        // Any positive value counts as initialised.
        boolean init = initFlag > 0;
        int birthYear = c.getInt(1);
        KidneyStones kidneyStones = KidneyStones.values()[c.getInt(5)];


        return new User(id, birthYear, gender, region, init, kidneyStones);

    }

    public static BloodCalciumAndPh getBloodCalciumPHFromCursor(Cursor c) {
        //_id, date, tc, tcunits, ic, icunits, ph, phunits
        int id = c.getInt(0);
        // Dates are stored as epoch milliseconds.
        Date date = new Date(c.getLong(1));
        TestData tc = new TestData(c.getFloat(2),
                Unit.values()[c.getInt(3)]);
        TestData ic = new TestData(c.getFloat(4),
                Unit.values()[c.getInt(5)]);
        TestData ph = new TestData(c.getFloat(6),
                Unit.values()[c.getInt(7)]);

        return new BloodCalciumAndPh(id, date, tc, ic, ph);
    }

    public static UrineCalcium getUrineCalciumfromCursor(Cursor c) {
        //_id, date, calcium, calciumUnits
        int id = c.getInt(0);
        Date date = new Date(c.getLong(1));
        TestData calcium = new TestData(c.getFloat(2)
                , Unit.values()[c.getInt(3)]);
        return new UrineCalcium(date, calcium, id);

    }

    public static VitaminD getVitaminDfromCursor(Cursor c) {
        //_id	            date	vitd	vitdunits

        int id = c.getInt(0);
        Date date = new Date(c.getLong(1));
        TestData vitaminD = new TestData(c.getFloat(2)
                , Unit.values()[c.getInt(3)]);
        return new VitaminD(date, vitaminD, id);

    }

    public static DexaScan getDexaScanfromCursor(Cursor c) {
        int id = c.getInt(0);
        Date date = new Date(c.getLong(1));

        return new DexaScan(date, id);
    }

    public static HipData getDexaScanHipDatafromCursor(Cursor c) {
        // Column 0 is not read. Values come in pairs of adjacent columns.
        ScoreData neck = new ScoreData(c.getFloat(1),
                c.getFloat(2));
        ScoreData upperNeck = new ScoreData(c.getFloat(3)
                ,c.getFloat(4));
        ScoreData lowerNeck = new ScoreData(c.getFloat(5)
                ,c.getFloat(6));
        // Columns 9-10 are read before 7-8 but passed after wards, matching HipData's argument
        // order.
        ScoreData trochantor = new ScoreData(c.getFloat(9)
                ,c.getFloat(10));
        ScoreData wards = new ScoreData(c.getFloat(7)
                ,c.getFloat(8));
        ScoreData shaft = new ScoreData(c.getFloat(11)
                ,c.getFloat(12));
        ScoreData total = new ScoreData(c.getFloat(13)
                ,c.getFloat(14));
        return new HipData(neck, upperNeck, lowerNeck, wards, trochantor, shaft, total);

    }

    public static WristData getDexaScanWristDatafromCursor(Cursor c) {
        // Each pair takes the higher column first (2 then 1).
        ScoreData ud = new ScoreData(c.getFloat(2)
                ,c.getFloat(1));
        ScoreData mid = new ScoreData(c.getFloat(4)
                , c.getFloat(3));
        ScoreData oneThird = new ScoreData(c.getFloat(6)
                ,c.getFloat(5) );
        ScoreData total = new ScoreData(c.getFloat(8)
                ,c.getFloat(7));
        return new WristData(ud,mid,oneThird,total);
    }

    public static SpineData getDexaScanSpineDatafromCursor(Cursor c) {
        // Columns 1-22 are read as eleven consecutive pairs. Column 0 is not
        // read.
        ScoreData l1 = new ScoreData(c.getFloat(1)
                , c.getFloat(2));
        ScoreData l2 = new ScoreData(c.getFloat(3)
                , c.getFloat(4));
        ScoreData l3 = new ScoreData(c.getFloat(5)
                , c.getFloat(6));
        ScoreData l4 = new ScoreData(c.getFloat(7)
                , c.getFloat(8));
        ScoreData l1l2 = new ScoreData(c.getFloat(9)
                , c.getFloat(10));
        ScoreData l1l3 = new ScoreData(c.getFloat(11)
                , c.getFloat(12));
        ScoreData l1l4 = new ScoreData(c.getFloat(13)
                , c.getFloat(14));
        ScoreData l2l3 = new ScoreData(c.getFloat(15)
                , c.getFloat(16));
        ScoreData l2l4 = new ScoreData(c.getFloat(17)
                , c.getFloat(18));
        ScoreData l3l4 = new ScoreData(c.getFloat(19)
                , c.getFloat(20));
        ScoreData total = new ScoreData(c.getFloat(21)
                , c.getFloat(22));

        return new SpineData(l1, l2, l3, l4, l1l2, l1l3, l1l4, l2l3, l2l4, l3l4, total);


    }


    public static Surgery getSurgeryFromCursor(Cursor c) {
        //_id	user_id	date	surgeon	hospital	duration	duration_units	scar_length	scar_length_units	time	time_units	tumors	voice

        int surgeryId = c.getInt(0);
        // Read from column 2. A stored 0 means no date and yields null.
        long dateMilSeconds = c.getLong(2);
        Date date;
        if (dateMilSeconds != 0)
            date = new Date(dateMilSeconds);
        else
            date = null;
        String surgeonsName = c.getString(3);
        String hospital = c.getString(4);
        SurgeryData durationOfOperation = new SurgeryData(c.getFloat(5),
                c.getFloat(6) > 0);
        SurgeryData lengthOfScar = new SurgeryData(c.getFloat(7),
                c.getFloat(8) > 0);
        SurgeryData timeInHospital = new SurgeryData(c.getFloat(9),
                c.getFloat(10) > 0);
        // Passed on as the raw stored integer.
        int numberOfTumorsRemoved = c.getInt(11);
        boolean lossOfVoice = c.getInt(12) > 0;
        return new Surgery(date, surgeonsName, hospital, durationOfOperation, lengthOfScar, timeInHospital, numberOfTumorsRemoved, lossOfVoice, surgeryId);

    }

    public static Article getArticleFromCursor(Cursor c) {
        //_id	title	text

        int articleID = c.getInt(0);
        String title = c.getString(1);
        String text = c.getString(2);

        return new Article(title, text, articleID);
    }


}
