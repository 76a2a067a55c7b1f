/*
 * Makes an identifier from the device serial, or from a random UUID when the serial is null or
 * "unknown", then hashes it with MD5 into hex.
 */
package com.dalnoza.parathyroid.utilities;

import android.os.Build;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class UniqueID {
	
	public static String createId(){
		String id = Build.SERIAL;
		if (id == null || id.equals("unknown"))
			{id = UUID.randomUUID().toString();}
		try {
            // %032x keeps leading zeros, so the result is 32 hex digits; if MD5 is unavailable the
            // unhashed id is returned.
            id = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(id.getBytes())));
        }
        catch (NoSuchAlgorithmException e) {}
		
		return id;
	}

}
