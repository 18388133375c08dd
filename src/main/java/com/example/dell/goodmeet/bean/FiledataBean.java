/*
 * Holds one file entry: a result code, a response command id, root and file ids, display and local
 * file names, a file count, a file password and a current index, plus a local-data flag. The
 * nine-argument constructor sets everything except the flag, which keeps its default until
 * setIsLocalData is called.
 */
package com.example.dell.goodmeet.bean;

public class FiledataBean {


    /**
     * A new instance starts with false, because the constructor leaves this field unset.
     */
    private boolean isLocalData;//true 代表本地
    public boolean getIsLocalData() {
        return isLocalData;
    }

    public void setIsLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    private int result;
    private int responseCmdId;
    private String rootID;
    private String fileID;
    private String fileName;
    private String localFileName;
    private int fileCount;
    private int filePwd;
    private int curIndex;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResponseCmdId() {
        return responseCmdId;
    }

    public void setResponseCmdId(int responseCmdId) {
        this.responseCmdId = responseCmdId;
    }

    public String getRootID() {
        return rootID;
    }

    public void setRootID(String rootID) {
        this.rootID = rootID;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getFilePwd() {
        return filePwd;
    }

    public void setFilePwd(int filePwd) {
        this.filePwd = filePwd;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /**
     * Four String arguments come in a row (rootID, fileID, fileName, localFileName), so swapping
     * two of them still compiles; callers must follow this order.
     */
    public FiledataBean(int result, int responseCmdId, String rootID, String fileID, String fileName, String localFileName, int fileCount, int filePwd, int curIndex) {
        this.result = result;
        this.responseCmdId = responseCmdId;
        this.rootID = rootID;
        this.fileID = fileID;
        this.fileName = fileName;
        this.localFileName = localFileName;
        this.fileCount = fileCount;
        this.filePwd = filePwd;
        this.curIndex = curIndex;
    }
}
