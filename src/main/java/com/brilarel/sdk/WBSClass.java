/*
 * Bridges Java callers to a native file-server library. Each request method first stores its
 * callback in a static map under a fixed command id, then calls a native method. The native side
 * later calls back a private method, which looks the callback up by the responseCmdId it passes.
 * The maps are static and keyed by a constant, so all instances share them and only the latest
 * callback for each request kind is kept. A reply can be handled only after its request has
 * registered a callback.
 */
package com.brilarel.sdk;

import java.util.HashMap;
import java.util.Map;

//类WBSClass 白板/文件服务器(WBS)
public class WBSClass {

    //加载本地库
    static {
        // Runs once, when the class is initialised, so the library is loaded before any native
        // method below can be called.
        System.loadLibrary("fsmutils");
    }

    public interface requestRefreshCataCallback {

        //目录的一行：文件夹(curIndex 0)或文档(curIndex 1)
        void onRefreshCataResponse(int result, int responseCmdId, String rootID, String fileID, String fileName, String localFileName, int fileCount, int filePwd, int curIndex);
    }

    public interface nativeNotifyRecvFileStatusCallback {

        //文件接收结果，0 成功
        void onNotifyRecvFileStatus(int result);
    }

    /**
     * Shared by every instance; registering again under the same key replaces the earlier
     * callback.
     */
    private static Map<Integer, requestRefreshCataCallback> mapCata = new HashMap<Integer, requestRefreshCataCallback>();
    private static Map<Integer, nativeNotifyRecvFileStatusCallback> mapFile = new HashMap<Integer, nativeNotifyRecvFileStatusCallback>();

    /**
     * Used as map keys, so the native callbacks must report these same ids as responseCmdId for
     * the lookups to succeed.
     */
    private static final int RESPONSE_REFRESH_CATA = 0x1301;       //刷新目录
    private static final int NOTIFY_RECV_FILE_STATUS = 0x1302;     //文件接收状态

    //登录文件服务器
    public void loginFTP() {
        nativeLoginFTP();
    }

    private native void nativeLoginFTP();

    public void requestRefreshCata(requestRefreshCataCallback response) {
        mapCata.put(RESPONSE_REFRESH_CATA, response);
        nativeRequestRefreshCata();
    }

    private native void nativeRequestRefreshCata();

    //目录的每一行由底层回调
    private void nativeCallbackRefreshCata(int result, int responseCmdId, String rootID, String fileID, String fileName, String localFileName, int fileCount, int filePwd, int curIndex) {

        // responseCmdId comes from the native side and must equal the key used at registration,
        // 0x1301 here; otherwise no callback is found.
        requestRefreshCataCallback cata = mapCata.get(responseCmdId);
        cata.onRefreshCataResponse(result, responseCmdId, rootID, fileID, fileName, localFileName, fileCount, filePwd, curIndex);
    }

    //请求文件的第 curIndex 页(从1开始)，保存为 /sdcard/Addimg/<localFileName>.png
    public void requestFile(String fileID, int filePwd, int curIndex, String localFileName, nativeNotifyRecvFileStatusCallback response) {
        mapFile.put(NOTIFY_RECV_FILE_STATUS, response);
        nativeRequestFile(fileID, filePwd, curIndex, localFileName);
    }

    private native void nativeRequestFile(String fileID, int filePwd, int curIndex, String localFileName);

    private void nativeCallbackNotifyRecvFileStatus(int result, int responseCmdId) {

        nativeNotifyRecvFileStatusCallback fileStatus = mapFile.get(responseCmdId);
        fileStatus.onNotifyRecvFileStatus(result);
    }
}
