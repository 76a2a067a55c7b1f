/*
 * Stores and retrieves one user's profile, lab results, DEXA scans, surgery record and articles in
 * a local SQLite database, mapping each model object to a table row through ContentValues. Callers
 * must call open() before anything else, since every insert, query, update and delete goes through
 * the mDb handle set there, and close() when done. Each model has a getContent overload that
 * create and update share; update removes the key or owner column from those values and matches
 * the row with a WHERE clause instead. Hip, spine and wrist rows hang off a dexa_scan row through
 * its _id, and the test tables hang off a user through user_id, with cascading deletes enabled in
 * the helper.
 */
package com.dalnoza.parathyroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnoza.parathyroid.models.tests.BloodCalciumAndPh;
import com.dalnoza.parathyroid.models.tests.DexaScan;
import com.dalnoza.parathyroid.models.tests.Surgery;
import com.dalnoza.parathyroid.models.tests.UrineCalcium;
import com.dalnoza.parathyroid.models.tests.VitaminD;
import com.dalnoza.parathyroid.models.tests.data.HipData;
import com.dalnoza.parathyroid.models.tests.data.SpineData;
import com.dalnoza.parathyroid.models.tests.data.WristData;
import com.dalnoza.parathyroid.models.user.User;
import com.dalnoza.parathyroid.utilities.Article;

public class DatabaseAdapter {
	
	/// Context.
	private final Context mCtx;
	
	private static final String TAG = "DatabaseAdapter";
	
	/// Database Internals
	private SQLiteDatabase mDb;
	/**
	 * Both are null until open() runs, so any other call made before open() throws a
	 * NullPointerException.
	 */
	private DatabaseHelper mDbHelper;
	
	/// Database Creation
	
    public DatabaseAdapter(Context context) {
        this.mCtx = context;
    }
	
    public DatabaseAdapter open() throws SQLException {        
        mDbHelper = new DatabaseHelper(mCtx);
        // Creates or upgrades the schema on first use through the helper's onCreate or onUpgrade,
        // and returns this so a caller can chain, for example new DatabaseAdapter(ctx).open().
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes mDb; the adapter needs open() again before further use.
        mDbHelper.close();
    }

    /**
	 * Generates content values for user object.
	 * 
	 * @param u User
	 * @return ContentValues for User
	 */
	public ContentValues getContent(User u) {
		ContentValues values = new ContentValues();
		values.put("id", u.getID());
		values.put("birthyear", u.getBirthYear());
		// Enums are stored by ordinal, so reordering enum constants would change the meaning of
		// rows already saved.
		values.put("gender", u.getGender().ordinal());
		// The boolean goes into the integer paid column as 1 or 0.
		values.put("paid", u.isPaid());
		values.put("region", u.getRegion().ordinal());
		values.put("kidney", u.getKidneyStones().ordinal());
		return values;
	}
    
    public long create(User u) {
        // Returns the new row id, or -1 if the insert fails, for example when a user with the same
        // id already exists.
        return mDb.insert("user", null, getContent(u));
    }
    
    /**
     * The String is the owning user's id and is written to user_id; with foreign keys on, it must
     * match an existing user row or the insert returns -1.
     */
    public long create(BloodCalciumAndPh t, String u) {
        return mDb.insert("blood_cal_ph", null, getContent(t, u));
    }
    
    public long create(UrineCalcium t, String u) {
    	return mDb.insert("urine_calcium", null, getContent(t, u));
    }
    
    public long create(VitaminD t, String u) {
    	return mDb.insert("vitamin_d", null, getContent(t, u));
    }
    
    public long create(DexaScan t, String u) {
    	return mDb.insert("dexa_scan", null, getContent(t, u));
    }
    
    /**
     * The int is the dexa_scan _id this row belongs to. _dsid is the primary key, so each scan can
     * hold one hip row; a second insert for the same scan returns -1. For example, if
     * create(DexaScan) returned 5, create(HipData, 5) writes a hips row with _dsid 5.
     */
    public long create(HipData d, int u) {
    	return mDb.insert("hips", null, getContent(d, u));
    }
    
    public long create(SpineData d, int u) {
    	return mDb.insert("spine", null, getContent(d, u));
    }
    
    public long create(WristData d, int u) {
    	return mDb.insert("wrist", null, getContent(d, u));
    }
    
    public long create(Surgery t, String u) {
    	return mDb.insert("surgery", null, getContent(t, u));
    }
    
    /**
     * The values carry no _id, so SQLite assigns the next rowid.
     */
    public long create(Article a) {
    	return mDb.insert("articles", null, getContent(a));
    }
    
	
    public Cursor getCurserforUser(String u) {
    	// Distinct query over all columns. moveToFirst leaves the cursor on the first row; if
    	// nothing matches it returns false and the cursor is empty, so callers should check
    	// getCount before reading.
    	Cursor mCursor = mDb.query(true, "user", null, "id = ?", new String[] {u}, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getCurserforBloodCalciumPH(String u) {
    	// Returns every blood test row for the user, in no guaranteed order.
    	Cursor mCursor = mDb.query(true, "blood_cal_ph", null, "user_id = ?", new String[] {u}, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
    }
    
    public Cursor getCurserforUrineCalcium(String u) {
    	Cursor mCursor = mDb.query(true, "urine_calcium", null, "user_id = ?", new String[] {u}, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforVitaminD (String u) {
    	Cursor mCursor = mDb.query(true, "vitamin_d", null, "user_id = ?", new String[] {u}, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforDexaScan (String u) {
    	Cursor mCursor = mDb.query(true, "dexa_scan", null, "user_id = ?", new String[] {u}, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforDexaScanHips (int id) {
    	// Selects by the scan's _id, which the int parameter must hold; because _dsid is the
    	// primary key, the cursor holds at most one row.
    	Cursor mCursor = mDb.query(true, "hips", null, "_dsid = " + id, null, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforDexaScanWrist (int id) {
    	Cursor mCursor = mDb.query(true, "wrist", null, "_dsid = " + id, null, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforDexaScanSpine (int id) {
    	Cursor mCursor = mDb.query(true, "spine", null, "_dsid = " + id, null, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforSurgery (String u) {
    	Cursor mCursor = mDb.query(true, "surgery", null, "user_id = ?", new String[] {u}, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
    
    public Cursor getCurserforArticles () {
    	// No selection, so all stored articles come back.
    	Cursor mCursor = mDb.query(true, "articles", null, null, null, null, null, null, null);
    	if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor; 	
	}
	
	public long update(User u) {
		ContentValues values = getContent(u);
		// The id is the primary key and also the match key, so it is removed to leave it
		// unchanged; the return is the number of rows changed, 0 if no user has that id.
		values.remove("id");
		return mDb.update("user", values, "id= ?", new String[] {u.getID()});
	}
	
	public long update(BloodCalciumAndPh t) {
		// The empty owner string only fills the user_id slot, which is removed on the next line so
		// the stored owner stays as it is.
		ContentValues values = getContent(t, new String());
		values.remove("user_id");
		// Matches by the object's own _id; the count of changed rows is 0 or 1.
		return mDb.update("blood_cal_ph", values, "_id= " + t.getID(), null);
	}
	
	public long update(UrineCalcium t) {
		ContentValues values = getContent(t, new String());
		values.remove("user_id");
		return mDb.update("urine_calcium", values, "_id= " + t.getID(), null);
	}
	
	public long update(VitaminD t) {
		ContentValues values = getContent(t, new String());
		values.remove("user_id");
		return mDb.update("vitamin_d", values, "_id= " + t.getID(), null);
	}
	
	public long update(DexaScan t) {
		// getContent writes user_id as null here, and that entry is then removed, so only the date
		// is updated.
		ContentValues values = getContent(t, null);
		values.remove("user_id");
		return mDb.update("dexa_scan", values, "_id=" + t.getID(), null);
	}
	
	public long update(Surgery t) {
		ContentValues values = getContent(t, new String());
		values.remove("user_id");
		return mDb.update("surgery", values, "_id=" + t.getID(), null);
	}
	
	public long update(HipData d, int id) {
		// The scan's id is both written into the values and used in the WHERE clause; removing
		// _dsid keeps the row's link to its scan fixed.
		ContentValues values = getContent(d, id);
		values.remove("_dsid");
		return mDb.update("hips", values, "_dsid=" + id, null);
	}
	
	public long update(SpineData d, int id) {
		ContentValues values = getContent(d, id);
		values.remove("_dsid");
		return mDb.update("spine", values, "_dsid=" + id, null);
	}
	
	public long update(WristData d, int id) {
		ContentValues values = getContent(d, id);
		values.remove("_dsid");
		return mDb.update("wrist", values, "_dsid=" + id, null);
	}
	
	
	public ContentValues getContent(Article a) {
    	ContentValues values = new ContentValues();
    	// Only title and body are set; _id comes from SQLite on insert.
    	values.put("body", a.getBody());
    	values.put("title", a.getTitle());
    	return values;    	
    }
 
	/**
	 * Generates ContentValues for BloodCalciumAndPh object.
	 * 
	 * @param t BloodCalciumAndPh test entry.
	 * @param user User's Id
	 * @return ContentValues for BloodCalciumAndPh object
	 */
	public ContentValues getContent(BloodCalciumAndPh t, String user) {
		ContentValues values = new ContentValues();
		// Each measurement is saved as a result value plus its unit enum's ordinal, so the number
		// can be read back in the unit it was entered in.
		values.put("blood_ph", t.getParathyroidHormone().getResult());
		values.put("blood_ph_unit", t.getParathyroidHormone().getUnit().ordinal());
		values.put("ionized_calcium", t.getIonizedCalcium().getResult());
		values.put("ionized_calcium_unit", t.getIonizedCalcium().getUnit().ordinal());
		values.put("serum_blood_calcium", t.getSerumBloodCalcium().getResult());
		values.put("serum_blood_calcium_unit", t.getSerumBloodCalcium().getUnit().ordinal());
		// Dates are stored as milliseconds since the epoch in an integer column.
		values.put("date", t.getDate().getTime());
		values.put("user_id", user);
		return values;
	}
	
	public ContentValues getContent(UrineCalcium t, String user) {
		ContentValues values = new ContentValues();
		values.put("date", t.getDate().getTime());
		values.put("measurement", t.getUrineCalcium().getResult());
		values.put("unit", t.getUrineCalcium().getUnit().ordinal());
		values.put("user_id", user);
		return values;
	}
	
	public ContentValues getContent(DexaScan t, String user) {
		ContentValues values = new ContentValues();
		values.put("date", t.getDate().getTime());
		values.put("user_id", user);
		return values;
	}
	
	public ContentValues getContent(VitaminD t, String user) {
		ContentValues values = new ContentValues();
		values.put("date", t.getDate().getTime());
		values.put("user_id", user);
		values.put("measurement", t.getVitaminD().getResult());
		values.put("unit", t.getVitaminD().getUnit().ordinal());
		return values;
	}
	
	public ContentValues getContent(HipData h, int id) {
		ContentValues values = new ContentValues();
		// Each hip site adds a T-score and a Z-score column, giving seven sites and fourteen score
		// columns plus the scan link.
		values.put("_dsid", id);
		values.put("neck_t", h.getNeck().getTScore());
		values.put("neck_z", h.getNeck().getZScore());
		values.put("up_neck_t", h.getUpperNeck().getTScore());
		values.put("up_neck_z", h.getUpperNeck().getZScore());
		values.put("l_neck_t", h.getLowerNeck().getTScore());
		values.put("l_neck_z", h.getLowerNeck().getZScore());
		values.put("shaft_t", h.getShaft().getTScore());
		values.put("shaft_z", h.getShaft().getZScore());
		values.put("total_t", h.getTotal().getTScore());
		values.put("total_z", h.getTotal().getZScore());
		values.put("trochantor_t", h.getTrochantor().getTScore());
		values.put("trochantor_z", h.getTrochantor().getZScore());
		values.put("ward_t", h.getWards().getTScore());
		values.put("ward_z", h.getWards().getZScore());
		return values;
	}
	
	public ContentValues getContent(SpineData h, int id) {
		ContentValues values = new ContentValues();
		// Covers the four vertebrae, the six pairwise ranges between them and the total, each with
		// a T and Z column.
		values.put("_dsid", id);
		values.put("l1_t", h.getL1().getTScore());
		values.put("l1_z", h.getL1().getZScore());
		values.put("l2_t", h.getL2().getTScore());
		values.put("l2_z", h.getL2().getZScore());
		values.put("l3_t", h.getL3().getTScore());
		values.put("l3_z", h.getL3().getZScore());
		values.put("l4_t", h.getL4().getTScore());
		values.put("l4_z", h.getL4().getZScore());
		values.put("l1l2_t", h.getL1l2().getTScore());
		values.put("l1l2_z", h.getL1l2().getZScore());
		values.put("l1l3_t", h.getL1l3().getTScore());
		values.put("l1l3_z", h.getL1l3().getZScore());
		values.put("l1l4_t", h.getL1l4().getTScore());
		values.put("l1l4_z", h.getL1l4().getZScore());
		
		values.put("l2l3_t", h.getL2l3().getTScore());
		values.put("l2l3_z", h.getL2l3().getZScore());
		values.put("l2l4_t", h.getL2l4().getTScore());
		values.put("l2l4_z", h.getL2l4().getZScore());
		values.put("l3l4_t", h.getL3l4().getTScore());
		values.put("l3l4_z", h.getL3l4().getZScore());
		
		values.put("total_t", h.getTotal().getTScore());
		values.put("total_z", h.getTotal().getZScore());
		return values;
	}
	
	public ContentValues getContent(WristData w, int id) {
		ContentValues values = new ContentValues();
		values.put("_dsid", id);
		// Fills the wrist row's columns for the mid, one-third, total and ud sites from each
		// site's scores, keyed by the scan id.
		values.put("mid_z", w.getMid().getTScore());
		values.put("mid_t", w.getMid().getZScore());
		values.put("one_third_z", w.getOneThird().getTScore());
		values.put("one_third_t", w.getOneThird().getZScore());
		values.put("total_z", w.getTotal().getTScore());
		values.put("total_t", w.getTotal().getZScore());
		values.put("ud_z", w.getUd().getTScore());
		values.put("ud_t", w.getUd().getZScore());	
		return values;
	}
	
	public ContentValues getContent(Surgery t, String user) {
		ContentValues values = new ContentValues();
		// A null surgery yields empty values rather than a NullPointerException.
		if(t != null)
		{
			values.put("user_id", user);
			// A missing date is written as 0 so the column still gets a number.
			if(t.getDate() != null) {
				values.put("date", t.getDate().getTime());
			} else {
				values.put("date", 0);
			}
			// Each measured quantity is split into its amount and its units so both can be stored
			// in separate columns.
			values.put("duration", t.getDurationOfOperation().getAmount());
			values.put("duration_units", t.getDurationOfOperation().getUnits());
			values.put("hospital", t.getHospital());
			values.put("scar_length", t.getLengthOfScar().getAmount());
			values.put("scar_length_units", t.getLengthOfScar().getUnits());
			values.put("surgeon", t.getSurgeonsName());
			values.put("time", t.getTimeInHospital().getAmount());
			values.put("time_units", t.getTimeInHospital().getUnits());
			values.put("tumors", t.getNumberOfTumersRemoved());
			values.put("voice", t.isLossOfVoice());
		}
		
		return values;
	}
	
	
	/// Delete function
	
	public long delete(User i) {
		// With foreign keys on, removing the user also removes its blood, urine, vitamin D, DEXA
		// and surgery rows through the cascade.
		return mDb.delete("user", "id=?", new String[] {i.getID()});
	}
	
	public long delete(BloodCalciumAndPh i) {
		return mDb.delete("blood_cal_ph", "_id=" + i.getID(), null);
	}
	
	public long delete(UrineCalcium i) {
		return mDb.delete("urine_calcium", "_id=" + i.getID(), null);
	}
	
	public long delete(VitaminD i) {
		return mDb.delete("vitamin_d", "_id=" + i.getID(), null);
	}
	
	public long delete(DexaScan i) {
		// Cascades to the hips, spine and wrist rows whose _dsid equals this scan's _id.
		return mDb.delete("dexa_scan", "_id=" + i.getID(), null);
	}
	
	public long delete(Surgery i) {
		return mDb.delete("surgery", "_id=" + i.getID(), null);
	}
	
	public void reset() {
		// The version numbers are ignored by onUpgrade, so this drops every table, including
		// articles, and recreates them empty.
		mDbHelper.onUpgrade(mDb, 0, 0);
	}
	
	/**
	 * Database helper class.
	 * 
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
	    /// Database Creation SQL statements.
		
		private static final String DATABASE_NAME = "ParathyroidDb";
		
		/// Increment whenever database is altered
	    private static final int DATABASE_VERSION = 3;
		
	    /// Database creation sql statement
	    private static final String USER_TABLE_CREATE =
	        "create table user(" +
	        		"id text PRIMARY KEY," +
	        		"birthyear integer," +
	        		"gender integer," +
	        		"region integer," +
	        		"paid integer," +
	        		"kidney integer" +
	        		");";
	    
	    /**
	     * Unlike the other test tables, user_id is not null here, so a blood test row must belong
	     * to a user. The on delete cascade clause only acts because onConfigure enables foreign
	     * keys.
	     */
	    private static final String BLOOD_CALCIUM_PH_TABLE_CREATE =
	        "create table blood_cal_ph(" +
	        		"_id integer PRIMARY KEY," +
	        		"date integer," +
	        		"serum_blood_calcium real," +
	        		"serum_blood_calcium_unit integer," +
	        		"ionized_calcium real," +
	        		"ionized_calcium_unit integer," +
	        		"blood_ph real," +
	        		"blood_ph_unit integer," +
	        		"user_id text not null," +
	        		"foreign key ( user_id ) references user ( id )" +
	        		" on delete cascade" +
	        		");";
	    
	    private static final String URINE_CALCIUM_TABLE_CREATE =
	        "create table urine_calcium(" +
	        		"_id integer PRIMARY KEY," +
	        		"date integer," +
	        		"measurement real," +
	        		"unit integer," +
	        		"user_id text," +
	        		"foreign key ( user_id ) references user( id )" +
	        		" on delete cascade" +
	        		");";
	    
	    /**
	     * Holds only the scan date and owner; the site scores live in hips, spine and wrist, which
	     * use this table's _id as their _dsid.
	     */
	    private static final String DEXA_SCAN_TABLE_CREATE =
	        "create table dexa_scan(" +
	        		"_id integer PRIMARY KEY," +
	        		"date integer," +
	        		"user_id text," +
	        		"foreign key ( user_id ) references user( id )" +
	        		" on delete cascade" +
	        		");";
	    
	    /**
	     * Using _dsid as the primary key makes the hip row share its scan's id and limits it to
	     * one per scan.
	     */
	    private static final String HIP_TABLE_CREATE = 
	    		"create table hips(" +
	    		"_dsid integer PRIMARY KEY," +
	        	"neck_t real," +
        		"neck_z real," +
        		"up_neck_t real," +
        		"up_neck_z real," +
        		"l_neck_t real," +
        		"l_neck_z real," +
        		"ward_t real," +
        		"ward_z real," +
        		"trochantor_t real," +
        		"trochantor_z real," +
        		"shaft_t real," +
        		"shaft_z real," +
        		"total_t real," +
        		"total_z real," +
        		"foreign key ( _dsid ) references dexa_scan( _id )" +
        		" on delete cascade" +
        		");";
	    
	    private static final String SPINE_TABLE_CREATE = 
	    		"create table spine(" +
	    				"_dsid integer PRIMARY KEY," +
	    				"l1_t real," +
	    				"l1_z real," +
	    				"l2_t real," +
	    				"l2_z real," +
	    				"l3_t real," +
	    				"l3_z real," +
	    				"l4_t real," +
	    				"l4_z real," +
	    				"l1l2_t real," +
	    				"l1l2_z real," +
	    				"l1l3_t real," +
	    				"l1l3_z real," +
	    				"l1l4_t real," +
	    				"l1l4_z real," +
	    				"l2l3_t real," +
	    				"l2l3_z real," +
	    				"l2l4_t real," +
	    				"l2l4_z real," +
	    				"l3l4_t real," +
	    				"l3l4_z real," +
	    				"total_t real," +
	    				"total_z real," +
	    				"foreign key ( _dsid ) references dexa_scan( _id )" +
	    				" on delete cascade" +
	    				");";
	    
	    private static final String WRIST_TABLE_CREATE = 
	    		"create table wrist(" +
	    				"_dsid integer PRIMARY KEY," +
	    				"ud_t real," +
	    				"ud_z real," +
	    				"mid_t real," +
	    				"mid_z real," +
	    				"one_third_t real," +
	    				"one_third_z real," +
	    				"total_t real," +
	    				"total_z real," +
	    				"foreign key ( _dsid ) references dexa_scan( _id )" +
	    				" on delete cascade" +
	        			");";
	    
	    private static final String VITAMIN_D_TABLE_CREATE =
	        "create table vitamin_d(" +
	        		"_id integer PRIMARY KEY," +
	        		"date integer," +
	        		"measurement real," +
	        		"unit integer," +
	        		"user_id text," +
	        		"foreign key ( user_id ) references user( id )" +
	        		" on delete cascade" +
	        		");";
	    
	    private static final String SURGERY_TABLE_CREATE = 
	    		"create table surgery(" +
	    		"_id integer PRIMARY KEY," +
	    		"user_id text," +
	    		"date integer," +
	    		"surgeon text," +
	    		"hospital text," +
	    		"duration real," +
	    		"duration_units integer," +
	    		"scar_length real," +
	    		"scar_length_units integer," +
	    		"time real," +
	    		"time_units integer," +
	    		"tumors integer," +
	    		"voice integer," +
	    		"foreign key ( user_id ) references user( id )" +
	    		" on delete cascade" +
	    		");";
	    
	    /**
	     * Articles have no foreign key, so deleting a user leaves them in place.
	     */
	    private static final String ARTICLE_TABLE_CREATE =
	    		"create table articles(" +
	    		"_id integer PRIMARY KEY," +
	    		"title text, " +
	    		"body text" +
	    		");";
	    
	    /**
	     * Constructor
	     * 
	     * @param context
	     */
	    DatabaseHelper(Context context) {
	        // A null cursor factory means the default cursors are used; the version number decides
	        // whether onCreate or onUpgrade runs when the database is opened.
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	    
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	    	// Tables are created parent first: user before the test tables that reference it, and
	    	// dexa_scan before hips, spine and wrist.
	    	db.execSQL(USER_TABLE_CREATE);
	    	db.execSQL(BLOOD_CALCIUM_PH_TABLE_CREATE);
	    	db.execSQL(URINE_CALCIUM_TABLE_CREATE);
	    	db.execSQL(DEXA_SCAN_TABLE_CREATE);
	    	db.execSQL(HIP_TABLE_CREATE);
	    	db.execSQL(SPINE_TABLE_CREATE);
	    	db.execSQL(WRIST_TABLE_CREATE);
	    	db.execSQL(VITAMIN_D_TABLE_CREATE);
	    	db.execSQL(SURGERY_TABLE_CREATE);
	    	db.execSQL(ARTICLE_TABLE_CREATE);
	    }
	    
	    @Override
	    public void onConfigure (SQLiteDatabase db){
	    	// SQLite leaves foreign keys off per connection by default; onConfigure runs each time
	    	// the database is opened, before onCreate or onUpgrade, so the cascades in the schema
	    	// take effect.
	    	db.execSQL("PRAGMA foreign_keys=ON;");
	    }
	    
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
        		int newVersion) {
        	// Any version change wipes all stored data, since every table is dropped and onCreate
        	// then rebuilds the schema empty.
        	db.execSQL("DROP TABLE IF EXISTS user");
        	db.execSQL("DROP TABLE IF EXISTS blood_cal_ph");
        	db.execSQL("DROP TABLE IF EXISTS urine_calcium");
        	db.execSQL("DROP TABLE IF EXISTS dexa_scan");
        	db.execSQL("DROP TABLE IF EXISTS hips");
        	db.execSQL("DROP TABLE IF EXISTS spine");
        	db.execSQL("DROP TABLE IF EXISTS wrist");
        	db.execSQL("DROP TABLE IF EXISTS vitamin_d");
        	db.execSQL("DROP TABLE IF EXISTS surgery");
        	db.execSQL("DROP TABLE IF EXISTS articles");
        	onCreate(db);
        }
	}
}
