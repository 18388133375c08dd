/*
 * Bridges Java callers to the fsmutils native library for a media server. Each public request
 * stores the caller's listener in a static map under a fixed response ID, then calls a native
 * method. Replies come back through the private non-native methods, which look the listener up by
 * the ID they receive. Outgoing audio and video are copied into per-instance direct buffers before
 * the native send. Incoming data lands in static direct buffers that the setRecv methods hand to
 * native code, and the recv methods copy it into reusable arrays for the listener.
 */
package com.brilarel.sdk;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

//类AVSClass
public class AVSClass {

    static {
        //加载本地库
        System.loadLibrary("fsmutils");
    }

    /**
     * The login reply passes responseCmdId, which is also the key used to find this listener, so
     * the listener sees the same ID it was stored under.
     */
    public interface loginAVSCallback {

        //登录AVS带回代理的结果
        void onAVSLoginResponse(int result, int responseCmdId);
    }

    public interface audioAVSCallback {

        //请求发布音频的返回结果
        void onAudioResponse(int result, int responseCmdID, int mediaID);

    }

    public interface videoAVSCallback {

        //请求发布视频的返回结果
        void onVideoResponse(int result, int responseCmdID, int mediaID);
    }

    public interface audioDataCallback {

        /**
         * buffer is the shared recvAudioBuffer, which is reused on every delivery. Only its first
         * length bytes are valid, and the next delivery overwrites them.
         */
        void onAudioDataRecv(int mediaId, byte[] buffer, int length);
    }

    public interface videoDataCallback {
        void onVideoDataRecv(int mediaId, byte[] buffer, int bufflen, int mark, int ts);
    }

    /**
     * Static maps: every instance shares one listener per key, and each put replaces the listener
     * stored earlier under that key.
     */
    private static Map<Integer, loginAVSCallback> map = new HashMap<Integer, loginAVSCallback>();
    private static Map<Integer, audioAVSCallback> mapAudio = new HashMap<Integer, audioAVSCallback>();
    private static Map<Integer, videoAVSCallback> mapVideo = new HashMap<Integer, videoAVSCallback>();
    /**
     * The data maps only ever use the key 123, in both the setRecv and recv methods, so each holds
     * at most one listener.
     */
    private static Map<Integer, audioDataCallback> mapAudioData = new HashMap<Integer, audioDataCallback>();
    private static Map<Integer, videoDataCallback> mapVideoData = new HashMap<Integer, videoDataCallback>();

    private static final int RESPONSE_MD_LOGIN_MEDIA_SERVER = 0x1201;                   //登录AVS的ID
    private static final int RESPONSE_MD_START_RECV_VIDEO = 0x1210;
    private static final int RESPONSE_MD_START_RECV_AUDIO = 0x1220;

    private ByteBuffer sendAudioByteBuf = ByteBuffer.allocateDirect(2048);
    /**
     * Static direct buffer handed to native code by setRecvAudioByteBuf; recvAudioData reads from
     * offset 0 of it.
     */
    private static ByteBuffer recvAudioByteBuf = ByteBuffer.allocateDirect(2048);

    private byte[] recvAudioBuffer = new byte[2048];

    private ByteBuffer sendVideoByteBuf = ByteBuffer.allocateDirect(300 * 1024);
    private static ByteBuffer recvVideoByteBuf = ByteBuffer.allocateDirect(300 * 1024);
    private byte[] recvVideoBuffer = new byte[300 * 1024];

    /**
     * Storing the listener before the native call means a reply that arrives during or right after
     * the call can already be looked up.
     */
    public void loginAVS(int mediaID, int mediaPasswd, loginAVSCallback response) {
        //将登录的返回码存入到map中
        map.put(RESPONSE_MD_LOGIN_MEDIA_SERVER, response);

        //向代理发送登录的方法
        nativeLoginAVS(mediaID, mediaPasswd);
    }

    private native void nativeLoginAVS(int mediaID, int mediaPasswd);

    //给服务器反馈回来login avs
    private void nativeAVSCallbackResponseLogin(int result, int responseCmdId) {

        loginAVSCallback callback = map.get(responseCmdId);
        callback.onAVSLoginResponse(result, responseCmdId);
    }

    public void requestAudio(int mediaID, int mediaPasswd, audioAVSCallback response) {
        //将要登录的id存入到map当中
        mapAudio.put(RESPONSE_MD_START_RECV_AUDIO, response);
        //将登录的媒体传递到底层
        nativeRequestAudio(mediaID, mediaPasswd);
    }

    private native void nativeRequestAudio(int mediaID, int mediaPasswd);

    //登录成功之后的反馈
    private void nativeCallbackAudio(int result, int responseCmdID, int mediaID) {
        audioAVSCallback callback = mapAudio.get(responseCmdID);
    }

    /**
     * Uses the same key as requestAudio, so the stop request's listener replaces the start
     * request's one.
     */
    public void requestStopAudio(int mediaID, int mediaPasswd, audioAVSCallback response) {
        //将登录的音频结果存入到mapAudio中
        mapAudio.put(RESPONSE_MD_START_RECV_AUDIO, response);
        nativeRequestStopAudio(mediaID, mediaPasswd);
    }

    private native void nativeRequestStopAudio(int mediaID, int mediaPasswd);

    public void requestVideo(int mediaID, int mediaPasswd, videoAVSCallback response) {
        mapVideo.put(RESPONSE_MD_START_RECV_VIDEO, response);
        nativeRequestVideo(mediaID, mediaPasswd);
    }

    //发送要登陆的视频媒体id 到底层
    private native void nativeRequestVideo(int mediaID, int mediaPasswd);

    private void nativeCallbackVideo(int result, int responseCmdID, int mediaID) {

        videoAVSCallback callback = mapVideo.get(responseCmdID);
    }

    public void requestStopVideo(int mediaID, int mediaPasswd, videoAVSCallback response) {
        mapVideo.put(RESPONSE_MD_START_RECV_VIDEO, response);
        nativeRequestStopVideo(mediaID, mediaPasswd);
    }

    private native void nativeRequestStopVideo(int mediaID, int mediaPasswd);

    /**
     * Copies the first length bytes of buffer into the direct send buffer. A length above 2048, or
     * above buffer.length, makes put throw before any native call.
     */
    public void sendAudioData(byte[] buffer, int length, int mark, int ts, Object userdata) {
        sendAudioByteBuf.clear();
        sendAudioByteBuf.position(0);
        sendAudioByteBuf.put(buffer, 0, length);
        nativeSendAudioData(sendAudioByteBuf, length);
    }

    private native void nativeSendAudioData(ByteBuffer  buffer, int len);

    public void setRecvAudioByteBuf(ByteBuffer  byteBuffer, audioDataCallback callback) {
        mapAudioData.put(123,callback);
        recvAudioByteBuf.position(0);
        nativeSetRecvAudioDataBuffer(recvAudioByteBuf);
    }

    private native void nativeSetRecvAudioDataBuffer(ByteBuffer  byteBuffer);

    /**
     * Delivers length bytes that native code wrote at the start of the static receive buffer. A
     * length outside 0..2048 resets the buffer and returns without calling the listener. For
     * example, length 160 copies bytes 0..159 into recvAudioBuffer and passes 160 on, while 4096
     * is dropped.
     */
    public void recvAudioData(int mediaId, int length){
        audioDataCallback audioDataCallback = mapAudioData.get(123);
        if (length < 0 || length > recvAudioBuffer.length || length > recvAudioByteBuf.capacity()) {
            recvAudioByteBuf.position(0);
            recvAudioByteBuf.clear();
            return;
        }
        // get reads from the current position, so it is set to 0 first; resetting again afterwards
        // leaves the buffer ready for the next write.
        recvAudioByteBuf.position(0);
        recvAudioByteBuf.get(recvAudioBuffer, 0, length);
        audioDataCallback.onAudioDataRecv(mediaId, recvAudioBuffer, length);
        recvAudioByteBuf.position(0);
        recvAudioByteBuf.clear();
    }

    public void sendVideoData(byte[] buffer, int length, int mark, int ts, Object userdata) {
        sendVideoByteBuf.clear();
        sendVideoByteBuf.position(0);
        sendVideoByteBuf.put(buffer, 0, length);
        nativeSendVideoData(sendVideoByteBuf, length, mark, ts);
    }
    private native void nativeSendVideoData(ByteBuffer buffer, int buff_len, int mark, int ts);

    /**
     * Same pattern as setRecvAudioByteBuf, with the static 300*1024-byte video buffer passed to
     * native code.
     */
    public void setRecvVideoByteBuf(ByteBuffer buffer, videoDataCallback callback) {
        mapVideoData.put(123,callback);
        recvVideoByteBuf.position(0);
        nativeSetRecvVideoDataBuffer(recvVideoByteBuf);
    }

    private native void nativeSetRecvVideoDataBuffer(ByteBuffer  byteBuffer);

    public void recvVideoData(int mediaId, int bufflen, int mark, int ts){
        videoDataCallback  videoDataCallback = mapVideoData.get(123);
        // Bounds are 0..307200 bytes: a frame of 307200 is delivered, one of 307201 is dropped
        // without a callback.
        if (bufflen < 0 || bufflen > recvVideoBuffer.length || bufflen > recvVideoByteBuf.capacity()) {
            recvVideoByteBuf.position(0);
            recvVideoByteBuf.clear();
            return;
        }
        recvVideoByteBuf.position(0);
        recvVideoByteBuf.get(recvVideoBuffer, 0, bufflen);
        videoDataCallback.onVideoDataRecv(mediaId, recvVideoBuffer, bufflen, mark, ts);
        recvVideoByteBuf.position(0);
        recvVideoByteBuf.clear();
    }
}
