/*
 * Decodes Base64 text and decrypts it with DES in CBC mode with PKCS5 padding, using a fixed key
 * and IV. The resulting bytes become a string in the platform charset.
 */
package com.bralaro.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesDecryptor {
	public static String decrypt(String str) {
		try {
			final byte[] io = Base64.decode(str, 0);
			final IvParameterSpec iv = new IvParameterSpec("19175027".getBytes());
			final SecretKeySpec key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
			Cipher decipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			decipher.init(Cipher.DECRYPT_MODE, key, iv);
			byte[] decryptedData = decipher.doFinal(io);
			return new String(decryptedData);
		} catch (Throwable th) {
			// Any failure, such as bad Base64 or bad padding, is rethrown as its original
			// exception type without being wrapped.
			throw sneakyThrow(th);
		}
	}

	// Rethrows any throwable, checked or not, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
