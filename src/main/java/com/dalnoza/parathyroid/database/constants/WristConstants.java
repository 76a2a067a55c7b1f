/*
 * Defines the wrist table, with one row per dexa_scan row, keyed by that scan's _id. It holds real
 * scores for four sites: ud, mid, one_third and total. Each site gets two columns, and INDEX_
 * positions 1 to 8 follow the order in which the columns appear in DATABASE_CREATE.
 */
package com.dalnoza.parathyroid.database.constants;

public class WristConstants {
    public static final String DATABASE_TABLE = "wrist";

    public static final String KEY_DSID = "_dsid";
    /**
     * The column strings come from these values, not from the constant names. KEY_UDZ writes ud_t
     * at position 1 and KEY_UDT writes ud_z at position 2, and the other three pairs follow the
     * same pattern.
     */
    public static final String KEY_UDZ = "ud_t";
    public static final String KEY_UDT = "ud_z";
    public static final String KEY_MIDZ = "mid_t";
    public static final String KEY_MIDT = "mid_z";
    public static final String KEY_ONETHIRDZ = "one_third_t";
    public static final String KEY_ONETHIRDT = "one_third_z";
    public static final String KEY_TOTALZ = "total_t";
    public static final String KEY_TOTALT = "total_z";

    public static final int INDEX_DSID = 0;
    /**
     * Positions 1 to 8 follow the column order in DATABASE_CREATE.
     */
    public static final int INDEX_UDZ = 1;
    public static final int INDEX_UDT = 2;
    public static final int INDEX_MIDZ = 3;
    public static final int INDEX_MIDT = 4;
    public static final int INDEX_ONETHIRDZ = 5;
    public static final int INDEX_ONETHIRDT = 6;
    public static final int INDEX_TOTALZ = 7;
    public static final int INDEX_TOTALT = 8;

    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(_dsid integer PRIMARY KEY," +
            KEY_UDZ + " real," +
            KEY_UDT + " real," +
            KEY_MIDZ + " real," +
            KEY_MIDT + " real," +
            KEY_ONETHIRDZ  + " real," +
            KEY_ONETHIRDT + " real," +
            KEY_TOTALZ + " real," +
            KEY_TOTALT + " real," +
            "foreign key ( " + KEY_DSID + " ) references " + DexaScanConstants.DATABASE_TABLE + "( "
            + DexaScanConstants.KEY_ID + " ) on delete cascade);";
}
