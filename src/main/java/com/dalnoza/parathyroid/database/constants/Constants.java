/*
 * Holds the database name and its schema version number, now 3.
 */
package com.dalnoza.parathyroid.database.constants;

public class Constants {

    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "ParathyroidDb";
}
