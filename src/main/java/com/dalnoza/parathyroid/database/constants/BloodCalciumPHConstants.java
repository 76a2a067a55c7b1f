package com.dalnoza.parathyroid.database.constants;

public class BloodCalciumPHConstants {
    public static final String DATABASE_TABLE = "blood_cal_ph";

    public static final String KEY_ID = "_id"; // FREE int
    public static final String KEY_DATE = "date"; // date int
    public static final String KEY_SERUMBLOODCALCIUM = "serum_blood_calcium"; // serum blood calcium real
    public static final String KEY_SERUMBLOODCALCIUM_UNIT = "serum_blood_calcium_unit"; // 0 = mg/dL, 1 = mEq/L
    public static final String KEY_IONIZEDCALCIUM = "ionized_calcium"; // ionized calcium real
    public static final String KEY_IONIZEDCALCIUM_UNIT = "ionized_calcium_unit";  // result unit 0 for mg/dL, 1 for mEq/L, 2 for mmol/L
    public static final String KEY_BLOODPH = "blood_ph"; // blood ph float between 0-14
    public static final String KEY_BLOODPH_UNIT = "blood_ph_unit"; // 0 for none, 1 for kilopascal (kPa), 2 for millimeter of mercury (mmHg)
    public static final String KEY_USERID = "user_id"; // FK on delete cascade

    /**
     * Positions follow the column order in DATABASE_CREATE; adding a column anywhere but the end
     * shifts every later index.
     */
    public static final int INDEX_ID = 0;
    public static final int INDEX_DATE = 1;
    public static final int INDEX_SERUMBLOODCALCIUM = 2;
    public static final int INDEX_SERUMBLOODCALCIUM_UNIT = 3;
    public static final int INDEX_IONIZEDCALCIUM = 4;
    public static final int INDEX_IONIZEDCALCIUM_UNIT = 5;
    public static final int INDEX_BLOODPH = 6;
    public static final int INDEX_BLOODPH_UNIT = 7;
    public static final int INDEX_USERID = 8;

    /**
     * user_id is text not null to match the text primary key of the user table. Deleting a user
     * deletes their readings, but SQLite applies the cascade only when foreign key enforcement is
     * on for the connection.
     */
    public static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + "(_id integer PRIMARY KEY," +
            KEY_DATE + " integer," +
            KEY_SERUMBLOODCALCIUM + " real," +
            KEY_SERUMBLOODCALCIUM_UNIT + " integer," +
            KEY_IONIZEDCALCIUM + " real," +
            KEY_IONIZEDCALCIUM_UNIT + " integer," +
            KEY_BLOODPH + " real," +
            KEY_BLOODPH_UNIT + " integer," +
            KEY_USERID + " text not null," +
            "foreign key ( " + KEY_USERID + " ) references " + UserConstants.DATABASE_TABLE + " ( "
            + UserConstants.KEY_ID + " ) on delete cascade);";
}
