// Stand-in for payeco's merchant SDK class com.merchant.android.a.e (the SDK cannot be had):
// a(bytes, pfx stream, password) signs the bytes with the private key of the PKCS12 file
// (SHA1withRSA) and answers the signature in Base64.
package com.merchant.android.a;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

public class e {

	public static String a(byte[] data, InputStream pfx, String password) throws IOException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(pfx, password.toCharArray());
			String alias = store.aliases().nextElement();
			PrivateKey key = (PrivateKey) store.getKey(alias, password.toCharArray());
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(data);
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException ex) {
			throw new IOException(ex);
		}
	}
}
