/*
 * Supplies an order date formatted as yyyyMMdd from the device clock in the default time zone, and
 * an HMAC-MD5 signature built with Md5Digest, which comes back as null if the digest throws
 * IOException.
 */
package com.dorbetro.thirdsdk.pay2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RequestSigner {

    /** 订单日期,格式:yyyyMMdd */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** HMAC-MD5 签名,十六进制小写 */
    public static String sign(String text, String key) {
        try {
            Md5Digest md5 = new Md5Digest("");
            md5.hmac(text, key);
            return Md5Digest.toHex(md5.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
