/*
 * Shows the conference list passed in by the login screen and, when a row is tapped, logs into
 * that conference on a single background executor. The login callback runs on the SDK thread: it
 * records the caller's user id, gathers the member list until the expected count is reached, logs
 * into the media server, and posts the completed list through EventBus to the adapter. After that
 * first complete list, each later member and every speaking, layout, message, device, broadcast,
 * logout and network notice is only turned into an EventBus event. Receiving audio of a speaking
 * member is started and stopped here, keeping one stream per user in GlobalData.audioDataMap.
 */
package com.example.dell.goodmeet;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.brilarel.sdk.AVSClass;
import com.brilarel.sdk.HCSClass;
import com.brilarel.sdk.QTTAudioEngine;
import com.brilarel.sdk.QTTAudioStream;
import com.example.dell.goodmeet.DateAll.AppCons;
import com.example.dell.goodmeet.Utils.EventBreakUtil;
import com.example.dell.goodmeet.Utils.EventBroChangUtil;
import com.example.dell.goodmeet.Utils.EventLayoutUtil;
import com.example.dell.goodmeet.Utils.EventLoginUtil;
import com.example.dell.goodmeet.Utils.EventMainSpkUtil;
import com.example.dell.goodmeet.Utils.EventMsgUtil;
import com.example.dell.goodmeet.Utils.EventSpeakUtil;
import com.example.dell.goodmeet.Utils.EventSpeekStatus;
import com.example.dell.goodmeet.Utils.EventUserQuit;
import com.example.dell.goodmeet.Utils.EventUserUtils;
import com.example.dell.goodmeet.Utils.EventUtils;
import com.example.dell.goodmeet.Utils.EventVideocoutUtil;
import com.example.dell.goodmeet.Utils.EventautovideoUtil;
import com.example.dell.goodmeet.adapter.Reclyadapter;
import com.example.dell.goodmeet.bean.BroadchangeBean;
import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.bean.InfoBean;
import com.example.dell.goodmeet.bean.LayoutBean;
import com.example.dell.goodmeet.bean.MainSpkBean;
import com.example.dell.goodmeet.bean.MoreTvBean;
import com.example.dell.goodmeet.bean.RecvMsgBean;
import com.example.dell.goodmeet.bean.SpeakBean;
import com.example.dell.goodmeet.data.GlobalData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

//类MeetHouseActivity 会议列表，点击进入会议室
public class MeetHouseActivity extends Activity {

    /**
     * Static and single-threaded, so it is shared by every instance of this screen and login
     * requests run one at a time, off the UI thread, in the order they were tapped.
     */
    public static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private RecyclerView recyclerView_meet;
    private Reclyadapter reclyadapter;
    private List<InfoBean> mData;
    /**
     * Members collected from onLoginResponseUserList on the SDK thread; it is cleared on the UI
     * thread, so every access holds this list's own lock.
     */
    private List<CarmeListBean> userList = new ArrayList<CarmeListBean>();
    private HCSClass hcsClass;
    private AVSClass avsClass;
    private int types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_meetlist);
        // The conference list must arrive as a serializable extra under AppCons.TEST_DATA; if the
        // intent has no extras, getExtras() returns null and this line throws.
        mData = (List<InfoBean>) getIntent().getExtras().getSerializable(AppCons.TEST_DATA);
        // Login type from the caller; it defaults to 0 and is later cast to char for loginHCS.
        types = getIntent().getIntExtra("types", 0);
        hcsClass = new HCSClass();
        avsClass = new AVSClass();
        recyclerView_meet = (RecyclerView) findViewById(R.id.meet_recyclerview);
        recyclerView_meet.setLayoutManager(new LinearLayoutManager(this));
        reclyadapter = new Reclyadapter(this, mData);
        recyclerView_meet.setAdapter(reclyadapter);
        /**注册EventBus，会议室成员列表完整后由适配器打开会议室*/
        EventBus.getDefault().register(reclyadapter);
        reclyadapter.setOnItemClickListener(new Reclyadapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final InfoBean data) {
                // Records the full list and the tapped position in GlobalData so the meeting room
                // screen can find the conference; indexOf returns -1 if the tapped bean is not in
                // mData.
                GlobalData.mData = mData;
                GlobalData.clickConfListPosition = mData.indexOf(data);
                // Empties the previous attempt's members before a new login, because the size
                // check in onLoginResponseUserList compares this list against the server's member
                // count.
                synchronized (userList) {
                    userList.clear();
                }
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // loginHCS is handed loginHCSCallback, which is a field; it is already
                        // assigned because field initializers run before onCreate.
                        hcsClass.loginHCS(data.getConfid(), (char) types, GlobalData.input_user_name, GlobalData.input_passwd, GlobalData.input_ip, loginHCSCallback);
                    }
                });
            }
        });
    }

    /**
     * 会议服务器的返回，运行在SDK线程，只发送EventBus事件
     */
    private HCSClass.loginHCSCallback loginHCSCallback = new HCSClass.loginHCSCallback() {
        @Override
        public void onLoginResponse(int result, int responseCmdId) {
            // Only failures produce an event (EventUserUtils carrying the result code); success is
            // signalled later by the completed member list.
            if (result != GlobalData.RESULT_SUCCESS) {
                EventBus.getDefault().post(new EventUserUtils(result));
            }
        }

        @Override
        public void onLoginResponseConfLicense(int result, int responseCmdId) {
        }

        @Override
        public void onLoginResponseConfInfo(int result, int responseCmdId, int myUserID) {
            // The id saved here is what onLoginResponseUserList and onSpeekResponse compare
            // against to tell the caller's own entries apart.
            GlobalData.myUserID = myUserID;
        }

        @Override
        public void onLoginResponseDEPT(int result, int responseCmdId) {
        }

        @Override
        public void onLoginResponseUserList(int result, int responseCmdId, int userId, int userCount, String userName, int mediaPasswd, int videoCount) {
            CarmeListBean bean = new CarmeListBean(result, responseCmdId, userId, userCount, userName, mediaPasswd, videoCount, 0, 0);
            // Three per-user maps: no-camera flag is 0 when videoCount is 0, otherwise 1; the
            // multi-camera flag is 1 only when videoCount exceeds 1 (for example 2 gives 1/1, 1
            // gives 1/0, 0 gives 0/0); and the user name.
            GlobalData.noCarmemap.put(userId, videoCount == 0 ? 0 : 1);
            GlobalData.vountIdMap.put(userId, videoCount > 1 ? 1 : 0);
            GlobalData.vedioNmaeMap.put(userId, userName);
            // Once the first full list has been posted, any further user entry is a member joining
            // later and is sent alone, without touching userList.
            if (GlobalData.flaglogin) {
                //后来进入的成员
                List<CarmeListBean> newUser = new ArrayList<CarmeListBean>();
                newUser.add(bean);
                EventBus.getDefault().post(new EventLoginUtil(newUser));
                return;
            }
            synchronized (userList) {
                userList.add(bean);
                // The list is complete when its size equals userCount: with userCount 3, the third
                // entry triggers the media login and the post; a duplicate entry would also count
                // towards the total.
                if (userList.size() == userCount) {
                    GlobalData.flaglogin = true;
                    for (CarmeListBean user : userList) {
                        // The media server login uses the caller's own entry, since only that one
                        // carries the caller's media password; its result is ignored.
                        if (user.getUserId() == GlobalData.myUserID) {
                            //登录媒体服务器
                            avsClass.loginAVS(GlobalData.myUserID, user.getMediaPassword(), new AVSClass.loginAVSCallback() {
                                @Override
                                public void onAVSLoginResponse(int result, int responseCmdId) {
                                }
                            });
                        }
                    }
                    // Posts a copy, so subscribers on other threads never iterate the list this
                    // callback keeps locked.
                    EventBus.getDefault().post(new EventUtils(new ArrayList<CarmeListBean>(userList)));
                }
            }
        }

        @Override
        public void onSpeekResponse(int result, int responseCmdId, int userID, char speekStatus, int audioPasswd, char oldSpeekStatus) {
            // The caller's own speaking change goes to the room as an EventSpeakUtil; other
            // members with status 2 start audio reception and with status 0 stop it, while other
            // statuses only trigger the status event posted at the end.
            if (userID == GlobalData.myUserID) {
                EventBus.getDefault().post(new EventSpeakUtil(new SpeakBean(result, responseCmdId, userID, speekStatus, audioPasswd, oldSpeekStatus)));
            } else if (speekStatus == 2) {
                //接收发言人的音频
                QTTAudioStream audioStream = QTTAudioEngine.me().createStream();
                if (null != audioStream) {
                    // A fresh stream is configured and started before it is stored, so the map
                    // only holds running streams.
                    audioStream.setCodecParams("speex", 1, 8000, 32000);
                    audioStream.start();
                    QTTAudioStream oldStream;
                    synchronized (GlobalData.audioDataMap) {
                        // put returns any stream already kept for this user, which is freed
                        // outside the lock so a repeated status 2 does not leak the earlier
                        // stream.
                        oldStream = GlobalData.audioDataMap.put(userID, audioStream);
                    }
                    if (null != oldStream) {
                        oldStream.free();
                    }
                }
                // Asks the media server for this member's audio and posts EventautovideoUtil so
                // the room can show the new speaker.
                avsClass.requestAudio(userID, audioPasswd, audioAVSCallback);
                EventBus.getDefault().post(new EventautovideoUtil(userID));
            } else if (speekStatus == 0) {
                // Stops reception on the server first, then removes and frees the local stream; if
                // no stream was stored, remove returns null and nothing is freed.
                avsClass.requestStopAudio(userID, audioPasswd, audioAVSCallback);
                QTTAudioStream audioStream;
                synchronized (GlobalData.audioDataMap) {
                    audioStream = GlobalData.audioDataMap.remove(userID);
                }
                if (null != audioStream) {
                    audioStream.free();
                }
            }
            // Posted for every speaking change, including the caller's own and statuses other than
            // 2 and 0.
            EventBus.getDefault().post(new EventSpeekStatus(userID, speekStatus));
        }

        @Override
        public void onLeadingResponse(int result, int responseCmdId, int userID, char leadingStatus, char oldLeadingStatus) {
            EventBus.getDefault().post(new EventMainSpkUtil(new MainSpkBean(result, responseCmdId, userID, leadingStatus, oldLeadingStatus)));
        }

        @Override
        public void onTransmitDataResponse(int result, int responseCmdId, int destUserID, int sourceID, int dataLen, String data) {
            // Each incoming message is wrapped in a one-element list for EventMsgUtil.
            List<RecvMsgBean> recvMsg = new ArrayList<RecvMsgBean>();
            recvMsg.add(new RecvMsgBean(destUserID, sourceID, data));
            EventBus.getDefault().post(new EventMsgUtil(recvMsg));
        }

        @Override
        public void onTransmitLayoutResponse(int result, int responseCmdId, char windowMode, char mainWindowType, char isFull, int videoUserID1, int videoUserID2, int videoUserID3) {
            EventBus.getDefault().post(new EventLayoutUtil(new LayoutBean(result, responseCmdId, windowMode, mainWindowType, isFull, videoUserID1, videoUserID2, videoUserID3)));
        }

        @Override
        public void onNotifyDeviceInfoResponse(int result, int responseCmdId, int sourceUserID, char hasVideo, char videoDeviceCount, char videoDeviceIndex) {
            EventBus.getDefault().post(new EventVideocoutUtil(new MoreTvBean(result, responseCmdId, sourceUserID, hasVideo, videoDeviceCount, videoDeviceIndex)));
        }

        @Override
        public void onNotifyBroadcastVideoResponse(int result, int responseCmdId, int sourceUserID, int videoPasswd, char boradcastStatus) {
            EventBus.getDefault().post(new EventBroChangUtil(new BroadchangeBean(sourceUserID, videoPasswd, boradcastStatus)));
        }

        @Override
        public void onNotifyUserLogoutResponse(int nReturnCode, int message_type, int user_id) {
            EventBus.getDefault().post(new EventUserQuit(user_id));
        }

        @Override
        public void onNotifyNetWorkErr(int nReturnCode, int message_type) {
            EventBus.getDefault().post(new EventBreakUtil(nReturnCode));
        }

        @Override
        public void onNotifyRecvdVideoUser(int result, int responseCmdId, int userID) {
            EventBus.getDefault().post(new EventautovideoUtil(userID));
        }
    };

    /**
     * Shared by requestAudio and requestStopAudio; their results are ignored.
     */
    private AVSClass.audioAVSCallback audioAVSCallback = new AVSClass.audioAVSCallback() {
        @Override
        public void onAudioResponse(int result, int responseCmdID, int mediaID) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same adapter instance registered in onCreate so EventBus no longer
        // delivers events to it after the screen is gone.
        EventBus.getDefault().unregister(reclyadapter);
    }
}
