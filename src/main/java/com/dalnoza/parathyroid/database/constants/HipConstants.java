/*
 * Defines the hips table, which holds one set of bone scores per dexa_scan row. Each measured site
 * has a T column and a Z column of type real. There are seven sites, giving fourteen value columns
 * after the key. The INDEX_ values match the column order in DATABASE_CREATE, so a query that
 * selects all columns in that order can read each value by its constant.
 */
package com.dalnoza.parathyroid.database.constants;

public class HipConstants {

    public static final String DATABASE_TABLE = "hips";

    /**
     * This key column is both the primary key and a foreign key to dexa_scan._id. A hips row
     * therefore can't appear twice for one scan, and it carries no id of its own.
     */
    public static final String KEY_DSID = "_dsid"; // FK int
    public static final String KEY_NECKT = "neck_t"; // real t-score
    public static final String KEY_NECKZ = "neck_z";
    public static final String KEY_UPNECKT = "up_neck_t";
    public static final String KEY_UPNECKZ = "up_neck_z";
    public static final String KEY_LNECKT = "l_neck_t";
    public static final String KEY_LNECKZ = "l_neck_z";
    public static final String KEY_WARDT = "ward_t";
    public static final String KEY_WARDZ = "ward_z";
    public static final String KEY_TROCHANTORT = "trochantor_t";
    public static final String KEY_TROCHANTORZ = "trochantor_z";
    public static final String KEY_SHAFTT = "shaft_t";
    public static final String KEY_SHAFTZ = "shaft_z";
    public static final String KEY_TOTALT = "total_t";
    public static final String KEY_TOTALZ = "total_z";

    public static final int INDEX_DSID = 0;
    /**
     * INDEX_ID and INDEX_DSID both point to position 0, the _dsid column, because the table has no
     * separate _id.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_NECKT = 1;
    public static final int INDEX_NECKZ = 2;
    public static final int INDEX_UPNECKT = 3;
    public static final int INDEX_UPNECKZ = 4;
    public static final int INDEX_LNECKT = 5;
    public static final int INDEX_LNECKZ = 6;
    public static final int INDEX_WARDT = 7;
    public static final int INDEX_WARDZ = 8;
    public static final int INDEX_TROCHANTORT = 9;
    public static final int INDEX_TROCHANTORZ = 10;
    public static final int INDEX_SHAFTT = 11;
    public static final int INDEX_SHAFTZ = 12;
    public static final int INDEX_TOTALT = 13;
    public static final int INDEX_TOTALZ = 14;

    /**
     * The foreign key clause comes after every column definition, because SQL requires table
     * constraints to follow the columns.
     */
    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(_dsid integer PRIMARY KEY," +
            KEY_NECKT + " real," +
            KEY_NECKZ + " real," +
            KEY_UPNECKT + " real," +
            KEY_UPNECKZ + " real," +
            KEY_LNECKT + " real," +
            KEY_LNECKZ + " real," +
            KEY_WARDT  + " real," +
            KEY_WARDZ + " real," +
            KEY_TROCHANTORT + " real," +
            KEY_TROCHANTORZ + " real," +
            KEY_SHAFTT + " real," +
            KEY_SHAFTZ + " real," +
            KEY_TOTALT + " real," +
            KEY_TOTALZ + " real," +
            "foreign key ( " + KEY_DSID + " ) references " + DexaScanConstants.DATABASE_TABLE + "( "
            + DexaScanConstants.KEY_ID + " ) on delete cascade);";
}
