/*
 * Builds its screen in code: a label naming the calling package and product, and two buttons whose
 * listeners use the three intent extras read once in onCreate.
 */
package org.talvonor.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.talvonor.debug.DebugBridge;
import org.talvonor.debug.DebugBridge.LogLevel;
import org.talvonor.debug.DebugBridge.Source;

/**
 * The virtual market's purchase screen (debug builds). Buy records the purchase in VirtualMarket and
 * answers RESULT_OK with the product id; Cancel or Back answers RESULT_CANCELED.
 */
public class VirtualBillingActivity extends Activity {
	private String productId;
	private String payload;
	private String callingPackage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The virtual market is set up before the buy listener can record anything in it.
		VirtualMarket.initializeVMarket(this);
		
		// A missing extra leaves its field null, and the label then shows null.
		productId = getIntent().getStringExtra(BillingInterface.PURCHASE_ID);
		payload = getIntent().getStringExtra(BillingInterface.DEV_PAYLOAD);
		callingPackage = getIntent().getStringExtra(BillingInterface.CALLING_PKG);
		
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		
		TextView product = new TextView(this);
		product.setText("Virtual Market\n" + callingPackage + "\nBuy: " + productId);
		root.addView(product);
		
		Button buy = new Button(this);
		buy.setText("Buy");
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When addPurchase returns false no result is set, so finish hands the caller the
				// default RESULT_CANCELED.
				if(VirtualMarket.addPurchase(callingPackage, productId, payload)){
					DebugBridge.pushMessage(LogLevel.Warn, Source.talvoNor_Billing, "VirtualBilling", "Purchased: " + productId);
					// The reply carries only the product id, under the same extra key it arrived
					// with; the payload is not echoed.
					setResult(RESULT_OK, new Intent().putExtra(BillingInterface.PURCHASE_ID, productId));
				}
				finish();
			}
		});
		root.addView(buy);
		
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		root.addView(cancel);
		
		setContentView(root);
	}
}
