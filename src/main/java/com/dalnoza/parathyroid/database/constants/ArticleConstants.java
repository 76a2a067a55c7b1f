/*
 * Defines the articles table, which stands alone with no foreign key. Each INDEX_ value gives a
 * column's position in the order DATABASE_CREATE lists the columns, with _id first.
 */
package com.dalnoza.parathyroid.database.constants;

public class ArticleConstants {
    public static final String DATABASE_TABLE = "articles";

    public static final String KEY_ID = "_id"; // FREE int
    public static final String KEY_TITLE = "title"; // FREE text
    public static final String KEY_BODY = "body"; // text

    public static final int INDEX_ID = 0;
    public static final int INDEX_TITLE = 1;
    public static final int INDEX_BODY = 2;

    public static final String DATABASE_CREATE = "create table " +
            DATABASE_TABLE + "(_id integer PRIMARY KEY," +
            KEY_TITLE + " text, " +
            KEY_BODY + " text);";

}
