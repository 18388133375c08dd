/*
 * Stamps a text message with the current time and sends it as UTF-16 bytes through
 * HCSClass.requestTransmitData. The time format is built once per instance and reused by every
 * TransMess call.
 */
package com.example.dell.goodmeet.Utils;

import android.util.Log;

import com.brilarel.sdk.HCSClass;

import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MesgchangeUtils {
    private Format format;
    public MesgchangeUtils() {
        format = new SimpleDateFormat("HH:mm:ss");
    }

    public void TransMess(String s, int sendto) {
        HCSClass hcsClass = new HCSClass();
        // For example, "hi" sent at 09:05:03 becomes "00hi  [09:05:03]" followed by a NUL char, 17
        // chars in all.
        String sh = "00" +s+ "  " + "[" + format.format(new Date()) + "]" + '\0';
        byte[] sendbyte = null;
        try {
            // Java's "utf-16" encoder writes a two-byte byte-order mark and then two bytes per
            // char, so the 17-char example gives 36 bytes.
            sendbyte = sh.getBytes("utf-16");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The message is sent only if encoding succeeded, and the length passed is the full byte
        // count including the byte-order mark.
        if (sendbyte != null) {
            Log.e("sendMsg", "ca length is " + sendbyte.length);
            hcsClass.requestTransmitData(sendto, sendbyte.length, 0, sendbyte);
        }
    }
}
