/*
 * Wraps in-app billing behind static methods, and initBilling must run first: it stores the host
 * activity, reads the debug flag and starts binding to the billing service, whose binder lands in
 * mService once connected. In debug mode, queries and consumption go to the local VirtualMarket
 * store and purchases launch VirtualBillingActivity. Otherwise the methods call the bound service
 * with API version 3 and item type "inapp". Both purchase routes report back to the host
 * activity's onActivityResult under request code RETURN_ID, and terminateBilling unbinds the
 * connection.
 */
package org.talvonor.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.talvonor.core.ApplicationUtils;
import org.talvonor.debug.DebugBridge;
import org.talvonor.debug.DebugBridge.LogLevel;
import org.talvonor.debug.DebugBridge.Source;

public class BillingInterface {
	private static Activity hostActivity;
	/**
	 * Request code passed to both startActivityForResult and startIntentSenderForResult, so the
	 * host activity can tell billing results apart from its other results.
	 */
	public static int RETURN_ID = 0xC0DE;
	/**
	 * Intent extra keys under which doPurchase hands the product id, payload and caller package to
	 * VirtualBillingActivity.
	 */
	public static String CALLING_PKG = "CALLING_PKG_MSG";
	public static String PURCHASE_ID = "PURCHASE_ID_MSG";
	public static String DEV_PAYLOAD = "DEVELOP_PLD_MSG";
	
	private static boolean isDebug = false;
	
	/**
	 * Set by the connection callback once the service is bound and cleared on disconnect;
	 * billingReady and the live-mode calls treat null as service unavailable.
	 */
	private static IInAppBillingService mService = null;
	
	private static ServiceConnection mServiceConn;
	
	public class Product{
		String productId;
		String type;
		String price;
		String title;
		String description;
	};
	
	public class Purchase{
		String orderId;
		String packageName;
		String productId;
		String purchaseTime;
		String purchaseToken;
		String developerPayload;
		String purchaseState;
	};
	
	/**
	 * The other methods rely on hostActivity and isDebug set here. The debug flag is read once and
	 * decides for every later call whether the virtual store or the real service is used.
	 */
	public static void initBilling(Activity core){
		hostActivity = core;
		isDebug = ApplicationUtils.getIsDebug(hostActivity);
		
		if(isDebug) VirtualMarket.initializeVMarket(hostActivity);
		
		DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Preparing Billing Service.");
		
		// Binding is asynchronous: mService stays null until onServiceConnected runs, so in live
		// mode billingReady returns false right after initBilling returns.
		mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
			   DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Service Disconnected.");
		       mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
			   DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Service Connected.");
			   hostActivity.bindService(new 
				        Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				        mServiceConn, Context.BIND_AUTO_CREATE);
			   mService = IInAppBillingService.Stub.asInterface(service);
		   }
		};
	
		Intent serviceIntent = 
			      new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		hostActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Does nothing if initBilling never ran, because mServiceConn is only assigned there.
	 */
	public static void terminateBilling(){
		if(mServiceConn != null){
			hostActivity.unbindService(mServiceConn);
		}
	}
	
	/**
	 * In debug mode, readiness only requires that initBilling stored an activity; in live mode it
	 * requires the service binder.
	 */
	public static boolean billingReady(){
		if(isDebug){
			if(hostActivity != null) return true;
		} else {
			if(mService != null) return true;
		}
		return false;
	}
	
	/**
	 * Live mode asks the service for owned items and scans the returned product list for an exact
	 * string match; a non-zero response code or a RemoteException yields false.
	 */
	public static boolean isPurchased(String productID){
		if(isDebug){
			return VirtualMarket.hasPurchase(hostActivity.getPackageName(), productID);
		} else {
			if(mService == null) return false;
		   
		    Bundle ownedItems;
			try {
				ownedItems = mService.getPurchases(3, hostActivity.getPackageName(), "inapp", null);
		   
			    int response = ownedItems.getInt("RESPONSE_CODE");
			    if(response == 0){
			        ArrayList<String>  ownedSkus = 
			           ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
			        if(ownedItems.size() == 0) return false;
			        
			        for(int i = 0; i < ownedSkus.size(); ++i){
			        	if(ownedSkus.get(i).equals(productID)) return true;
			        }
			    }
			} catch (RemoteException e) {}
		   
			return false;
		}
	}
	
	/**
	 * Returns true only when the live purchase screen was launched, and the outcome arrives later
	 * in onActivityResult. Because of the first check, the debug branch also needs a bound
	 * service; it returns false even after starting VirtualBillingActivity.
	 */
	public static boolean doPurchase(String productID){
		if(mService == null){
			DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Service unavailable. Cannot purchase.");
			return false;
		}
		
		if(isDebug){
			if(VirtualMarket.hasPurchase(hostActivity.getPackageName(), productID)){
				// Logs the fixed code 7 when the virtual store already holds a purchase of this
				// product.
				DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Purchase Error: " + 7 + " trying to purchase: " + productID);
				return false;
			}
			
			Intent mIntent = new Intent(hostActivity, VirtualBillingActivity.class);
			mIntent.putExtra(PURCHASE_ID, productID);
			mIntent.putExtra(DEV_PAYLOAD, "");
			mIntent.putExtra(CALLING_PKG, hostActivity.getPackageName());
			
			hostActivity.startActivityForResult(mIntent, RETURN_ID);
	
			return false;
		}
		
		Bundle buyIntentBundle;
		try {
			buyIntentBundle = mService.getBuyIntent(3, hostActivity.getPackageName(),
			        productID, "inapp", null);
			if(buyIntentBundle.getInt("RESPONSE_CODE") != 0){
				DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Purchase Error: " + buyIntentBundle.getInt("RESPONSE_CODE") 
						+ " trying to purchase: " + productID);
				return false;
			}
			
			// BUY_INTENT holds the PendingIntent for the purchase screen; launching it through
			// startIntentSenderForResult routes its result to hostActivity under RETURN_ID.
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			if(pendingIntent == null) return false;
			
			try {
				hostActivity.startIntentSenderForResult(pendingIntent.getIntentSender(),
				    RETURN_ID, null, 0, 0, 0);
				
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
				return false;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * In live mode the token is built as "inapp:" + package + ":" + product, e.g.
	 * "inapp:org.example.app:coins100" for product coins100. True is returned even when the call
	 * threw a RemoteException. Debug mode deletes every virtual purchase row for this package and
	 * product.
	 */
	public static boolean consumePurchase(String productID){
		if(isDebug){
			return VirtualMarket.removePurchase(hostActivity.getPackageName(), productID);
		}
		
		if(mService == null){
			DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Service unavailable. Cannot purchase.");
			return false;
		}
		
		try {
			mService.consumePurchase(3, hostActivity.getPackageName(), "inapp:" + hostActivity.getPackageName() + ":" + productID);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "Billing Service", "Consumed purchase: inapp:" + hostActivity.getPackageName() + ":" + productID);
		return true;
	}
}
