/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.example.dell.goodmeet.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//类MD5Util 将密码转成32位小写的MD5
public class MD5Util {
    public static String encrypt(String s) {
        StringBuilder result = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(s.getBytes("UTF-8"));
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into its unsigned value, so -1 gives
                // "ff" rather than "ffffffff"; a value such as 0x0a gives "a" and is padded to
                // "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    result.append("0");
                }
                result.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If either exception is caught, the result is an empty string, because both are thrown
        // before any digit is appended.
        return result.toString();
    }
}
