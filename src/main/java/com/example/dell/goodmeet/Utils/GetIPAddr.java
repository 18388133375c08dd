package com.example.dell.goodmeet.Utils;

import android.util.Log;

import java.net.Inet4Address;
import java.net.UnknownHostException;

public class GetIPAddr {
    public static String getIp(String  s) {
        Inet4Address ip = null;
        String val = null;
        try {
            ip = (Inet4Address) Inet4Address.getByName(s);//解析主机名
            val = ip.getHostAddress();	//	获得String类型的ip地址
            Log.d("ipAdd",val);
        } catch (UnknownHostException e) {
            e.printStackTrace();

        }
        return val;
    }
}
