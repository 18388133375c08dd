/*
 * Bridges a conference session with the fsmutils native library. loginHCS registers one listener
 * under all fourteen IDs declared below, hands native code a shared direct buffer for incoming
 * messages, and starts the connection. Replies and notifications then arrive through the private
 * callback methods; each finds the listener by the responseCmdId it receives and forwards its
 * arguments to the matching interface method. The request methods pass straight to native calls,
 * except requestTransmitData, which first copies its bytes into a direct send buffer. Because the
 * map and receive buffer are static, a later loginHCS on any instance replaces the listener for
 * every ID.
 */
package com.brilarel.sdk;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

//类HCSClass
public class HCSClass {

    //加载本地库
    static {
        // Runs once, when the class is first initialized, so the library is loaded before any
        // native method here is called. Repeated loads of the same name from the other classes are
        // ignored.
        System.loadLibrary("fsmutils");
    }

    /**
     * One implementation receives all of these events, because loginHCS stores the same object
     * under every ID.
     */
    public interface loginHCSCallback {

        void onLoginResponse(int result, int responseCmdId);    //代理给服务器反馈的

        void onLoginResponseConfLicense(int result, int responseCmdId);

        void onLoginResponseConfInfo(int result, int responseCmdId, int myUserID);

        void onLoginResponseDEPT(int result, int responseCmdId);

        void onLoginResponseUserList(int result, int responseCmdId, int userId, int userCount, String userName, int mediaPasswd, int videoCount);

        void onSpeekResponse(int result, int responseCmdId, int userID, char speekStatus, int audioPasswd, char oldSpeekStatus);

        void onLeadingResponse(int result, int responseCmdId, int userID, char leadingStatus, char oldLeadingStatus);

        /**
         * dataLen here is the decoded message length in chars, not the byte count native code
         * reported.
         */
        void onTransmitDataResponse(int result, int responseCmdId, int destUserID, int sourceID, int dataLen, String data);

        void onTransmitLayoutResponse(int result, int responseCmdId, char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3);

        void onNotifyDeviceInfoResponse(int result, int responseCmdId, int sourceUserID, char hasVideo, char videoDeviceCount, char videoDeviceIndex);

        void onNotifyBroadcastVideoResponse(int result, int responseCmdId, int sourceUserID, int videoPasswd, char boradcastStatus);

        /**
         * nReturnCode and message_type receive the result and responseCmdId passed to
         * nativeCallbackNotifyUserLogout.
         */
        void onNotifyUserLogoutResponse(int nReturnCode, int message_type, int user_id);

        void onNotifyNetWorkErr(int nReturnCode, int message_type);

        void onNotifyRecvdVideoUser(int result, int responseCmdId, int userID);
    }

    /**
     * Static and shared by all instances; loginHCS fills it with one listener, so each entry
     * points to the same object.
     */
    private static Map<Integer, loginHCSCallback> map = new HashMap<Integer, loginHCSCallback>();

    /**
     * IDs used as keys for the listener map. Native code must pass one of them as responseCmdId,
     * or the lookup finds nothing.
     */
    private static final int RESPONSE_LOGIN = 0x0303;    //登录验证
    private static final int RESPONSE_CONFERENCE_INFO = 0x0304;  //会议信息

    private static final int NOTIFY_UPDATE_LICENSE = 0x0560;
    private static final int NOTIFY_NEW_DEPT_LOGIN = 0x0507;    //部门新用户
    private static final int NOTIFY_NEW_USER_LOGIN_DEPT = 0x0506;
    private static final int NOTIFY_SPEEK_STATUS = 0x0555;      //是否允许发言
    private static final int NOTIFY_LEADING_STATUS = 0x0509;
    private static final int NOTIFY_TRANSMIT_DATA = 0x0513;
    private static final int NOTIFY_BROADCAST_VIDEO = 0x0553;
    private static final int NOTIFY_USER_LOGOUT = 0x0515;     //用户登出
    private static final int NOTIFY_NET_ERROR = 0x9999;
    private static final int NOTIFY_RECVD_VIDEO_USER = 0x9998;
    private static final int NOTIFY_TRANSMIT_LAYOUT = 0x9997;
    private static final int NOTIFY_UPDATE_DEVICE_INFO = 0x0504;

    /**
     * Static 3 KB direct buffer given to native code at login; nativeCallbackTransmitData reads
     * incoming message bytes from its start.
     */
    private static ByteBuffer recvMsgByteBuf = ByteBuffer.allocateDirect(3 * 1024);
    /**
     * Per-instance 2 KB buffer filled by requestTransmitData before each native send.
     */
    private ByteBuffer sendMsgByteBuf = ByteBuffer.allocateDirect(2 * 1024);
    private byte[] recvMsgBuffer = new byte[3 * 1024];

    /**
     * Listeners are registered before connecting so replies can be dispatched as soon as native
     * code produces them.
     */
    public void loginHCS(int confID, char loginType, String name, String passwd, String serverIP, loginHCSCallback response) {

        map.put(RESPONSE_LOGIN, response);
        map.put(RESPONSE_CONFERENCE_INFO, response);
        map.put(NOTIFY_UPDATE_LICENSE, response);
        map.put(NOTIFY_NEW_DEPT_LOGIN, response);
        map.put(NOTIFY_NEW_USER_LOGIN_DEPT, response);
        map.put(NOTIFY_SPEEK_STATUS, response);
        map.put(NOTIFY_LEADING_STATUS, response);
        map.put(NOTIFY_TRANSMIT_DATA, response);
        map.put(NOTIFY_BROADCAST_VIDEO, response);
        map.put(NOTIFY_USER_LOGOUT, response);
        map.put(NOTIFY_NET_ERROR, response);
        map.put(NOTIFY_RECVD_VIDEO_USER, response);
        map.put(NOTIFY_TRANSMIT_LAYOUT, response);
        map.put(NOTIFY_UPDATE_DEVICE_INFO, response);

        recvMsgByteBuf.position(0);

        nativeLoginHCS(confID, loginType, name, passwd, serverIP, recvMsgByteBuf);
    }

    //连接服务器
    private native void nativeLoginHCS(int confID, char loginType, String name, String passwd, String serverIP, ByteBuffer byteBuffer);

    //该处实现 开始登录后 接收到服务器返回的数据
    private void nativeHCSCallbackResponseLogin(int result, int responseCmdId) {

        // Since every key maps to the same listener, the ID only selects that listener. Which
        // interface method runs is decided by which native callback was invoked.
        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onLoginResponse(result, responseCmdId);
    }

    private void nativeHCSCallbackResponseConfLicense(int result, int responseCmdId) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onLoginResponseConfLicense(result, responseCmdId);
    }

    private void nativeHCSCallbackResponseConfInfo(int result, int responseCmdId, int myUserID) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onLoginResponseConfInfo(result, responseCmdId, myUserID);
    }

    private void nativeHCSCallbackResponseDEPT(int result, int responseCmdId) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onLoginResponseDEPT(result, responseCmdId);
    }

    /**
     * Each call carries one user's ID, name and media fields together with userCount.
     */
    private void nativeHCSCallbackResponseUserList(int result, int responseCmdId, int userId, int userCount, String userName, int mediaPasswd, int videoCount) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onLoginResponseUserList(result, responseCmdId, userId, userCount, userName, mediaPasswd, videoCount);
    }

    public void requestSpeek(int mediaID, int mediaPasswd) {
        nativeRequestSpeek(mediaID, mediaPasswd);
    }

    public void requestStopSpeek(int mediaID, int mediaPasswd) {
        nativeRequestStopSpeek(mediaID, mediaPasswd);
    }

    public void requestLeading() {
        nativeRequestLeading();
    }

    public void requestAbandonLeading() {
        nativeRequestAbandonLeading();
    }

    /**
     * Copies dataLen bytes of msg into the direct send buffer. A dataLen above 2048 or above
     * msg.length makes put throw before the native send.
     */
    public void requestTransmitData(int destUserID, int dataLen, int retention, byte[] msg) {
        sendMsgByteBuf.clear();
        sendMsgByteBuf.position(0);
        sendMsgByteBuf.put(msg, 0, dataLen);
        nativeRequestTransmitData(destUserID, dataLen, retention, sendMsgByteBuf);
    }

    /**
     * Like the speak, leading, award and quit requests, this passes its arguments straight to
     * native code without touching shared state.
     */
    public void requestTransmitLayout(char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3) {
        nativeRequestTransmitLayout(windowMode, mainWindowType, isFull, videoUserID1, videoUserID2, videoUserID3);
    }

    public void requestAwardSpeek(int destUserID, char speekStatus) {
        nativeRequestAwardSpeek(destUserID, speekStatus);
    }

    public void requestAwardBroadcastVideo(int destUserID, char broadcastStatus) {
        nativeRequestAwardBroadcastVideo(destUserID, broadcastStatus);
    }

    public void quitConference() {
        nativeQuitConference();
    }

    private void nativeCallbackSpeek(int result, int responseCmdId, int userID, char speekStatus, int audioPasswd, char oldSpeekStatus) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onSpeekResponse(result, responseCmdId, userID, speekStatus, audioPasswd, oldSpeekStatus);
    }

    private void nativeCallbackLeading(int result, int responseCmdId, int userID, char leadingStatus, char oldLeadingStatus) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onLeadingResponse(result, responseCmdId, userID, leadingStatus, oldLeadingStatus);
    }

    /**
     * Reads dataLen bytes from the shared receive buffer, leaves out the last two, and decodes the
     * rest as UTF-16. For example, dataLen 8 decodes bytes 0..5, which without a byte order mark
     * is three big-endian chars, so the listener receives length 3. A dataLen below 2 or above
     * 3072 resets the buffer and returns with no callback.
     */
    private void nativeCallbackTransmitData(int result, int responseCmdId, int destUserID, int sourceID, int dataLen, String data) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        if (dataLen < 2 || dataLen > recvMsgBuffer.length || dataLen > recvMsgByteBuf.capacity()) {
            recvMsgByteBuf.position(0);
            recvMsgByteBuf.clear();
            return;
        }
        recvMsgByteBuf.position(0);
        recvMsgByteBuf.get(recvMsgBuffer, 0, dataLen);
        String recvMsg = null;
        try {
            // Java's UTF-16 decoder reads a leading byte order mark if present and otherwise
            // assumes big-endian order.
            recvMsg = new String(recvMsgBuffer, 0, dataLen - 2, "UTF-16");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        loginHCS.onTransmitDataResponse(result, responseCmdId, destUserID, sourceID, recvMsg.length(), recvMsg);
        // Rewinding and clearing leave the buffer at position 0 for the next message.
        recvMsgByteBuf.position(0);
        recvMsgByteBuf.clear();
    }

    private void nativeCallbackTransmitLayout(int result, int responseCmdId, char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onTransmitLayoutResponse(result, responseCmdId, windowMode, mainWindowType, isFull, videoUserID1, videoUserID2, videoUserID3);
    }

    private void nativeCallbackNotifyDeviceInfo(int result, int responseCmdId, int sourceUserID, char hasVideo, char videoDeviceCount, char videoDeviceIndex) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onNotifyDeviceInfoResponse(result, responseCmdId, sourceUserID, hasVideo, videoDeviceCount, videoDeviceIndex);
    }

    private void nativeCallbackNotifyBroadcastVideo(int result, int responseCmdId, int sourceUserID, int videoPasswd, char boradcastStatus) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onNotifyBroadcastVideoResponse(result, responseCmdId, sourceUserID, videoPasswd, boradcastStatus);
    }

    private void nativeCallbackNotifyUserLogout(int result, int responseCmdId, int userID) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onNotifyUserLogoutResponse(result, responseCmdId, userID);
    }

    private void nativeCallbackNotifyNetWorkErr(int result, int responseCmdId) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onNotifyNetWorkErr(result, responseCmdId);
    }

    private void nativeCallbackNotifyRecvdVideoUser(int result, int responseCmdId, int userID) {

        loginHCSCallback loginHCS = map.get(responseCmdId);
        loginHCS.onNotifyRecvdVideoUser(result, responseCmdId, userID);
    }


    /**
     * Native entry points for the public request methods above. Only the transmit-data one takes a
     * buffer; its position after the copy is dataLen, so the length is passed separately.
     */
    private native void nativeRequestSpeek(int mediaID, int mediaPasswd);

    private native void nativeRequestStopSpeek(int mediaID, int mediaPasswd);

    private native void nativeRequestLeading();

    private native void nativeRequestAbandonLeading();

    private native void nativeRequestTransmitData(int destUserID, int dataLen, int retention, ByteBuffer byteBuffer);

    private native void nativeRequestTransmitLayout(char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3);

    private native void nativeRequestAwardSpeek(int destUserID, char speekStatus);

    private native void nativeRequestAwardBroadcastVideo(int destUserID, char broadcastStatus);

    /**
     * Ends the session on the native side. The listener map is unchanged, so the listeners stay
     * registered until the next loginHCS replaces them.
     */
    private native void nativeQuitConference();
}
