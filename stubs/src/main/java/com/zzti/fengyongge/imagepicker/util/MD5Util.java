/*
 * Stand-in for com.zzti.fengyongge.imagepicker.util.MD5Util (the fengyongge image picker), which
 * no registry here serves: the MD5 digest the app uses for file names.
 */
package com.zzti.fengyongge.imagepicker.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** MD5 of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String encodeByLower(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
