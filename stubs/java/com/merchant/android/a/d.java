// Stand-in for payeco's merchant SDK class com.merchant.android.a.d (the SDK cannot be had):
// a(certificate stream) reads an X.509 certificate (DER or PEM) and answers it as text, the
// Base64 of its DER encoding, as YiLianUtils puts it in merchantPublicCert.
package com.merchant.android.a;

import android.util.Base64;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class d {

	public static String a(InputStream in) throws CertificateException {
		byte[] der = CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded();
		return Base64.encodeToString(der, Base64.NO_WRAP);
	}
}
