/*
 * Declares one handler method that receives a byte buffer with its length, mark, ts and a
 * caller-supplied object.
 */
package com.brilarel.sdk;

//接口PayloadCallback 音视频编码数据回调
public interface PayloadCallback {

    void onPayloadBuffer(byte[] buffer, int length, int mark, int ts, Object userdata);
}
