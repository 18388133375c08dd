/*
 * Logs in to a server to fetch the conference list through the fsmutils library. loginHDS stores
 * the listener under the conference-list response ID and then starts the native login. Replies
 * arrive through nativeHDSCallback, which finds the listener by the ID it receives.
 */
package com.brilarel.sdk;

import java.util.HashMap;
import java.util.Map;

//类HDSClass
public class HDSClass {


    public interface loginHDSCallback {

        void onHDSLoginResponse(int result, int responseCmdId, int confCount, int confId, String confName, int maxUser, int onlineUsers, int confStatus);
    }

    private static Map<Integer, loginHDSCallback> map = new HashMap<Integer, loginHDSCallback>();

    static final int RESPONSE_CONFERENCE_LIST_NEW_DS = 0x0309;  // 获取当前会议列表

    static {
        //加载本地库
        System.loadLibrary("fsmutils");
    }

    public void init_loop() {
        nativeInitLoop();
    }

    private native void nativeInitLoop();

    public void loginHDS(String name, String passwd, String ServerIP, loginHDSCallback response) {

        map.put(RESPONSE_CONFERENCE_LIST_NEW_DS, response);
        nativeLoginHDS(name, passwd, ServerIP);
    }

    //开始登录后 接收到服务器返回的数据
    private void nativeHDSCallback(int result, int responseCmdId, int confCount, int confId, String confName, int maxUser, int onlineUsers, int confStatus) {

        // Each call carries one conference's ID, name, limits and status together with confCount.
        loginHDSCallback loginHDS = map.get(responseCmdId);
        loginHDS.onHDSLoginResponse(result, responseCmdId, confCount, confId, confName, maxUser, onlineUsers, confStatus);
    }

    private native void nativeLoginHDS(String name, String passwd, String ServerIP);

    /**
     * Ends the session natively; the stored listener stays in the static map.
     */
    public void loginOutHDS() {

        nativeLoginOutHDS();
    }

    private native void nativeLoginOutHDS();
}
