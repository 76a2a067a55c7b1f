/*
 * Defines the surgery table, which records one operation per row for a user: date, surgeon,
 * hospital, duration, scar length, time of day, tumor count and voice loss. Three of the
 * measurements store a real value beside an integer unit code, so each value only has meaning
 * together with its unit column. The INDEX_ constants give each column's position in
 * DATABASE_CREATE.
 */
package com.dalnoza.parathyroid.database.constants;

public class SurgeryConstants {
    public static final String DATABASE_TABLE = "surgery";

    public static final String KEY_ID = "_id"; // FREE int
    /**
     * This column is text so that it matches the text id of the user table it references. Deleting
     * that user is declared to cascade to their surgeries.
     */
    public static final String KEY_USERID = "user_id"; // FK, text
    public static final String KEY_DATE = "date"; // surgery date, int
    public static final String KEY_SURGEON = "surgeon"; // surgeon, text
    public static final String KEY_HOSPITAL = "hospital"; // hospital, text
    public static final String KEY_DURATION = "duration"; // duration, real
    public static final String KEY_DURATION_UNITS = "duration_units"; // units, int
    public static final String KEY_SCARLENGTH = "scar_length"; // scar length, real
    public static final String KEY_SCARLENGTH_UNITS = "scar_length_units"; // units, int
    public static final String KEY_TIME = "time"; // time of day, real
    public static final String KEY_TIME_UNITS = "time_units";  // units, int
    public static final String KEY_TUMORNUM = "tumors"; // tumors, int
    public static final String KEY_VOICELOSS = "voice"; // voice loss, int

    public static final int INDEX_ID = 0;
    /**
     * INDEX_UID is the position of KEY_USERID. Here that column comes second, right after _id,
     * rather than last as in the lab tables.
     */
    public static final int INDEX_UID = 1;
    public static final int INDEX_DATE = 2;
    public static final int INDEX_SURGEON = 3;
    public static final int INDEX_HOSPITAL = 4;
    public static final int INDEX_DURATION = 5;
    public static final int INDEX_DURATION_UNITS = 6;
    public static final int INDEX_SCARLENGTH = 7;
    public static final int INDEX_SCARLENGTH_UNITS = 8;
    public static final int INDEX_TIME = 9;
    public static final int INDEX_TIME_UNITS = 10;
    public static final int INDEX_TUMORNUM = 11;
    public static final int INDEX_VOICELOSS = 12;

    /**
     * The column order here must match the INDEX_ constants, from _id at 0 to voice at 12. That is
     * thirteen columns before the foreign key clause.
     */
    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(_id integer PRIMARY KEY," +
            KEY_USERID + " text," +
            KEY_DATE + " integer," +
            KEY_SURGEON + " text," +
            KEY_HOSPITAL + " text," +
            KEY_DURATION + " real," +
            KEY_DURATION_UNITS + " integer," +
            KEY_SCARLENGTH + " real," +
            KEY_SCARLENGTH_UNITS + " integer," +
            KEY_TIME + " real," +
            KEY_TIME_UNITS + " integer," +
            KEY_TUMORNUM + " integer," +
            KEY_VOICELOSS + " integer," +
            "foreign key ( " + KEY_USERID + " ) references " + UserConstants.DATABASE_TABLE + "( "
            + UserConstants.KEY_ID + " ) on delete cascade);";
}
