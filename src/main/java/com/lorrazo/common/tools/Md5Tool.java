/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.lorrazo.common.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：32 位小写 MD5
 */
public class Md5Tool {

    public static String getMd5Pswd(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes exactly two hex digits, giving 32
                // characters. The & 0xff stops negative bytes from sign-extending.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The Java platform requires MD5 and UTF-8, so this branch is not expected to run. A
            // null plain throws earlier, at getBytes.
            throw new IllegalStateException(e);
        }
    }
}
