/*
 * Holds process-wide state as public static fields that other classes read and write directly.
 * These cover result and error codes, the signed-in user's ID and login inputs, and maps from IDs
 * to the audio and video stream objects being played. Nothing here is per-instance, so every
 * change is seen by the whole application. Only playStatusMap is wrapped with
 * Collections.synchronizedMap; the other maps are plain HashMaps, and only the two login flags are
 * volatile.
 */
package com.example.dell.goodmeet.data;

import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.bean.InfoBean;
import com.brilarel.sdk.QTTAudioStream;
import com.brilarel.sdk.QTTVideoStream;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//类GlobalData
public class GlobalData {

    //返回错误码
    public static final int RESULT_SUCCESS = 0x0000;

    /**
     * Result codes are all distinct, so a returned value can be matched against them one by one;
     * only success is zero.
     */
    public static final int RESULT_SERVERFULL = 0x1002;
    public static final int RESULT_KICKED = 0x1000;
    public static final int RESULT_MEETINGFULL = 0x1004;
    public static final int RESULT_MEETINGLOCKED = 0x1008;
    public static final int RESULT_CONFPWDERROR = 0x100A;
    public static final int RESULT_USEREXISTED = 0x1006;
    public static final int RESULT_USER_NO_VIDEO = 0x100E;
    public static final int RESULT_VIDEO_NORIGHT = 0x1010;
    public static final int RESULT_CREATEUSEROBJ_FAILED = 0x1012;
    public static final int RESULT_VIDEOSRC_NOTEXIST = 0x100C;
    public static final int RESULT_VERSION_ERROR = 0x1016;
    public static final int RESULT_CONFCOUNTFULL = 0x1014;
    public static final int RESULT_CONF_NOT_SUPPORT_ANONYMOUS = 0x1018;
    public static final int RESULT_CHAIRPWDERROR = 0x1020;
    public static final int RESULT_EDITPWD_OLDPWD_ERR = 0x1022;
    public static final int RESULT_EDITPWD_NEW_NOT_NEW2_ERR = 0x1024;
    public static final int RESULT_OTHER_ERR = 0x1026;

    //--ds
    public static final int DBERR_BUFFER_IS_NULL = 0x8001; //以下为本公司服务器错误代码
    public static final int DBERR_BUFFERSIZE_TOO_SMALL = 0x8002;
    public static final int DBERR_ACCESS_DB_FAILED = 0x8003;
    public static final int DBERR_USER_NOT_EXISTED = 0x8005;
    public static final int DBERR_USER_PWD_ERR = 0x8007;
    public static final int DBERR_CONF_NOT_EXISTED = 0x800B;
    public static final int DBERR_NOPOWER_ACCESS_CONF = 0x8009;
    public static final int DBERR_CONF_CLOSED_NOMONEY = 0x800D;
    public static final int DBERR_CONF_CLOSED_EXPIRED = 0x800F;
    public static final int DBERR_CONF_CLOSED_OTHER = 0x8011;
    public static final int DBERR_CONF_NOT_START = 0x8013;

    //当前用户id
    public static int myUserID = 0;

    //云会议选择的会议列表
    public static int clickConfListPosition = 0;
    public static int curOnlineUserCount = 0;

    //---------首页标记
    public static String input_ip = null;
    public static String input_user_name = null;
    public static String input_passwd = null;

    //--------------------摄像头选择列表
    public static List<InfoBean> mData = null;

    /**
     * null until a caller assigns a list, so readers must check before use.
     */
    public static   List<Integer>   broadlist = null;   //播放云会议终端ID

    //--------------------播放用户选择
    //播放语音用户
    public static Map<Integer, QTTAudioStream> audioDataMap = new HashMap<Integer, QTTAudioStream>();
    //播放视频用户
    public static Map<Integer, QTTVideoStream> videoDataMap = new HashMap<Integer, QTTVideoStream>();

    //播放视频
    public static Map<Integer, QTTVideoStream> videolocalMap = new HashMap<Integer, QTTVideoStream>();

    //线程缓冲区
    public static Map<Integer, Integer> playStatusMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    //多摄像头
    public static Map<Integer,Integer>  vountIdMap = new HashMap<Integer, Integer>();

    //切换摄像头
    public static Map<Integer, CarmeListBean>  multVideoMap = new HashMap<Integer, CarmeListBean>();

    //播放的不是本地摄像头
    public static Map<Integer,Integer>  autoVideoMap = new HashMap<Integer, Integer>();

    //发布 的多摄像头名字
    public static Map<Integer, String>     vedioNmaeMap = new HashMap<Integer, String>();

    //播放的不是手机摄像头
    public static Map<Integer,Integer>   noCarmemap = new HashMap<Integer, Integer>();
    //期待换成云会议在广播中的终端ID
    public static Map<Integer,Integer>  broadTvid = new HashMap<Integer, Integer>();

    //播放本地视频
    public static Boolean isPlayLocalVideo = true;


    //-----------真实用户id
    public static QTTVideoStream videoStreamRecv1 = null;
    public static QTTVideoStream videoStreamRecv2 = null;
    public static QTTVideoStream videoStreamRecv3 = null;
    public static Boolean isPlayStream1 = false;
    public static Boolean isPlayStream2 = false;
    public static Boolean isPlayStream3 = false;

    //---------------------windows|动态变化的用户id3个
    public static int[]   recId = new int[3];

    /**
     * volatile makes each new Boolean reference written here visible to other threads without
     * locking.
     */
    public static volatile Boolean flaglogin = false;
    public static volatile Boolean flaglogin_onssEvent = false;


    /**
     * Plain booleans, not volatile, both false at start.
     */
    public static boolean is_send_audio_data = false;
    public static boolean is_qttengine_init = false;
}
