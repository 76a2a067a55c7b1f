/*
 * Decides whether the app is signed by a certificate whose subject equals the Android debug name,
 * and caches that answer in two static fields. getIsDebug computes it once, and declareDebug sets
 * the cache directly, so calling declareDebug first makes getIsDebug skip the signature check.
 */
package org.talvonor.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class ApplicationUtils
{
	private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
	private static boolean		hasChecked = false,
								debuggable = false;
	
	public static boolean getIsDebug(Context context)
	{
		if(hasChecked)
			return debuggable;
		
		debuggable = false;
		try
		{
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signatures[] = pinfo.signatures;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			for (int i = 0; i < signatures.length;i++)
			{   
				ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray()); 
				X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
				// Each certificate overwrites the result, so the break on the first match is what
				// keeps it true.
				debuggable = cert.getSubjectX500Principal().equals(DEBUG_DN);
				if(debuggable)
					break;
			}
		}
		catch (PackageManager.NameNotFoundException e) { /* Ignore */ }
		catch (CertificateException e) { /* Ignore */ }
		
		// A lookup or certificate failure leaves debuggable false, and that answer is cached too,
		// so it is never retried.
		hasChecked = true;
		return debuggable;
	}
	
	public static void declareDebug(boolean debug)
	{
		hasChecked = true;
		debuggable = debug;
	}
}
