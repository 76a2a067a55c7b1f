/*
 * Defines dexa_scan, with one dated row per scan, each tied to a user. The hips, spine and wrist
 * tables key their rows on its _id, so each scan has at most one row in each, and those rows are
 * declared to cascade on delete.
 */
package com.dalnoza.parathyroid.database.constants;

public class DexaScanConstants {

    public static final String DATABASE_TABLE = "dexa_scan";

    public static final String KEY_ID = "_id";  // FREE int
    public static final String KEY_DATE = "date";  // date in millis long
    public static final String KEY_USERID = "user_id"; // FK

    public static final int INDEX_ID = 0;
    public static final int INDEX_DATE = 1;
    public static final int INDEX_USERID = 2;

    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(_id integer PRIMARY KEY," +
            KEY_DATE + " integer," +
            KEY_USERID + " text," +
            "foreign key ( " + KEY_USERID + " ) references " + UserConstants.DATABASE_TABLE + "( "
            + UserConstants.KEY_ID + " ) on delete cascade);";
}
