package com.dalnoza.parathyroid.database.constants;

public class UserConstants {
    public static final String DATABASE_TABLE = "user";

    /**
     * Text primary key; every child table stores user_id as text so the foreign keys compare like
     * values.
     */
    public static final String KEY_ID = "id";  // natural string id
    public static final String KEY_BIRTHYEAR = "birthyear";
    public static final String KEY_GENDER = "gender"; // 0 for M, 1 for F, 2 for other
    public static final String KEY_REGION = "region"; // 0 for US, 1 for Canada, 2 for UK, 3 for other Europe, 4 for Asia, 5 for Central/South America, 6 for Africa, 7 for other
    public static final String KEY_PAID = "paid"; // 0 for free, 1 for paid
    public static final String KEY_KIDNEYSTONES = "kidney"; // 0 for no, 1 for yes

    public static final int INDEX_ID = 0;
    public static final int INDEX_BIRTHYEAR = 1;
    public static final int INDEX_GENDER = 2;
    public static final int INDEX_REGION = 3;
    public static final int INDEX_PAID = 4;
    public static final int INDEX_KIDNEYSTONES = 5;

    /**
     * This table has no foreign keys. The reading and surgery tables cascade from it, so deleting
     * a user removes their rows.
     */
    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(" + KEY_ID + " text PRIMARY KEY," +
            KEY_BIRTHYEAR + " integer," +
            KEY_GENDER + " integer," +
            KEY_REGION + " integer," +
            KEY_PAID + " integer," +
            KEY_KIDNEYSTONES + " integer);";
}
