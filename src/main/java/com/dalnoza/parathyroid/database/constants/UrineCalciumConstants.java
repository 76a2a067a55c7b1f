/*
 * Defines urine_calcium, with one dated measurement per row for a user, stored as a real value
 * plus an integer unit code. The columns run _id, date, measurement, unit and user_id, matching
 * INDEX_ positions 0 through 4.
 */
package com.dalnoza.parathyroid.database.constants;

public class UrineCalciumConstants {
    public static final String DATABASE_TABLE = "urine_calcium";

    public static final String KEY_ID = "_id"; // FREE int
    public static final String KEY_DATE = "date"; // date int
    public static final String KEY_MEASURE = "measurement"; // measurement real
    public static final String KEY_UNIT = "unit"; // 0 = mg/24hr, 1 = mEq/24 hr, 2 = mmol/24 hr
    public static final String KEY_USERID = "user_id"; // FK, on delete cascade


    public static final int INDEX_ID = 0;
    public static final int INDEX_DATE = 1;
    public static final int INDEX_MEASURE = 2;
    public static final int INDEX_UNIT = 3;
    public static final int INDEX_USERID = 4;

    /**
     * user_id is text so that it matches the user table's text id. The declared foreign key
     * cascades, so deleting a user removes these rows.
     */
    public static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + "(_id integer PRIMARY KEY," +
            KEY_DATE + " integer," +
            KEY_MEASURE + " real," +
            KEY_UNIT + " integer," +
            KEY_USERID + " text," +
            "foreign key ( " + KEY_USERID + " ) references " + UserConstants.DATABASE_TABLE + "( "
            + UserConstants.KEY_ID + " ) on delete cascade);";

}
