/*
 * Defines the spine table, with one row of scores per dexa_scan row, keyed by that scan's _id. It
 * holds T and Z scores as real columns for each of L1 to L4, for the six ranges that pair them,
 * and for the total. That makes eleven sites and twenty-two values in all. Each INDEX_ constant
 * gives a column's position in the order of DATABASE_CREATE, so reads by position stay correct
 * only while the two lists change together.
 */
package com.dalnoza.parathyroid.database.constants;

public class SpineConstants {

    public static final String DATABASE_TABLE = "spine";

    /**
     * This column is the primary key and the foreign key at once. The row shares its scan's id, so
     * one scan yields at most one spine row.
     */
    public static final String KEY_DSID = "_dsid";
    public static final String KEY_L1T = "l1_t";
    public static final String KEY_L1Z = "l1_z";
    public static final String KEY_L2T = "l2_t";
    public static final String KEY_L2Z = "l2_z";
    public static final String KEY_L3T = "l3_t";
    public static final String KEY_L3Z = "l3_z";
    public static final String KEY_L4T = "l4_t";
    public static final String KEY_L4Z = "l4_z";
    public static final String KEY_L1L2T = "l1l2_t";
    public static final String KEY_L1L2Z = "l1l2_z";
    public static final String KEY_L1L3T = "l1l3_t";
    public static final String KEY_L1L3Z = "l1l3_z";
    public static final String KEY_L1L4T = "l1l4_t";
    public static final String KEY_L1L4Z = "l1l4_z";
    public static final String KEY_L2L3T = "l2l3_t";
    public static final String KEY_L2L3Z = "l2l3_z";
    public static final String KEY_L2L4T = "l2l4_t";
    public static final String KEY_L2L4Z = "l2l4_z";
    public static final String KEY_L3L4T = "l3l4_t";
    public static final String KEY_L3L4Z = "l3l4_z";
    public static final String KEY_TOTALT = "total_t";
    public static final String KEY_TOTALZ = "total_z";

    public static final int INDEX_DSID = 0;
    /**
     * T and Z alternate, so a site's T column sits at an odd position and its Z column at the next
     * even one. L1 takes positions 1 and 2, and L4 takes 7 and 8.
     */
    public static final int INDEX_L1T = 1;
    public static final int INDEX_L1Z = 2;
    public static final int INDEX_L2T = 3;
    public static final int INDEX_L2Z = 4;
    public static final int INDEX_L3T = 5;
    public static final int INDEX_L3Z = 6;
    public static final int INDEX_L4T = 7;
    public static final int INDEX_L4Z = 8;
    /**
     * The pair columns start at 9, after the four single sites. L1L2 takes 9 and 10, and the pairs
     * run through L3L4 at 19 and 20.
     */
    public static final int INDEX_L1L2T = 9;
    public static final int INDEX_L1L2Z = 10;
    public static final int INDEX_L1L3T = 11;
    public static final int INDEX_L1L3Z = 12;
    public static final int INDEX_L1L4T = 13;
    public static final int INDEX_L1L4Z = 14;
    public static final int INDEX_L2L3T = 15;
    public static final int INDEX_L2L3Z = 16;
    public static final int INDEX_L2L4T = 17;
    public static final int INDEX_L2L4Z = 18;
    public static final int INDEX_L3L4T = 19;
    public static final int INDEX_L3L4Z = 20;
    /**
     * Total comes last at 21 and 22, the highest positions a full-row read will use.
     */
    public static final int INDEX_TOTALT = 21;
    public static final int INDEX_TOTALZ = 22;

    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(_dsid integer PRIMARY KEY," +
            KEY_L1T + " real," +
            KEY_L1Z + " real," +
            KEY_L2T + " real," +
            KEY_L2Z + " real," +
            KEY_L3T + " real," +
            KEY_L3Z + " real," +
            KEY_L4T + " real," +
            KEY_L4Z  + " real," +
            KEY_L1L2T + " real," +
            KEY_L1L2Z + " real," +
            KEY_L1L3T + " real," +
            KEY_L1L3Z + " real," +
            KEY_L1L4T + " real," +
            KEY_L1L4Z + " real," +
            KEY_L2L3T + " real," +
            KEY_L2L3Z + " real," +
            KEY_L2L4T + " real," +
            KEY_L2L4Z + " real," +
            KEY_L3L4T + " real," +
            KEY_L3L4Z + " real," +
            KEY_TOTALT + " real," +
            KEY_TOTALZ + " real," +
            "foreign key ( " + KEY_DSID + " ) references " + DexaScanConstants.DATABASE_TABLE + "( "
            + DexaScanConstants.KEY_ID + " ) on delete cascade);";
}
