/*
 * Converts a String to bytes with ISO-8859-1, one byte per char; any char outside that charset is
 * encoded as '?'.
 */
package com.example.dell.goodmeet.Utils;

import java.io.UnsupportedEncodingException;

//将String转成Byte[]
public class TypechangeUtil {
    public byte[] typechange(String s) {
        // The pre-sized array is replaced by the result of getBytes; it is returned only if
        // encoding throws, and then it holds all zeros at the string's length.
        byte[] fileIDBytes = new byte[s.length()];
        try {
            fileIDBytes = s.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fileIDBytes;
    }
}
