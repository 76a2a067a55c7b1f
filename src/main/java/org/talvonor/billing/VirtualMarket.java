/*
 * Keeps a local SQLite catalogue of products and purchases, which BillingInterface uses in debug
 * mode instead of the real billing service. initializeVMarket opens the private database file once
 * and creates both tables. While the database is null, every other method logs an error and
 * returns false, -1 or an empty array. Products are unique by productId, purchases get an
 * auto-assigned orderId, and purchase lookups match on packageName together with productId.
 */
package org.talvonor.billing;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import org.talvonor.debug.DebugBridge;
import org.talvonor.debug.DebugBridge.LogLevel;
import org.talvonor.debug.DebugBridge.Source;

public class VirtualMarket {
	
	private static final String ITEMS_TABLE_NAME = "items";
	private static final String PURCHASE_TABLE_NAME = "purchases";
	
	/**
	 * Shared by all methods; null both before initialization and after a failed open.
	 */
	private static SQLiteDatabase vMarketDatabase = null;
	
	public static void initializeVMarket(Context base){
		// Repeat calls keep the first database, so only the first call's Context is used to open
		// it.
		if(vMarketDatabase != null) return;
		
		try{
			vMarketDatabase = base.openOrCreateDatabase("org.talvonor.billing.vmarket.db", Context.MODE_PRIVATE, null);
			
			createTable();
		} catch (Exception e){
			// Any failure while opening or creating tables leaves the store unavailable, and every
			// later call takes the null-database path.
			vMarketDatabase = null;
		}
	}
	
	/**
	 * IF NOT EXISTS lets this run on every start without touching existing rows. INTEGER PRIMARY
	 * KEY makes orderId the row id, so inserting NULL there gets a fresh id.
	 */
	private static void createTable(){
		vMarketDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ITEMS_TABLE_NAME + " ("
				+ "productId VARCHAR UNIQUE, "
				+ "  packageName VARCHAR, "
				+ "  type VARCHAR, "
				+ "  price VARCHAR, "
				+ "  title VARCHAR, "
				+ "  description VARCHAR"
				+ ");");
		
		vMarketDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + PURCHASE_TABLE_NAME + " ("
				+ "orderId INTEGER PRIMARY KEY, "
				+ "  packageName VARCHAR, "
				+ "  productId VARCHAR, "
				+ "  purchaseTime INTEGER, "
				+ "  developerPayload VARCHAR"
				+ ");");
	}
	
	public static boolean addProduct(String productId, String packageName, String price, String title, String description){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		// Columns are productId, packageName, type, price, title, description, so the fixed
		// "inapp" fills type. Because productId is UNIQUE, adding an existing id replaces that row
		// even if its packageName differs.
		vMarketDatabase.execSQL("INSERT OR REPLACE INTO " + ITEMS_TABLE_NAME + " VALUES (?, ?,\"inapp\",?,?,?);",
				new Object[]{productId, packageName, price, title, description});
		return true;
	}
	
	public static boolean removeProduct(String productId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		// Matches on productId alone, so the product is removed whatever package it was added
		// under.
		vMarketDatabase.execSQL("DELETE FROM " + ITEMS_TABLE_NAME + " WHERE productId = ?;",
				new Object[]{productId});
		return true;
	}
	
	public static boolean hasProduct(String packageName, String productId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		Cursor c = vMarketDatabase.rawQuery("SELECT * FROM " + ITEMS_TABLE_NAME + " WHERE packageName = ? AND productId = ?;",
				new String[]{packageName, productId});
		if(c == null) return false;
		
		// Existence test only: any positive count, for example two duplicate purchase rows, gives
		// true.
		return (c.getCount() != 0);
	}
	
	public static String[] getProducts(String packageName){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return new String[0];}
		
		Cursor c = vMarketDatabase.rawQuery("SELECT * FROM " + ITEMS_TABLE_NAME + " WHERE packageName = ?",
				new String[]{packageName});
		
		ArrayList<String> items = new ArrayList<String>();
		if(c.moveToFirst()){
			do{
				// Column 0 is productId, per the CREATE TABLE order.
				items.add(c.getString(0));
			}
			while(c.moveToNext());
		}
		
		return items.toArray(new String[0]);
	}
	
	public static boolean addPurchase(String packageName, String productId, String developerPayload){
		Calendar now = Calendar.getInstance();
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		// NULL for orderId lets SQLite assign the next id, and purchaseTime is the current epoch
		// milliseconds written into the statement. Buying the same product again adds another row
		// rather than replacing the first.
		vMarketDatabase.execSQL("INSERT INTO " + PURCHASE_TABLE_NAME + " VALUES (NULL, ?, ?,"
				+ now.getTimeInMillis()
				+ ",?);",
				new Object[]{packageName, productId, developerPayload});
		
		return true;
	}
	
	public static boolean removePurchase(int orderId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		// Removes only the single row carrying this orderId.
		vMarketDatabase.execSQL("DELETE FROM " + PURCHASE_TABLE_NAME + " WHERE orderId = \"" + orderId + "\";");
		
		return true;
	}
	
	public static boolean hasPurchase(String packageName, String productId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		Cursor c = vMarketDatabase.rawQuery("SELECT * FROM " + PURCHASE_TABLE_NAME + " WHERE packageName = ? AND productId = ?;",
				new String[]{packageName, productId});
		if(c == null) return false;
		
		return (c.getCount() != 0);
	}
	
	public static int getPurchaseId(String packageName, String productId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return -1;}
		
		Cursor c = vMarketDatabase.rawQuery("SELECT * FROM " + PURCHASE_TABLE_NAME + " WHERE packageName = ? AND productId = ?;",
				new String[]{packageName, productId});
		if(c == null) return -1;
		
		// When several purchases of the product exist, the first row returned is used; -1 means
		// none was found. Column 0 is orderId.
		if(!c.moveToFirst()) return -1;
		return c.getInt(0);
	}
	
	public static int getPurchaseTime(String packageName, String productId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return -1;}
		
		Cursor c = vMarketDatabase.rawQuery("SELECT * FROM " + PURCHASE_TABLE_NAME + " WHERE packageName = ? AND productId = ?;",
				new String[]{packageName, productId});
		if(c == null) return -1;
		
		if(!c.moveToFirst()) return -1;
		// Column 3 is purchaseTime, per the table's column order.
		return c.getInt(3);
	}
	
	/**
	 * Removes every purchase row for the package and product pair, unlike the int overload, which
	 * removes one order. BillingInterface.consumePurchase uses this overload in debug mode.
	 */
	public static boolean removePurchase(String packageName, String productId){
		if(vMarketDatabase == null){ DebugBridge.pushMessage(LogLevel.Error, Source.talvoNor_Billing, "VirtualBilling", "Service is unavailable. Call initializeVMarket() first."); return false;}
		
		vMarketDatabase.execSQL("DELETE FROM " + PURCHASE_TABLE_NAME + " WHERE packageName = ? AND productId = ?;",
				new Object[]{packageName, productId});
		return true;
	}
}
