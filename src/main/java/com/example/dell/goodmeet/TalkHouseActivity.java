package com.example.dell.goodmeet;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.goodmeet.DateAll.AppClb;
import com.example.dell.goodmeet.Utils.DeleteFilesUtil;
import com.example.dell.goodmeet.Utils.EventBreakUtil;
import com.example.dell.goodmeet.Utils.EventBroChangUtil;
import com.example.dell.goodmeet.Utils.EventChangeUtil;
import com.example.dell.goodmeet.Utils.EventDoladutil;
import com.example.dell.goodmeet.Utils.EventFiledataUtil;
import com.example.dell.goodmeet.Utils.EventIdUtil;
import com.example.dell.goodmeet.Utils.EventLayoutUtil;
import com.example.dell.goodmeet.Utils.EventLoginUtil;
import com.example.dell.goodmeet.Utils.EventMainSpkUtil;
import com.example.dell.goodmeet.Utils.EventMsgUtil;
import com.example.dell.goodmeet.Utils.EventNotifyVideoRecvStatus;
import com.example.dell.goodmeet.Utils.EventReqDefUtil;
import com.example.dell.goodmeet.Utils.EventSeeck;
import com.example.dell.goodmeet.Utils.EventSpeakUtil;
import com.example.dell.goodmeet.Utils.EventSpeekStatus;
import com.example.dell.goodmeet.Utils.EventUserQuit;
import com.example.dell.goodmeet.Utils.EventVideocoutUtil;
import com.example.dell.goodmeet.Utils.EventautovideoUtil;
import com.example.dell.goodmeet.Utils.EventcheckUtil;
import com.example.dell.goodmeet.Utils.GetLocalPicUtil;
import com.example.dell.goodmeet.Utils.MesgchangeUtils;
import com.example.dell.goodmeet.Utils.MulitPointTouchListener;
import com.example.dell.goodmeet.Utils.MyDialogs;
import com.example.dell.goodmeet.Utils.TypechangeUtil;
import com.example.dell.goodmeet.adapter.BroadCastUserAdapetr;
import com.example.dell.goodmeet.adapter.CarmUserAdapetr;
import com.example.dell.goodmeet.adapter.FiledataAdapetr;
import com.example.dell.goodmeet.adapter.GetSpeakserAdapetr;
import com.example.dell.goodmeet.adapter.MSpinnerAdapter;
import com.example.dell.goodmeet.adapter.TalkListAdapter;
import com.example.dell.goodmeet.adapter.ViewpagerAdapter;
import com.example.dell.goodmeet.bean.BroadchangeBean;
import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.bean.FiledataBean;
import com.example.dell.goodmeet.bean.LayoutBean;
import com.example.dell.goodmeet.bean.MainSpkBean;
import com.example.dell.goodmeet.bean.MoreTvBean;
import com.example.dell.goodmeet.bean.RecvMsgBean;
import com.example.dell.goodmeet.bean.SpeakBean;
import com.example.dell.goodmeet.bean.TalkBean;
import com.example.dell.goodmeet.data.GlobalData;
import com.brilarel.sdk.AVSClass;
import com.brilarel.sdk.HCSClass;
import com.brilarel.sdk.PayloadCallback;
import com.brilarel.sdk.QTTAudioEngine;
import com.brilarel.sdk.QTTAudioStream;
import com.brilarel.sdk.QTTException;
import com.brilarel.sdk.QTTVideoStream;
import com.brilarel.sdk.WBSClass;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkHouseActivity extends AppCompatActivity implements View.OnClickListener {

    private SurfaceView previewSurface1, previewSurfacerightbuttom, previewSurfacerighttop;
    /**
     * Shared single-thread executor; in this file it is only cleared to null by quitConference.
     */
    public static ExecutorService videoExecutorService = Executors.newSingleThreadExecutor();
    private ImageView imageView, imageView_rt, imageView_other, imageView_set, imageView_bigscreen, imageView_quittalk, imageView_iws, imageView_talk, imageView_carme, imageView_carmechange, imageView_auto, imageView_tv, imageView_class, imageView_data, imageView_more,
            imageView_hear, imageView_listen;
    private ImageView dataBackImageView;
    private GLSurfaceView view, view_rigttop, view_rigtbuttom;
    private RelativeLayout relativeLayout_title, linnerLayout_moren, linearLayout_diaplay, relativeLayout_disp, linearLayout_righttopshow, my_fragmentcon, relative_data;
    private FrameLayout frameLayout_tv;
    private LinearLayout linearLayout_buttom, linearLayout_local;
    private RelativeLayout linearLayout_othershow;
    private TextView textView_online, textView_center, textView_left, textView_right, textView_talk, textView_tv, textView_data, textView_iws, textView_set;
    private TextView textView_rtname, textView_rbname, textView_other, textView_msgcount, textView_tips;
    private EditText editText_input;
    private Button button_send;
    private RecyclerView recyclerView_talk, recyclerView_carmeuser, recyclerView_openfiledata, recyclerView_SQ, recyclerView_filedata, recyclerView_broadcast;
    private CarmUserAdapetr carmUserAdapetr;
    private FiledataAdapetr filedataAdapetr;
    private BroadCastUserAdapetr broadCastUserAdapetr;
    private GetSpeakserAdapetr getSpeakserAdapetr;
    private LinearLayoutManager linearLayoutManager_carmeuser, linearLayoutManager, linearLayoutManager_filedata, linearLayoutManager_openfiledata;
    private ViewPager viewPager;
    private TalkListAdapter talkListAdapter;
    private MSpinnerAdapter mSpinnerAdapter;
    private Spinner mspinner;
    private LayoutBean layoutBeans;
    private MoreTvBean moreTvBeans;
    private ViewpagerAdapter adapter;
    private View viewtalk, viewcarmedg, viewtextsetdg, viewSQdialog, viewbroadcastdialog, viewfiledatadialog;
    private AlertDialog dialog = null, textsetDialog = null, broadcastDialog = null, filedataDialog = null, getspeakDialog = null,
            quitmaindialog = null, carmeDialog = null;
    /**
     * The local capture stream. The onResume worker thread assigns it, while click handlers,
     * getSeekbardata and Handler message 9 read it on the main thread; volatile makes the
     * assignment visible across those threads. Until the worker has run it is null, so callers
     * such as the camera-switch button check it first.
     */
    private volatile QTTVideoStream videoStream;
    private Switch switch_leading;
    private Format format = new SimpleDateFormat("HH:mm:ss");
    /**
     * seekProgress and selectedBitrate hold the snapped seek-bar position and the bitrate step
     * picked in the settings dialog; videocode is that step as received back through EventSeeck;
     * quitId is the user id from the latest EventUserQuit.
     */
    private int seekProgress, selectedBitrate, width, height, videocode, quitId;
    private SeekBar seekBar;
    private List<TalkBean> taklist;
    private List<RecvMsgBean> recvMsglist;
    private List<CarmeListBean> usernamelist;
    /**
     * Participant list taken from the Intent extras. The camera, speaker-grant and broadcast
     * adapters are all built over this same list object, so in-place edits show up after a
     * notifyDataSetChanged. Handlers that change one entry remove it and re-add it at the same
     * index, which keeps list order stable. It is volatile because the field is also read from the
     * chat spinner and the event handlers.
     */
    private volatile List<CarmeListBean> carmeLists;
    private List<CarmeListBean> tvcarmelists;
    private List<CarmeListBean> twocarmelists;
    /**
     * Document lists: fildatLists is what the file dialog shows (top-level entries, or the
     * children of a chosen entry), childfilists holds every non-top-level entry from a refresh,
     * copyfildatLists is the top-level snapshot that the back label restores, and getChildfilists
     * gathers the children of the entry last opened.
     */
    private List<FiledataBean> fildatLists, copyfildatLists, childfilists, getChildfilists;
    private List<String> localnamelist, mytestList;
    private HCSClass hcsClass;
    private AVSClass avsClass;
    private GetLocalPicUtil getLocalPicUtil;
    private MesgchangeUtils mesgchangeUtils;
    private TypechangeUtil typechangeUtil;
    /**
     * Number of times quitConference has run since the last reset. The quit buttons set it to 0
     * and then quit, which raises it to 1, so the onStop that follows finish() sees a non-zero
     * value and does not quit a second time.
     */
    private Integer quitCount = 0;
    private Map<Iterator, Iterator> maps = new HashMap<Iterator, Iterator>();
    private DeleteFilesUtil deleteFilesUtil;
    private List<View> viewlists;
    private int sendMsgToId;
    private FiledataBean selectFileBean;
    private CarmeListBean carmeListBean1;
    private String sendName;
    private IntentFilter intentFilter;
    private NetworkChangeReceive networkChangeReceive;
    private Context context;
    private Button button_carmelisttitle;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private Dialog dialogrequst;
    /**
     * Cleared by quitConference while it holds the GlobalData.videoDataMap lock. The video receive
     * callback reads it under that same lock and drops every frame once it is false, so no frame
     * is written while the maps are being cleared.
     */
    private Boolean isRuning = true;
    /**
     * main_speak is true while no layout has been pushed by someone else; recLayout and a granted
     * lead set it false, and the leading switch refuses to take the lead while it is false. iws
     * toggles between requesting and cancelling speech. isLeading is true while this user holds
     * the lead and gates every requestTransmitLayout call. visibility_Flag and barsVisible track
     * the tap overlay and the title and bottom bars.
     */
    private boolean main_speak = true, speakerOn = true, micOn = true, iws = true, isLeading = false, text = true,
            textview_change = true, visibility_Flag = true,
            autoScreen_flag, layout_flag = false, barsVisible = true;
    private boolean isInit = false;
    private boolean itemchick = true;
    /**
     * True while the three-pane layout is active. When the bars are hidden or restored it decides
     * whether fullScreen or normalScreen resizes the two right-hand panes.
     */
    private boolean threeScreen_flag = false;
    private boolean vedioclick = true; // 判断点击的是不是相机视频控件
    /**
     * Sent as the second argument of every requestTransmitLayout call; the video tab sets it back
     * to 2.
     */
    private char mainWindowType = 2;
    /**
     * Number of panes treated as in use, which drives changSceen: 0 to 2 choose the auto layout
     * and 3 or 4 the three-pane layout. The leading branches turn it into a layout code: 0 or 1
     * gives code 0, 2 gives 11 and 3 gives 1.
     */
    private int recvVideoCount = 1;
    private int MsgCount = 0;
    /**
     * Last layout picked by the toolbar: 0 auto, 1 three panes, 2 one large plus overlay. The
     * video tab resends it as code 0, 1 or 14.
     */
    private int plays = 0; // 几画面
    /**
     * Third argument of requestTransmitLayout: the big-screen button sets it to 1 and a tap on the
     * video frame sets it back to 0.
     */
    private int sendfull;
    /**
     * Copies of GlobalData.recId[0..2] that go into requestTransmitLayout; getlocalids or
     * getmainspeak must refresh them right before a layout request so the server gets the current
     * slots.
     */
    private int id1 = 0, id2 = 0, id3 = 0;
    /**
     * Rendering windows handed over by the QTTVideoWindows callbacks in onResume; the worker
     * thread binds them as display windows of the three receive streams, and quitConference sets
     * them to null.
     */
    private Object renderSurfacetestrighttop, renderSurfacerightbuttom, renderSurfacetestlocal;

    /**
     * currentIndex is the viewer page to reopen on. frameHeight and frameWidth are measured in
     * every global layout pass, and every pane size is derived from them; for example a frame 700
     * px high gives a 3:2 main pane of 700 / 2 * 3 = 1050 px wide (integer division first, so a
     * height of 701 also gives 1050).
     */
    private int currentIndex = 0, frameHeight, frameWidth;
    private GlobalData globalData = null;
    private int audioOutputType = 1; // 1:外放 2:耳机
    private static final String TAG_EXIT = "exit";
    /**
     * Runs on the main thread, because a Handler built without a Looper binds to the thread that
     * creates it, here the activity's. The receive callback, the stream setup thread and the file
     * dialog post here. Every message first re-lays out the panes through changSceen, then acts on
     * its what code: 9 starts all four streams; 0 and 1 set the file dialog header; 2, 3 and 7
     * record a newly bound remote pane; 4 and 6 show a placeholder again; 5 rebuilds the document
     * pager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            changSceen();
            // Sent by the onResume worker after every stream has its windows and codec set, so
            // start() runs on the main thread and only after the streams are fully set up.
            if (msg.what == 9) {
                videoStream.start();
                GlobalData.videoStreamRecv1.start();
                GlobalData.videoStreamRecv2.start();
                GlobalData.videoStreamRecv3.start();
            }

            // Codes 0 and 1 set the same header texts; the refresh label alternates between them
            // through textview_change.
            if (msg.what == 0) {
                textView_right.setText("刷新");
                textView_center.setText("文档库");
                textView_tips.setText("已加载所有文档");
            }

            if (msg.what == 1) {
                textView_right.setText("刷新");
                textView_center.setText("文档库");
                textView_tips.setText("已加载所有文档");
            }
            if (msg.what == 2) {
                // A remote stream was bound to videoStreamRecv1: its media id (an Integer in
                // msg.obj) goes into recId[1], the bottom-right placeholder is hidden and the name
                // from vedioNmaeMap is shown. Code 3 does the same for videoStreamRecv2, recId[2]
                // and the top-right pane; code 7 for videoStreamRecv3, recId[0] and the main pane.
                GlobalData.recId[1] = (int) msg.obj;
                imageView.setVisibility(View.GONE);
                textView_rbname.setText(GlobalData.vedioNmaeMap.get(msg.obj) + "");
                GlobalData.isPlayStream1 = true;

            }
            if (msg.what == 3) {
                GlobalData.recId[2] = (int) msg.obj;
                imageView_rt.setVisibility(View.GONE);
                textView_rtname.setText(GlobalData.vedioNmaeMap.get(msg.obj) + "");
                GlobalData.isPlayStream2 = true;

            }

            if (msg.what == 4) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (msg.what == 5) {
                showviewpager();
            }
            if (msg.what == 6) {
                imageView_rt.setVisibility(View.VISIBLE);
            }
            if (msg.what == 7) {
                GlobalData.recId[0] = (int) msg.obj;
                imageView_other.setVisibility(View.GONE);
                textView_other.setText(GlobalData.vedioNmaeMap.get(msg.obj) + " ");
                GlobalData.isPlayStream3 = true;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_meethouse);
        dataBackImageView=(ImageView)findViewById(R.id.dataBackgroundImage);
        context = this;
        // Takes the lock the video receive callback uses, so the callback sees the reset flag.
        synchronized (GlobalData.videoDataMap) {
            isRuning = true;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //注册广播
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceive = new NetworkChangeReceive();
        getApplication().registerReceiver(networkChangeReceive, intentFilter);
        // Screen pixel size; height is the full height given to large panes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        GlobalData.broadlist = new ArrayList<Integer>();
        // Reads the participant list from the Intent extras under AppClb.NEW_DATA; carmeLists
        // keeps this object, so the adapters built later share it.
        carmeLists = (List<CarmeListBean>) this.getIntent().getExtras().getSerializable(AppClb.NEW_DATA);
        usernamelist = new ArrayList<CarmeListBean>();
        // 设置集合list中第一个为所有人
        usernamelist.add(new CarmeListBean(0, 0, 0, 0, "所有人", 0, 0, 0, 0));
        usernamelist.add(new CarmeListBean(0, 0, 1, 0, "主席和主讲", 0, 0, 0, 0));
        usernamelist.addAll(carmeLists);
        // initall finds the views that allclick wires; showDialog builds the chat dialog that
        // recMsg and the chat label rely on; getmainspeak fills id1..id3 from recId.
        initall();
        allclick();
        showDialog();
        getmainspeak();
        // The server's online count plus this user; for example 4 online in a room capped at 10
        // shows the room name followed by (在线：5/10). onEventMainThread and onEventUserQuit keep
        // the same format.
        GlobalData.curOnlineUserCount = GlobalData.mData.get(GlobalData.clickConfListPosition).getOnlineUsers() + 1;
        textView_online.setText(GlobalData.mData.get(GlobalData.clickConfListPosition).getName() + "(在线：" + GlobalData.curOnlineUserCount + "/" + GlobalData.mData.get(GlobalData.clickConfListPosition).getMaxUser() + ")");
        // Deletes the cached document pages under /sdcard/Addimg so the viewer starts with none;
        // quitConference does the same on exit.
        deletefils();

    }

    /**
     * Creates the helper objects and every list except carmeLists and usernamelist, then finds the
     * views. It must run before allclick and showDialog, which use these fields.
     */
    public void initall() {
        hcsClass = new HCSClass();
        avsClass = new AVSClass();
        getLocalPicUtil = new GetLocalPicUtil();
        mesgchangeUtils = new MesgchangeUtils();
        deleteFilesUtil = new DeleteFilesUtil();
        typechangeUtil = new TypechangeUtil();
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        recvMsglist = new ArrayList<RecvMsgBean>();
        globalData = new GlobalData();
        localnamelist = new ArrayList<>();
        mytestList = new ArrayList<>();
        fildatLists = new ArrayList<>();
        copyfildatLists = new ArrayList<>();
        childfilists = new ArrayList<>();
        getChildfilists = new ArrayList<>();
        tvcarmelists = new ArrayList<CarmeListBean>();
        twocarmelists = new ArrayList<CarmeListBean>();
        viewlists = new ArrayList<View>();
        // The pager adapter wraps viewlists itself; showviewpager refills that same list, so a
        // notifyDataSetChanged is enough to show new pages.
        adapter = new ViewpagerAdapter(viewlists);
        linearLayout_local = (LinearLayout) findViewById(R.id.linnerlayout_local);
        linearLayout_othershow = (RelativeLayout) findViewById(R.id.linnerlayout_othershow);

        linearLayout_buttom = (LinearLayout) findViewById(R.id.linnerlayout_button);
        relativeLayout_title = (RelativeLayout) findViewById(R.id.relative_title);
        linearLayout_righttopshow = (RelativeLayout) findViewById(R.id.linnerlayout_righttopshow);
        linearLayout_diaplay = (RelativeLayout) findViewById(R.id.linnerlayout_display);
        relativeLayout_disp = (RelativeLayout) findViewById(R.id.disp_linnrtlayout);
        // Puts the tap overlay above the video panes.
        relativeLayout_disp.bringToFront();// 设置盖到第一层
        linnerLayout_moren = (RelativeLayout) findViewById(R.id.linnerlayout_moren);
        frameLayout_tv = (FrameLayout) findViewById(R.id.tv_linnerlayout);
        relative_data = (RelativeLayout) findViewById(R.id.relative_data);
        my_fragmentcon = (RelativeLayout) findViewById(R.id.my_fragmentcon);

        // Runs on every layout pass, so frameWidth and frameHeight follow later size changes. Only
        // the first pass sizes the default pane to a centered 3:2 box (frameHeight / 2 * 3 wide,
        // full screen height tall); isInit keeps later passes from resetting a layout chosen since
        // then.
        ViewTreeObserver vto = frameLayout_tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                frameWidth = frameLayout_tv.getMeasuredWidth();
                frameHeight = frameLayout_tv.getHeight();
                if (!isInit) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                    // RelativeLayout.TRUE is -1, so this turns the CENTER_IN_PARENT rule on.
                    p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    linnerLayout_moren.setLayoutParams(p);
                    isInit = true;
                }

            }
        });

        imageView = (ImageView) findViewById(R.id.testimage);
        imageView_rt = (ImageView) findViewById(R.id.testimage_rt);

        imageView_other = (ImageView) findViewById(R.id.imageview_other);

        imageView_iws = (ImageView) findViewById(R.id.image_want);
        imageView_tv = (ImageView) findViewById(R.id.image_move);
        imageView_data = (ImageView) findViewById(R.id.image_data);
        imageView_talk = (ImageView) findViewById(R.id.image_talk);
        imageView_set = (ImageView) findViewById(R.id.image_set);

        imageView_bigscreen = (ImageView) findViewById(R.id.bigscreen_title_imageView);
        button_carmelisttitle = (Button) findViewById(R.id.carmelist_title_imageView);
        imageView_quittalk = (ImageView) findViewById(R.id.quittalk_title_imageView);
        imageView_auto = (ImageView) findViewById(R.id.image_auto);
        imageView_class = (ImageView) findViewById(R.id.image_classcall);
        imageView_more = (ImageView) findViewById(R.id.image_more);
        imageView_carme = (ImageView) findViewById(R.id.image_carme);
        imageView_carmechange = (ImageView) findViewById(R.id.image_carmechange);
        imageView_hear = (ImageView) findViewById(R.id.image_hear);
        imageView_listen = (ImageView) findViewById(R.id.image_listen);

        previewSurface1 = (SurfaceView) findViewById(R.id.video_capture_surface);
        previewSurfacerightbuttom = (SurfaceView) findViewById(R.id.video_rightbuttom_surface);
        previewSurfacerighttop = (SurfaceView) findViewById(R.id.video_righttop_surface);
        // Draws the bottom-right preview surface above the window so it is not hidden under the
        // other surfaces.
        previewSurfacerightbuttom.setZOrderOnTop(true);

        view = (GLSurfaceView) findViewById(R.id.video_surfacet);
        view_rigttop = (GLSurfaceView) findViewById(R.id.SView_test2);
        view_rigtbuttom = (GLSurfaceView) findViewById(R.id.SView_test3);
        textView_rtname = (TextView) findViewById(R.id.textview_rtname);
        textView_rbname = (TextView) findViewById(R.id.textview_rbname);
        textView_other = (TextView) findViewById(R.id.textview_other);
        textView_online = (TextView) findViewById(R.id.methouse_onlinetalk);
        textView_data = (TextView) findViewById(R.id.textview_data);
        textView_iws = (TextView) findViewById(R.id.textview_iws);
        textView_set = (TextView) findViewById(R.id.textview_set);
        textView_tv = (TextView) findViewById(R.id.textview_tv);
        textView_talk = (TextView) findViewById(R.id.textview_talk);
        textView_msgcount = (TextView) findViewById(R.id.textview_msgcount);

    }

    /**
     * Routes taps on the toolbar icons, the tab labels, the title buttons and the video frame to
     * onClick. The want, talk, set and move icons get no listener here; their text labels take the
     * taps.
     */
    public void allclick() {
        imageView_quittalk.setOnClickListener(this);
        imageView_auto.setOnClickListener(this);
        imageView_more.setOnClickListener(this);
        imageView_class.setOnClickListener(this);
        imageView_carme.setOnClickListener(this);
        imageView_carmechange.setOnClickListener(this);
        imageView_listen.setOnClickListener(this);
        imageView_hear.setOnClickListener(this);
        imageView_carmechange.setOnClickListener(this);
        textView_data.setOnClickListener(this);
        textView_talk.setOnClickListener(this);
        textView_tv.setOnClickListener(this);
        textView_set.setOnClickListener(this);
        imageView_bigscreen.setOnClickListener(this);
        frameLayout_tv.setOnClickListener(this);
        textView_iws.setOnClickListener(this);
        textView_tv.setOnClickListener(this);
        textView_data.setOnClickListener(this);

    }

    /**
     * Makes the local-video container fill the parent and bring it to front, shrinking the
     * other-video container to 2x2 px. The new MATCH_PARENT params replace the whole params
     * object, so rules put on the old params do not carry over. showtwo is the mirror image.
     */
    public void showone() {
        linearLayout_othershow.setLayoutParams(new RelativeLayout.LayoutParams(2, 2));
        linearLayout_local.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams paramsl = (RelativeLayout.LayoutParams) linearLayout_local.getLayoutParams();
        paramsl.addRule(RelativeLayout.ABOVE, R.id.linnerlayout_othershow);
        linearLayout_local.bringToFront();
        linearLayout_local.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showtwo() {
        linearLayout_local.setLayoutParams(new RelativeLayout.LayoutParams(2, 2));
        RelativeLayout.LayoutParams paramsl = (RelativeLayout.LayoutParams) linearLayout_othershow.getLayoutParams();
        paramsl.addRule(RelativeLayout.ABOVE, R.id.linnerlayout_local);
        linearLayout_othershow.setVisibility(View.VISIBLE);
        linearLayout_othershow.bringToFront();
        linearLayout_othershow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginUtil eventLoginUtil) {
        twocarmelists.clear();
        twocarmelists.addAll(eventLoginUtil.getUserInfo());
        carmeLists.addAll(twocarmelists);
        if (carmeDialog != null) {
            if (carmeDialog.isShowing()) {
                carmUserAdapetr.notifyDataSetChanged();
            }

        }
        usernamelist.removeAll(carmeLists);
        usernamelist.addAll(carmeLists);
        if (dialog != null) {
            if (dialog.isShowing()) {
                mSpinnerAdapter.notifyDataSetChanged();
            }

        }
        GlobalData.curOnlineUserCount++;
        textView_online.setText(GlobalData.mData.get(GlobalData.clickConfListPosition).getName() + "(在线：" + GlobalData.curOnlineUserCount + "/" + GlobalData.mData.get(GlobalData.clickConfListPosition).getMaxUser() + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserQuit(EventUserQuit eventUserQuit) {
        quitId = eventUserQuit.getUserID();
        int newVideoCount = recvVideoCount - 1;

        for (int i = 0; i < GlobalData.recId.length; i++) {
            if (quitId == GlobalData.recId[i]) {
                GlobalData.recId[i] = 0;
                if (isLeading) {
                    //虽然上面已经修改了recid，但是本地变量还是i，还是相同值。
                    getlocalids();
                    // 多点视频只需要退出一个在视频后，切换布局
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d("recvVideoCount", recvVideoCount + "个");
                    switch (newVideoCount) {
                        case 0: // 满画面大小
                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 1: // 满画面大小
                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 2: // 2+1画面
                            hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 3: // 三画面
                            hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
        // If the leaver's video was playing (play status 1), the receive stream bound to that
        // media id tells which pane to give back: its placeholder is shown again and its busy flag
        // is cleared. The EventNotifyVideoRecvStatus(false) post reaches getReqStatus, which
        // lowers recvVideoCount and re-lays out.
        if (null != GlobalData.playStatusMap.get(quitId)) {
            if (1 == GlobalData.playStatusMap.get(quitId)) {
                if (GlobalData.videoDataMap.get(quitId) == GlobalData.videoStreamRecv1) {
                    closeTV();
                    GlobalData.isPlayStream1 = false;
                }
                if (GlobalData.videoDataMap.get(quitId) == GlobalData.videoStreamRecv2) {
                    closetopTV();
                    GlobalData.isPlayStream2 = false;
                }
                if (GlobalData.videoDataMap.get(quitId) == GlobalData.videoStreamRecv3) {
                    closetopotherTV();
                    GlobalData.isPlayStream3 = false;
                }

                EventBus.getDefault().post(new EventNotifyVideoRecvStatus(false));
            }

        }
        // Iterator.remove deletes entries while walking the list without a
        // ConcurrentModificationException; every entry with the leaver's id is removed from both
        // lists.
        Iterator<CarmeListBean> sListIterator = carmeLists.iterator();
        while (sListIterator.hasNext()) {
            int userID = sListIterator.next().getUserId();
            if (userID == quitId) {
                sListIterator.remove();
            }
        }
        Iterator<CarmeListBean> uListIterator = usernamelist.iterator();
        while (uListIterator.hasNext()) {
            int userID = uListIterator.next().getUserId();
            if (userID == quitId) {
                uListIterator.remove();
            }
        }
        if (carmeDialog != null) {
            if (carmeDialog.isShowing()) {
                carmUserAdapetr.notifyDataSetChanged();
            }

        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                mSpinnerAdapter.notifyDataSetChanged();
            }

        }
        // The broadcast and speaker-grant adapters are refreshed whenever their dialog exists,
        // even when it is hidden.
        if (broadcastDialog != null) {
            broadCastUserAdapetr.notifyDataSetChanged();
        }
        if (getspeakDialog != null) {
            getSpeakserAdapetr.notifyDataSetChanged();
        }

        GlobalData.curOnlineUserCount--;
        textView_online.setText(GlobalData.mData.get(GlobalData.clickConfListPosition).getName() + "(在线：" + GlobalData.curOnlineUserCount + "/" + GlobalData.mData.get(GlobalData.clickConfListPosition).getMaxUser() + ")");
    }

    @Subscribe
    public void onSpeekSatusEvent(EventSpeekStatus event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recMsg(EventMsgUtil eventMsgUtil) {
        recvMsglist.clear();
        recvMsglist.addAll(eventMsgUtil.getRecvMSG());
        if (dialog.isShowing()) {
            MsgCount = 0;
            textView_msgcount.setVisibility(View.GONE);
        } else {
            if (MsgCount == 0) {
                textView_msgcount.setVisibility(View.GONE);
            }
            textView_msgcount.setVisibility(View.VISIBLE);
            MsgCount++;
            textView_msgcount.setText(MsgCount + "");

        }
        if (recvMsglist != null) {
            if (recvMsglist.size() > 0) {
                String sourceName = null;
                String destName = null;
                for (int i = 0; i < carmeLists.size(); i++) {
                    if (carmeLists.get(i).getUserId() == recvMsglist.get(0).getSourceID()) {
                        sourceName = carmeLists.get(i).getUserName();
                    }
                    if (carmeLists.get(i).getUserId() == recvMsglist.get(0).getDestUserID()) {
                        destName = carmeLists.get(i).getUserName();
                    }
                }
                // Recipient ids 0 to 3 are group targets: everyone, chair and speaker, chair, and
                // speaker.
                switch (recvMsglist.get(0).getDestUserID()) { // 显示主持人和主讲
                    case 0:
                        destName = "所有人";
                        break;
                    case 1:
                        destName = "主席和主讲";
                        break;
                    case 2:
                        destName = "主席";
                        break;
                    case 3:
                        destName = "主讲";
                        break;
                    default:
                        break;
                }
                if (GlobalData.myUserID == recvMsglist.get(0).getDestUserID()) {
                    destName = "我";
                }
                talkListAdapter.addData(new TalkBean("", "", sourceName + "对" + destName + "说：" + "\n" + recvMsglist.get(0).getData(), "", TalkListAdapter.RECEIVETEXT));
                recyclerView_talk.setHasFixedSize(true);
                talkListAdapter.notifyDataSetChanged();
                // Scrolls to the newest line, the one just added at the end.
                recyclerView_talk.smoothScrollToPosition(talkListAdapter.getItemCount() - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSeekbardata(EventSeeck eventSeeck) {
        videocode = eventSeeck.getSeekbardata();
        Log.d("seekPro", "" + videocode);
        videoStream.stop();
        videoStream.setCodecParams(10, 320, 240, (videocode - 50) * 1024);
        videoStream.start();

    }

    //活动文档名称，储存到集合显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFiledate(EventFiledataUtil eventFiledataUtil) {
        Log.e("index", eventFiledataUtil.getFiledataBean().getCurIndex() + eventFiledataUtil.getFiledataBean().getFileName());
        if (eventFiledataUtil.getFiledataBean().getCurIndex() == 1 || eventFiledataUtil.getFiledataBean().getCurIndex() == 0) {
            byte[] bytes = typechangeUtil.typechange(eventFiledataUtil.getFiledataBean().getRootID());
            Log.d("butesize", bytes.length + " " + bytes[0]);
            File f = new File("/sdcard/Addimg/" + eventFiledataUtil.getFiledataBean().getLocalFileName() + ".png");
            if (f.exists()) {
                eventFiledataUtil.getFiledataBean().setIsLocalData(true);

            } else {
                eventFiledataUtil.getFiledataBean().setIsLocalData(false);
            }
            if (bytes[0] == 0 && bytes[1] == 0) {
                fildatLists.add(eventFiledataUtil.getFiledataBean());

            } else if (bytes[0] != 0 || bytes[1] != 0) {
                childfilists.add(eventFiledataUtil.getFiledataBean());

            }
            Log.d("ListSIzes", "" + childfilists.size());
            filedataAdapetr.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getname(EventDoladutil eventDoladutil) {
        dataBackImageView.setVisibility(View.GONE);
        selectFileBean = eventDoladutil.getFiledataBean();
        adapter.notifyDataSetChanged();
        showviewpager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recNmaecheck(EventcheckUtil eventcheckUtil) {
        eventcheckUtil.getNamechecked();
        Toast.makeText(context, "文件本地已存在", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReqresult(EventReqDefUtil eventReqDefUtil) {
        eventReqDefUtil.getDefaults();
        Toast.makeText(context, "请求数据失败", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoCount(EventVideocoutUtil eventVideocoutUtil) {

        moreTvBeans = eventVideocoutUtil.getMoreTvBean();
        int id = moreTvBeans.getSourceUserID();
        int count = moreTvBeans.getVideoDeviceCount();
        Log.d("MyUserid", id + " ,,," + count);
        if (count == 0) {
            GlobalData.noCarmemap.put(id, 0);

        } else {
            GlobalData.noCarmemap.put(id, 1);

        }
        for (int i = 0; i < carmeLists.size(); i++) {
            if (carmeLists.get(i).getUserId() == id && count > 1 && count > carmeLists.get(i).getVideoCount()) {
                Log.d("count", "" + carmeLists.get(i).getVideoCount());
                CarmeListBean bean = carmeLists.get(i);
                bean.setVideoCount(count);
                carmeLists.remove(i);
                carmeLists.add(i, bean);
                GlobalData.vedioNmaeMap.put(id, carmeLists.get(i).getUserName());
                GlobalData.vountIdMap.put(id, 1);
            } else if (carmeLists.get(i).getUserId() == id && count < 2) {
                GlobalData.vountIdMap.put(id, 0);
            }
        }
        if (carmeDialog != null) {
            carmUserAdapetr.notifyDataSetChanged();
        }

    }

    // 授权
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bemainspk(EventMainSpkUtil eventMainSpkUtil) {
        MainSpkBean mainSpkBean = eventMainSpkUtil.getMainSpkBean();
        if (mainSpkBean.getLeadingStatus() == 2) {// 被授权
            main_speak = false;
            showtwo();
            closeTV();
            closetopTV();
            closetopotherTV();
            recvVideoCount = 0;
            synchronized (GlobalData.isPlayLocalVideo) {
                GlobalData.isPlayLocalVideo = false;
            }
            synchronized (GlobalData.isPlayStream3) {
                GlobalData.isPlayStream3 = false;
            }
            synchronized (GlobalData.isPlayStream1) {
                GlobalData.isPlayStream1 = false;
            }
            synchronized (GlobalData.isPlayStream2) {
                GlobalData.isPlayStream2 = false;
            }
            // 停止接收所有视频

            for (int i = 0; i < carmeLists.size(); i++) {
                if (carmeLists.get(i).getUserId() == GlobalData.myUserID) {// 重置自己显示视频状态
                    CarmeListBean carmeListBean = carmeLists.get(i);
                    carmeListBean.setCheck(0);
                    carmeLists.remove(i);
                    carmeLists.add(i, carmeListBean);
                }
                if (GlobalData.playStatusMap.containsKey(carmeLists.get(i).getUserId())) {
                    if (null != GlobalData.playStatusMap) {
                        if (1 == GlobalData.playStatusMap.get(carmeLists.get(i).getUserId())) {
                            CarmeListBean bean = carmeLists.get(i);
                            bean.setCheck(0);
                            carmeLists.remove(i);
                            carmeLists.add(i, bean); // 重置显示状态
                            avsClass.requestStopVideo(carmeLists.get(i).getUserId(), carmeLists.get(i).getMediaPassword(), new AVSClass.videoAVSCallback() {
                                @Override
                                public void onVideoResponse(int result, int cmdID, int mediaID) {

                                }
                            });
                        }
                    }

                }
                if (carmeDialog != null) {
                    carmUserAdapetr.notifyDataSetChanged();
                }

            }

        } else {
            main_speak = true;
            for (int i = 0; i < GlobalData.recId.length; i++) {
                GlobalData.recId[i] = 0;
            }
            GlobalData.broadlist.clear();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recLayout(EventLayoutUtil eventLayoutUtil) {
        main_speak = false;// 主讲点关闭;
        layoutBeans = eventLayoutUtil.getLayoutBean();
        int model = layoutBeans.getWindowMode();
        int typemodle = layoutBeans.getMainWindowType();
        recvVideoCount = 0;
        int userId1 = layoutBeans.getVideoUserID1();
        int useId2 = layoutBeans.getVideoUserID2();
        int userId3 = layoutBeans.getVideoUserID3();
        if (userId1 != 0) {
            recvVideoCount = recvVideoCount + 1;
        }
        if (useId2 != 0) {
            recvVideoCount = recvVideoCount + 1;
        }

        if (userId3 != 0) {
            recvVideoCount = recvVideoCount + 1;
        }

        Log.d("layoutlog", model + "aaa," + userId1 + "aaa," + useId2 + "aaa," + userId3);
        closeTV();
        closetopTV();
        closetopotherTV();

        if (typemodle == 4) {
            Toast.makeText(context, "切换", Toast.LENGTH_SHORT).show();
        } else {
            // Stops every user still listed as broadcasting and clears the check mark of every
            // participant, so only the new layout's users end up marked.
            for (int i = 0; i < GlobalData.broadlist.size(); i++) {// 被授权停止所有在广播列表的视频
                for (int j = 0; j < carmeLists.size(); j++) {
                    if (GlobalData.broadlist.get(i) == carmeLists.get(j).getUserId()) {
                        avsClass.requestStopVideo(carmeLists.get(j).getUserId(), carmeLists.get(j).getMediaPassword(), new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });
                    }
                    if (carmeLists.get(j).getUserId() == GlobalData.myUserID) {// 重置自己显示视频状态
                        CarmeListBean beans = carmeLists.get(j);
                        beans.setCheck(0);
                        carmeLists.remove(j);
                        carmeLists.add(j, beans);
                    }
                    CarmeListBean beans = carmeLists.get(j);
                    beans.setCheck(0);
                    carmeLists.remove(j);
                    carmeLists.add(j, beans); // 重置显示状态
                    if (carmeDialog != null) {
                        carmUserAdapetr.notifyDataSetChanged();
                    }
                }
            }
            GlobalData.broadlist.clear();
            GlobalData.broadlist.add(userId1);
            GlobalData.broadlist.add(useId2);
            GlobalData.broadlist.add(userId3);
            // 停止接收
            Log.d("Broadmodel", model + " ");
            // Clearing both maps forgets every media-id-to-pane binding, so the next frame from
            // each requested user claims a pane again.
            synchronized (GlobalData.playStatusMap) {
                GlobalData.playStatusMap.clear();
            }
            synchronized (GlobalData.videoDataMap) {
                GlobalData.videoDataMap.clear();
            }
            synchronized (GlobalData.isPlayLocalVideo) {
                GlobalData.isPlayLocalVideo = false;// 防止主持人打开授权，然后主讲也开起
                showtwo();
            }
            synchronized (GlobalData.isPlayStream3) {
                GlobalData.isPlayStream3 = false;
            }
            synchronized (GlobalData.isPlayStream1) {
                GlobalData.isPlayStream1 = false;
            }
            synchronized (GlobalData.isPlayStream2) {
                GlobalData.isPlayStream2 = false;
            }
            // 被授权开启指定人的视频
            for (int i = 0; i < carmeLists.size(); i++) {
                if (userId1 == carmeLists.get(i).getUserId() || useId2 == carmeLists.get(i).getUserId()
                        || userId3 == carmeLists.get(i).getUserId()) {
                    if (userId1 == GlobalData.myUserID) {
                        showone();
                        synchronized (GlobalData.isPlayLocalVideo) {
                            GlobalData.isPlayLocalVideo = true;
                            GlobalData.isPlayStream3 = false;
                        }
                        int vediopass = carmeLists.get(i).getMediaPassword();
                        GlobalData.playStatusMap.put(carmeLists.get(i).getUserId(), 1);
                        avsClass.requestVideo(carmeLists.get(i).getUserId(), vediopass, new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });

                    } else if (useId2 == GlobalData.myUserID) {
                        showone();
                        synchronized (GlobalData.isPlayLocalVideo) {
                            GlobalData.isPlayLocalVideo = true;
                            GlobalData.isPlayStream3 = false;
                        }
                        int vediopass = carmeLists.get(i).getMediaPassword();
                        GlobalData.playStatusMap.put(carmeLists.get(i).getUserId(), 1);
                        avsClass.requestVideo(carmeLists.get(i).getUserId(), vediopass, new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });

                    } else if (userId3 == GlobalData.myUserID) {
                        showone();
                        synchronized (GlobalData.isPlayLocalVideo) {
                            GlobalData.isPlayLocalVideo = true;
                            GlobalData.isPlayStream3 = false;
                        }
                        int vediopass = carmeLists.get(i).getMediaPassword();
                        GlobalData.playStatusMap.put(carmeLists.get(i).getUserId(), 1);
                        avsClass.requestVideo(carmeLists.get(i).getUserId(), vediopass, new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });

                    } else {
                        int vediopass = carmeLists.get(i).getMediaPassword();
                        GlobalData.playStatusMap.put(carmeLists.get(i).getUserId(), 1);
                        avsClass.requestVideo(carmeLists.get(i).getUserId(), vediopass, new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });

                    }
                    changSceen();
                    CarmeListBean beans = carmeLists.get(i);
                    beans.setCheck(1); // 设置摄像头使用显示状态
                    carmeLists.remove(i);
                    carmeLists.add(i, beans);
                    if (carmeDialog != null) {
                        carmUserAdapetr.notifyDataSetChanged();
                    }

                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getspeak(EventSpeakUtil eventSpeakUtil) {
        SpeakBean bean = eventSpeakUtil.getSpeakBean();
        if (bean.getStatus() == 2) {
            imageView_iws.setImageResource(R.mipmap.wantc);
            textView_iws.setText("取消发言");
            textView_iws.setTextColor(Color.parseColor("#5493c6"));

        } else if (bean.getStatus() == 1) {
            imageView_iws.setImageResource(R.mipmap.wantc);
            textView_iws.setText("等待审批");
            textView_iws.setTextColor(Color.parseColor("#5493c6"));
        } else {
            imageView_iws.setImageResource(R.mipmap.want);
            textView_iws.setText("请求发言");
            textView_iws.setTextColor(Color.parseColor("#454545"));
        }

    }

    // 同意显示画面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getchek(EventIdUtil eventIdUtil) {
        int id = eventIdUtil.getId();
        Log.d("layoutlogID 00", "" + id);
        if (id == GlobalData.myUserID) {
            Log.d("layoutlogID 01", "" + id);
            if (GlobalData.recId[0] != 0) {
                Log.d("layoutlogID 02", "" + id);
                if (GlobalData.recId[1] != 0 && GlobalData.recId[2] != 0) {
                    Log.d("layoutlogID 05", "" + id);
                    Toast.makeText(context, "满了", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("layoutlogID 03", "" + id);
                    int changid = GlobalData.recId[0];
                    GlobalData.videoDataMap.put(changid, null);
                    GlobalData.isPlayStream3 = false;
                    GlobalData.isPlayLocalVideo = true;
                    closetopotherTV();
                    Log.d("layoutlogID 04", "" + changid);
                    if (GlobalData.recId[1] == 0) {
                        Log.d("layoutlogID 1", "" + GlobalData.recId[1]);
                        GlobalData.recId[1] = changid;
                    } else if (GlobalData.recId[1] != 0 && GlobalData.recId[1] != changid) {
                        if (GlobalData.recId[2] == 0) {
                            Log.d("layoutlogID 2", "" + GlobalData.recId[2]);
                            GlobalData.recId[2] = changid;
                        }
                    }
                    GlobalData.recId[0] = GlobalData.myUserID;
                    showone();

                }
            } else {
                Log.d("layoutlogID 06", "" + id);
                GlobalData.recId[0] = GlobalData.myUserID;
                showone();
                GlobalData.isPlayLocalVideo = true;
                GlobalData.isPlayStream3 = false;
            }
        }

        // 把已经在布局里的人去掉
        if (GlobalData.recId[0] == 0 && GlobalData.recId[1] != id && GlobalData.recId[2] != id) {
            GlobalData.recId[0] = id;
        } else if (GlobalData.recId[1] == 0 && GlobalData.recId[0] != id && GlobalData.recId[2] != id) {
            GlobalData.recId[1] = id;
        } else if (GlobalData.recId[2] == 0 && GlobalData.recId[1] != id && GlobalData.recId[0] != id) {
            GlobalData.recId[2] = id;
        }
        getlocalids();
        // 更新摄像头列表用户
        for (int i = 0; i < carmeLists.size(); i++) {
            if (id == carmeLists.get(i).getUserId()) {
                CarmeListBean carmeListBean = carmeLists.get(i);
                carmeListBean.setCheck(1);
                // Ids that are not multiples of 8 are also stored in multVideoMap with their
                // updated check state.
                if ((0 != id % 8)) {
                    GlobalData.multVideoMap.put(id, carmeListBean);
                }
                carmeLists.remove(i);
                carmeLists.add(i, carmeListBean); // 重置显示状态
            }
        }
        // Needs carmUserAdapetr, which exists only once showcarmedialog has run.
        carmUserAdapetr.notifyDataSetChanged();
        // While leading, a progress dialog shows for 500 ms (dismissed from a worker thread) and a
        // layout for one more pane is sent: new count 1 gives code 0, 2 gives 11, 3 gives 1, and 4
        // or more sends nothing.
        if (isLeading) {
            final Dialog dialog = MyDialogs.creatDialog(context, "请求...");
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            }).start();
            synchronized (Integer.valueOf(recvVideoCount)) {
                int newVideoCount = recvVideoCount + 1;
                Log.d("recvVideoCount", recvVideoCount + "个");
                switch (newVideoCount) {
                    case 0: // 满画面大小
                        hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    case 1: // 满画面大小
                        hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    case 2: // 2+1画面
                        hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    case 3: // 三画面
                        hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    default:
                        break;
                }
            }

        }

    }

    // 取消显示画面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getchekid(EventChangeUtil eventChangeUtil) {
        int id = eventChangeUtil.getId();
        Log.d("chechgk", "" + id);
        for (int j = 0; j < GlobalData.recId.length; j++) {
            if (id == GlobalData.recId[j]) { // 如果能找到该id台，则恢复摄像头状态
                GlobalData.recId[j] = 0; // 恢复recid状态
                getlocalids();
            }
            for (int i = 0; i < carmeLists.size(); i++) {
                if (id == carmeLists.get(i).getUserId()) {
                    CarmeListBean carmeListBean = carmeLists.get(i);
                    carmeListBean.setCheck(0);
                    if ((0 != id % 8)) {
                        GlobalData.multVideoMap.put(id, carmeListBean);
                    }
                    carmeLists.remove(i);
                    carmeLists.add(i, carmeListBean); // 重置显示状态
                }
            }

            carmUserAdapetr.notifyDataSetChanged();
            if (isLeading) {
                final Dialog dialog = MyDialogs.creatDialog(context, "请求...");
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).start();// 在视频后，切换布局
                synchronized (Integer.valueOf(recvVideoCount)) {
                    int newVideoCount = recvVideoCount - 1;
                    Log.d("recvVideoCount", recvVideoCount + "个");
                    switch (newVideoCount) {
                        case 0: // 满画面大小
                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 1: // 满画面大小
                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 2: // 2+1画面
                            hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 3: // 三画面
                            hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        default:
                            break;
                    }
                }

            }
        }

    }

    // 说话自动显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getautovedio(EventautovideoUtil eventautovideoUtil) {
        int autovideoid = eventautovideoUtil.getId();
        // 动态显示画面

        if (!GlobalData.isPlayLocalVideo && !GlobalData.isPlayStream3 || !GlobalData.isPlayStream1 || !GlobalData.isPlayStream2) {
            if (main_speak) {
                recvVideoCount = recvVideoCount + 1;
                Log.d("mycount", "" + recvVideoCount);
                changSceen();
            }

            for (int i = 0; i < carmeLists.size(); i++) {
                if (autovideoid == carmeLists.get(i).getUserId()) {
                    CarmeListBean carmeListBeans = carmeLists.get(i);
                    carmeListBeans.setCheck(1);
                    carmeListBeans.setBroad(1);
                    carmeLists.remove(i);
                    carmeLists.add(i, carmeListBeans);
                    Log.e("qaqaqaqaqa", carmeListBeans.toString());
                }
            }
        } else {
            for (int i = 0; i < carmeLists.size(); i++) {
                if (autovideoid == carmeLists.get(i).getUserId()) {
                    CarmeListBean carmeListBeans = carmeLists.get(i);
                    carmeListBeans.setBroad(1);
                    carmeLists.remove(i);
                    carmeLists.add(i, carmeListBeans);
                    Log.e("qaqaqaqaqa", carmeListBeans.toString());
                }
            }
        }

        if (carmeDialog != null) {
            carmUserAdapetr.notifyDataSetChanged();
        }
        if (broadcastDialog != null) {
            broadCastUserAdapetr.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netbreak(EventBreakUtil eventBreakUtil) {
        eventBreakUtil.getBreaks();
        Toast.makeText(context, "网络异常，退出会议室", Toast.LENGTH_LONG).show();
        quitConference();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getReqStatus(EventNotifyVideoRecvStatus recvStatus) {
        if (recvStatus.getStatus()) { // 视频请求成功（全屏状态下，视频退聊无法同步更新ui 画面）
            if (recvVideoCount < 4) {
                recvVideoCount = recvVideoCount + 1;
                changSceen();
            } else {
                Toast.makeText(context, "视频接收上限!", Toast.LENGTH_SHORT).show();
            }
        } else { // 退出视频
            if (recvVideoCount > 0) {
                recvVideoCount = recvVideoCount - 1;
                changSceen();
            }
        }
        Log.d("recvVideoCount", recvVideoCount + "sssssss");
        Log.d("chickcount", threeScreen_flag + "");
        Log.d("chickcount", recvVideoCount + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void broadchange(EventBroChangUtil eventBroChangUtil) {
        BroadchangeBean broadchangeBean = eventBroChangUtil.getBroadchangeBean();
        int broadstatus = broadchangeBean.getBoradcastStatus();
        int id = broadchangeBean.getSourceUserID();
        if (broadstatus == 1) {
            if (isLeading) {
                if (GlobalData.recId[0] != id && GlobalData.recId[1] != id && GlobalData.recId[2] != id) {
                    // A broadcast from this user needs the main slot: if stream 3 is busy and slot
                    // 1 or 2 is free, the user bound to stream 3 moves to that free slot, and then
                    // this user takes slot 0 with the local view.
                    if (id == GlobalData.myUserID) {
                        if (GlobalData.isPlayStream3) {
                            if (GlobalData.recId[1] == 0 || GlobalData.recId[2] == 0) {
                                for (int changid : GlobalData.videoDataMap.keySet()) {
                                    if (GlobalData.videoDataMap.get(changid) == GlobalData.videoStreamRecv3) {
                                        GlobalData.videoDataMap.put(changid, null);
                                        GlobalData.isPlayStream3 = false;
                                        GlobalData.isPlayLocalVideo = true;
                                        closetopotherTV();
                                        if (GlobalData.recId[1] == 0) {
                                            GlobalData.recId[1] = changid;
                                        } else if (GlobalData.recId[1] != 0 && GlobalData.recId[1] != changid) {
                                            if (GlobalData.recId[2] == 0) {
                                                GlobalData.recId[2] = changid;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        GlobalData.recId[0] = GlobalData.myUserID; // 如果是播放自己的视频
                        showone();
                        GlobalData.isPlayLocalVideo = true;
                        GlobalData.isPlayStream3 = false;
                    }
                    // Puts the id into the first empty slot, with the checks keeping one id out of
                    // two slots; the count rises and play status 1 lets its frames through the
                    // receive callback.
                    if (GlobalData.recId[0] == 0 && GlobalData.recId[1] != id && GlobalData.recId[2] != id) {
                        GlobalData.recId[0] = id;
                    } else if (GlobalData.recId[1] == 0 && GlobalData.recId[0] != id && GlobalData.recId[2] != id) {
                        GlobalData.recId[1] = id;
                    } else if (GlobalData.recId[2] == 0 && GlobalData.recId[1] != id && GlobalData.recId[0] != id) {
                        GlobalData.recId[2] = id;
                    }

                    recvVideoCount++;
                    synchronized (GlobalData.playStatusMap) {
                        GlobalData.playStatusMap.put(id, 1);
                    }
                }
                //  把已经在布局里的人去掉
                changSceen();
                getlocalids();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d("recvVideoCount", recvVideoCount + "个");
                // Count to layout code: 0 or 1 panes give 0, 2 give 11 and 3 give 1; any other
                // count sends nothing.
                switch (recvVideoCount) {
                    case 0: // 满画面大小

                        hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;

                    case 1: // 满画面大小

                        hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    case 2: // 2+1画面

                        hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    case 3: // 三画面

                        hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;
                    default:
                        break;
                }
            }

            for (int i = 0; i < carmeLists.size(); i++) {
                if (carmeLists.get(i).getUserId() == id) {

                    CarmeListBean carmeListBean = carmeLists.get(i);
                    carmeListBean.setCheck(1); // 表示已被选择
                    carmeListBean.setBroad(1);
                    carmeLists.remove(i);
                    carmeLists.add(i, carmeListBean);
                }
            }


        } else if (broadstatus == 0) {
            // While leading: one fewer pane is counted, this user's own stop hides the local view,
            // the id's slot is cleared, and after a 500 ms pause the layout for the new count is
            // sent.
            if (isLeading) { // 动态显示画面
                recvVideoCount = recvVideoCount - 1;
                // 停止该用户本地视频接收
                if (id == GlobalData.myUserID) {
                    showtwo();
                    GlobalData.isPlayLocalVideo = false;
                    GlobalData.isPlayStream3 = false;
                }

                if (GlobalData.recId[0] == id) {
                    GlobalData.recId[0] = 0;
                } else if (GlobalData.recId[1] == id) {
                    GlobalData.recId[1] = 0;
                } else if (GlobalData.recId[2] == id) {
                    GlobalData.recId[2] = 0;
                }


                // 把已经在布局里的人去掉
                getlocalids();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                switch (recvVideoCount) {

                    case 0: // 满画面大小

                        hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;

                    case 1:

                        hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;

                    case 2:

                        hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;

                    case 3:

                        hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                        break;

                    default:
                        break;
                }


            }
            // Play status 0 makes the receive callback drop this id's frames from now on.
            synchronized (GlobalData.playStatusMap) {
                GlobalData.playStatusMap.put(id, 0);
            }
            // videolocalMap keys 1 to 3 hold the three receive streams (set in onResume), so
            // comparing them with the id's bound stream tells which pane to clear and whose busy
            // flag to release.
            if (GlobalData.videolocalMap.get(1) == GlobalData.videoDataMap.get(id)) {
                GlobalData.videoDataMap.put(id, null);
                GlobalData.isPlayStream1 = false;
                GlobalData.isPlayStream3 = false;
                closeTV();
            } else if (GlobalData.videolocalMap.get(2) == GlobalData.videoDataMap.get(id)) {
                GlobalData.videoDataMap.put(id, null);
                GlobalData.isPlayStream2 = false;
                closetopTV();
            } else if (GlobalData.videolocalMap.get(3) == GlobalData.videoDataMap.get(id)) {
                GlobalData.videoDataMap.put(id, null);
                GlobalData.isPlayStream3 = false;
                closetopotherTV();
            }
            // Stops the id's video, passing 0 as the password argument.
            avsClass.requestStopVideo(id, 0, new AVSClass.videoAVSCallback() {
                @Override
                public void onVideoResponse(int result, int cmdID, int mediaID) {

                }
            });
            // 接收数量改变后，自动调整其他画面大小
            changSceen();
            for (int i = 0; i < carmeLists.size(); i++) {
                if (carmeLists.get(i).getUserId() == id) {
                    CarmeListBean carmeListBean = carmeLists.get(i);
                    carmeListBean.setCheck(0);
                    carmeListBean.setBroad(0);
                    carmeLists.remove(i);
                    carmeLists.add(i, carmeListBean);
                }
            }
            Log.d("Myscrrs", GlobalData.isPlayLocalVideo + "自己1," + GlobalData.isPlayStream3 + "第三个1////," + GlobalData.isPlayStream1 + "第一个1////," + GlobalData.isPlayStream2 + "第二个1");
        }
        if (carmeDialog != null) {
            carmUserAdapetr.notifyDataSetChanged();
        }
        if (broadcastDialog != null) {
            broadCastUserAdapetr.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A tap on the video frame brings back the bars hidden by the big-screen button
            // (three-pane mode also gets its normal pane heights back) and toggles the overlay on
            // each tap; sendfull goes back to 0.
            case R.id.tv_linnerlayout:
                sendfull = 0;
                if (!barsVisible) {
                    Log.d("chickcount", threeScreen_flag + "");
                    synchronized (Boolean.valueOf(threeScreen_flag)) {
                        if (threeScreen_flag) {
                            normalScreen();
                        }
                    }
                    relativeLayout_title.setVisibility(View.VISIBLE);
                    linearLayout_buttom.setVisibility(View.VISIBLE);
                    barsVisible = true;

                }
                if (visibility_Flag) {
                    relativeLayout_disp.setVisibility(View.VISIBLE);
                    previewSurface1.setZOrderMediaOverlay(true);//设置当前视图上层显示
                    relativeLayout_disp.bringToFront();
                    visibility_Flag = false;
                } else {
                    relativeLayout_disp.setVisibility(View.GONE);
                    previewSurface1.setZOrderMediaOverlay(true);
                    relativeLayout_disp.bringToFront();
                    visibility_Flag = true;
                }
                break;
            // Auto layout: while leading, 0 or 1 panes send code 0 and more send 11.
            case R.id.image_auto:
                autoScreen_flag = true;
                threeScreen_flag = false;
                plays = 0;
                autoScreens();
                Log.d("Switchopen", isLeading + "");
                Log.d("Switchopen", mainWindowType + "");
                if (isLeading) {
                    getlocalids();
                    // 多点视频只需要退出一个在视频后，切换布局
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    switch (recvVideoCount) {
                        case 0: // 全屏
                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;

                        case 1: // 全屏
                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        default:
                            hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                    }
                }
                break;
            // Three-pane layout, sent as code 1 while leading.
            case R.id.image_classcall:
                threeScreen_flag = true;
                autoScreen_flag = false;
                plays = 1;
                if (isLeading) {
                    getlocalids();
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                }
                threeScreem();

                Log.d("Switchopen", mainWindowType + "");
                Log.d("Switchopen", isLeading + "");


                break;
            // One large pane with a corner overlay, sent as code 14 while leading.
            case R.id.image_more:
                threeScreen_flag = false;
                autoScreen_flag = false;
                plays = 2;
                if (isLeading) {
                    getlocalids();
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hcsClass.requestTransmitLayout((char) 14, mainWindowType, (char) sendfull, id1, id2, id3);
                }
                HzHScreen();
                Log.d("Switchopen", mainWindowType + "");
                Log.d("Switchopen", isLeading + "");
                break;
            case R.id.image_carme:
                // layout_flag is true on the document tab, where this icon opens the file library
                // instead of the camera list.
                if (!layout_flag) {
                    if (carmeDialog == null) {
                        showcarmedialog();
                    } else {
                        if (!isFinishing()) {
                            if (!carmeDialog.isShowing()) {
                                carmeDialog.show();
                            }
                        }
                    }
                } else if (layout_flag) {
                    if (filedataDialog == null) {
                        showFileDatadialog();
                    } else {
                        filedataDialog.show();
                    }
                }


                break;

            case R.id.image_carmechange:
                // On the document tab this icon opens the camera list; on the video tab it
                // switches the capture camera once the stream exists.
                if (layout_flag) {
                    if (carmeDialog == null) {
                        showcarmedialog();
                    } else {
                        if (!isFinishing()) {
                            if (!carmeDialog.isShowing()) {
                                carmeDialog.show();
                            }
                        }
                    }
                }

                if (!layout_flag) {
                    if (null != videoStream) {
                        videoStream.switchCamera();
                    }
                }

                break;
            case R.id.image_listen:
                // Only flips GlobalData.is_send_audio_data and micOn, which the microphone payload
                // callback checks before each send.
                if (micOn) {
                    GlobalData.is_send_audio_data = false;
                    imageView_listen.setImageResource(R.mipmap.icon_listenc);
                    micOn = false;
                } else {
                    GlobalData.is_send_audio_data = true;
                    imageView_listen.setImageResource(R.mipmap.icon_listen);
                    micOn = true;
                }
                break;
            case R.id.image_hear:
                if (speakerOn) {
                    QTTAudioEngine.me().enableSpeaker(false);
                    imageView_hear.setImageResource(R.mipmap.icon_hearc);
                    speakerOn = false;
                } else {
                    QTTAudioEngine.me().enableSpeaker(true);
                    imageView_hear.setImageResource(R.mipmap.icon_hear);
                    speakerOn = true;
                }
                break;
            case R.id.textview_iws:
                IwSpeak();

                break;
            case R.id.textview_tv:
                // Returning to the video tab resets the window type to 2 and, while leading,
                // resends the current layout choice: plays 0, 1 and 2 map to codes 0, 1 and 14.
                mainWindowType = 2;
                if (isLeading) {
                    getlocalids();
                    // 多点视频只需要退出一个在视频后，切换布局
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    switch (plays) {
                        case 0: // 满画面大小

                            hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 1: // 三画面

                            hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        case 2: // 1+3画面

                            hcsClass.requestTransmitLayout((char) 14, mainWindowType, (char) sendfull, id1, id2, id3);
                            break;
                        default:
                            break;
                    }
                }
                layoutchange1();
                layout_flag = false;
                imageView_data.setImageResource(R.mipmap.data);
                imageView_tv.setImageResource(R.mipmap.movec);
                imageView_carme.setImageResource(R.drawable.image_carme_selector);
                imageView_carmechange.setImageResource(R.drawable.image_carmechange_selector);

                break;
            case R.id.textview_data:
                imageView_data.setImageResource(R.mipmap.datac);
                imageView_tv.setImageResource(R.mipmap.move);
                imageView_carme.setImageResource(R.mipmap.icon_datafilec);
                imageView_carmechange.setImageResource(R.drawable.image_carme_selector);
                layout_flag = true;
                layoutchange2();
                break;

            case R.id.textview_talk:
                textView_msgcount.setText("");
                textView_msgcount.setVisibility(View.GONE);
                MsgCount = 0;
                // Opening the chat clears the unread badge; recMsg keeps it clear while the dialog
                // stays open.
                dialog.show();
                break;

            case R.id.textview_set:
                if (textsetDialog == null) {
                    showtextsetdialog();
                } else {
                    textsetDialog.show();
                }

                break;

            case R.id.quittalk_title_imageView:
                quitmaindialog = new AlertDialog.Builder(this).create();
                View view = LayoutInflater.from(this).inflate(R.layout.act_alertdialog, null);
                Button button_ensure = (Button) view.findViewById(R.id.button_ensure);
                Button button_sorry = (Button) view.findViewById(R.id.button_sorry);
                button_ensure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the counter to 0 so quitConference raises it to 1, which keeps the
                        // onStop after finish() from quitting again.
                        synchronized (quitCount) {
                            quitCount = 0;
                            quitConference();
                        }
                        quitmaindialog.dismiss();
                    }
                });
                button_sorry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitmaindialog.dismiss();
                    }
                });
                quitmaindialog.setView(view);
                quitmaindialog.show();

                break;
            case R.id.bigscreen_title_imageView:
                // sendfull becomes 1 in every case, but the bars hide only while no layout is
                // pushed (main_speak); in three-pane mode the right-hand panes grow to half the
                // screen height.
                sendfull = 1;
                if (main_speak) {
                    relativeLayout_title.setVisibility(View.GONE);
                    linearLayout_buttom.setVisibility(View.GONE);
                    relativeLayout_disp.setVisibility(View.GONE);
                    visibility_Flag = false;
                    barsVisible = false;
                    synchronized (Boolean.valueOf(threeScreen_flag)) {
                        if (threeScreen_flag) {
                            fullScreen();
                        }
                    }
                }

                break;


        }

    }

    // 主持人点开广播获取主讲权限
    public void getmainspeak() {
        if (GlobalData.isPlayLocalVideo) {
            if (GlobalData.isPlayStream3) {
                if (GlobalData.recId[1] == 0 || GlobalData.recId[2] == 0) {
                    for (int changid : GlobalData.videoDataMap.keySet()) {
                        if (GlobalData.videoDataMap.get(changid) == GlobalData.videoStreamRecv3) {
                            GlobalData.videoDataMap.put(changid, null);
                            GlobalData.isPlayStream3 = false;
                            GlobalData.isPlayLocalVideo = true;
                            closetopotherTV();
                            if (GlobalData.recId[1] == 0) {
                                GlobalData.recId[1] = changid;
                            } else if (GlobalData.recId[1] != 0 && GlobalData.recId[1] != changid) {
                                if (GlobalData.recId[2] == 0) {
                                    GlobalData.recId[2] = changid;
                                }
                            }
                        }
                    }
                }
            } else {
                GlobalData.recId[0] = GlobalData.myUserID;
            }
            id1 = GlobalData.recId[0];
            id2 = GlobalData.recId[1];
            id3 = GlobalData.recId[2];

        } else {
            id1 = GlobalData.recId[0];
            id2 = GlobalData.recId[1];
            id3 = GlobalData.recId[2];
        }
    }

    /**
     * Copies the three layout slots into the values sent by requestTransmitLayout; call it after
     * changing recId and before any layout request.
     */
    public void getlocalids() {
        id1 = GlobalData.recId[0];
        id2 = GlobalData.recId[1];
        id3 = GlobalData.recId[2];
        Log.d("layoutlog", id1 + "ss," + id2 + "ss," + id3);
    }

    /**
     * Builds the chat dialog once; onCreate calls it and later taps only show it. Sending passes
     * the text and the chosen recipient id to TransMess, lists the line with the current HH:mm:ss,
     * scrolls to it and clears the input; empty text is sent and listed as well. The dialog takes
     * 65% of the display width and 80% of its height, so 1920x1080 gives 1248x864.
     */
    private void showDialog() {

        dialog = new AlertDialog.Builder(this).create();
        taklist = new ArrayList<>();
        // 设置线性布局
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        talkListAdapter = new TalkListAdapter(this, taklist);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        viewtalk = LayoutInflater.from(this).inflate(R.layout.act_talk, null);
        dialog.setView(viewtalk);
        button_send = (Button) viewtalk.findViewById(R.id.button_send);
        editText_input = (EditText) viewtalk.findViewById(R.id.edit_input);
        recyclerView_talk = (RecyclerView) viewtalk.findViewById(R.id.talk_RECview);
        recyclerView_talk.setLayoutManager(linearLayoutManager);
        recyclerView_talk.setHasFixedSize(true);
        recyclerView_talk.setAdapter(talkListAdapter);
        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit_textget = editText_input.getText().toString();
                mesgchangeUtils.TransMess(edit_textget, sendMsgToId);
                talkListAdapter.addData(new TalkBean("你对" + sendName + "说：" + edit_textget, format.format(new Date()), "", "", TalkListAdapter.SENDTEXT));
                recyclerView_talk.scrollToPosition(talkListAdapter.getItemCount() - 1);
                editText_input.setText("");
            }
        });
        taklist.clear();
        mspinner = (Spinner) viewtalk.findViewById(R.id.spinner_test);
        mSpinnerAdapter = new MSpinnerAdapter(usernamelist, this);
        mspinner.setAdapter(mSpinnerAdapter);
        mspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Takes the recipient from the chosen list entry; positions 0 and 1 are forced to
                // the group ids 0 and 1 that recMsg decodes.
                sendName = usernamelist.get(position).getUserName();
                sendMsgToId = usernamelist.get(position).getUserId();
                switch (position) {
                    case 0:
                        sendMsgToId = 0;
                        break;
                    case 1:
                        sendMsgToId = 1;
                        break;
                    default:
                        for (CarmeListBean item : carmeLists) {
                            if (usernamelist.get(position).equals(item.getUserName())) {
                                sendMsgToId = item.getUserId();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 设置关闭按钮
        ImageView imageView_talkquit = (ImageView) viewtalk.findViewById(R.id.talkquit_title_imageView);
        imageView_talkquit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置对话框大小
        WindowManager.LayoutParams paramtalk = dialog.getWindow().getAttributes();
        WindowManager windowManagertalk = getWindowManager();
        Display displaytalk = windowManagertalk.getDefaultDisplay();
        paramtalk.width = (int) (displaytalk.getWidth() * 0.65);//定义宽度
        paramtalk.height = (int) (displaytalk.getHeight() * 0.8);//定义高度
        dialog.getWindow().setAttributes(paramtalk);

    }

    /**
     * Builds the camera list over carmeLists. Tapping a participant with more than one camera
     * alternately inserts and removes rows for the extra cameras: camera j gets id userId + j and
     * name name_j, so user 16 with 3 cameras adds 17 name_1 and 18 name_2 just after the user.
     * Rows already in multVideoMap are reused with their check state; new ones are added to the
     * shared maps.
     */
    public void showcarmedialog() {
        carmeDialog = new AlertDialog.Builder(this).create();
        viewcarmedg = LayoutInflater.from(this).inflate(R.layout.act_carmelist, null);
        recyclerView_carmeuser = (RecyclerView) viewcarmedg.findViewById(R.id.carme_rectview);
        linearLayoutManager_carmeuser = new LinearLayoutManager(this);
        recyclerView_carmeuser.setLayoutManager(linearLayoutManager_carmeuser);
        carmUserAdapetr = new CarmUserAdapetr(this, carmeLists);
        recyclerView_carmeuser.setAdapter(carmUserAdapetr);
        recyclerView_carmeuser.setHasFixedSize(true);
        carmUserAdapetr.notifyDataSetChanged();
        carmUserAdapetr.setOnItemClickListener(new CarmUserAdapetr.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, CarmeListBean carmeListBean) {
                int videoCount = carmeListBean.getVideoCount();
                if (videoCount > 1) {
                    if (vedioclick) {
                        tvcarmelists.clear();
                        for (int j = 1; j < videoCount; j++) {
                            carmeListBean1 = new CarmeListBean(carmeListBean.getResult(), carmeListBean.getResponseCmdId(), (carmeListBean.getUserId() + j), carmeListBean.getUserCount(), carmeListBean.getUserName() + "_" + j, carmeListBean.getMediaPassword(), 0, 0, 0);
                            if (GlobalData.multVideoMap.get(carmeListBean.getUserId() + j) == null) {
                                tvcarmelists.add(carmeListBean1);
                                GlobalData.multVideoMap.put(carmeListBean.getUserId() + j, carmeListBean1);
                                GlobalData.vedioNmaeMap.put(carmeListBean.getUserId() + j, carmeListBean.getUserName() + "_" + j);
                                GlobalData.vountIdMap.put(carmeListBean.getUserId() + j, 0);
                            } else {
                                tvcarmelists.add(GlobalData.multVideoMap.get(carmeListBean.getUserId() + j));
                            }
                            vedioclick = true;
                        }
                        carmeLists.addAll(carmeLists.indexOf(carmeListBean) + 1, tvcarmelists);
                        vedioclick = false;
                    } else {
                        // removeAll drops the rows added by the last expand, found by equality
                        // with the entries of tvcarmelists.
                        carmeLists.removeAll(tvcarmelists);
                        vedioclick = true;
                    }
                    recyclerView_carmeuser.setAdapter(carmUserAdapetr);
                    carmUserAdapetr.notifyDataSetChanged();
                }

            }
        });

        Button button_carmelisttitle = (Button) viewcarmedg.findViewById(R.id.carmelist_title_imageView);
        button_carmelisttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carmeDialog.dismiss();
            }
        });
        carmeDialog.setView(viewcarmedg);
        carmeDialog.show();
        WindowManager.LayoutParams params = carmeDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // 60% of the display width and its full height; the other list dialogs size themselves the
        // same way.
        params.width = (int) (display.getWidth() * 0.6);
        params.height = display.getHeight() / 1;
        carmeDialog.getWindow().setAttributes(params);

    }

    /**
     * Builds the settings dialog: bitrate seek bar, speaker-grant and broadcast lists, the leading
     * switch and the save button, which only dismisses.
     */
    public void showtextsetdialog() {
        textsetDialog = new AlertDialog.Builder(this).create();
        viewtextsetdg = LayoutInflater.from(this).inflate(R.layout.act_talkset, null);
        /*
        seekbar应该增加步数显示值，
        如果实在建立控件的时候无法解决，但是拖动之后setprogress在最近的数值上的，
        在这进行判断不同区间的值，进行设置值，
        * */
        seekBar = (SeekBar) viewtextsetdg.findViewById(R.id.seekbar_testset);
        Button button_saveset = (Button) viewtextsetdg.findViewById(R.id.saveset_title_imageView);
        RelativeLayout relativeLayout_shouquan = (RelativeLayout) viewtextsetdg.findViewById(R.id.relative_shoquaun);
        RelativeLayout relativeLayout_broact = (RelativeLayout) viewtextsetdg.findViewById(R.id.relative_broact);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 判断拖动区间
                seekProgress = seekBar.getProgress();
                // Snaps the released position to five steps and picks the matching bitrate: up to
                // 20 gives 256, up to 40 gives 384, up to 60 gives 512, up to 80 gives 768, above
                // 80 gives 1024. Releasing at 47 moves the thumb to 60 and posts 512, which
                // getSeekbardata applies.
                if (seekProgress <= 20) {
                    seekBar.setProgress(20);
                    selectedBitrate = 256;
                } else if (seekProgress > 20 && seekProgress <= 40) {
                    seekBar.setProgress(40);
                    selectedBitrate = 384;
                } else if (seekProgress > 40 && seekProgress <= 60) {
                    seekBar.setProgress(60);
                    selectedBitrate = 512;
                } else if (seekProgress > 60 && seekProgress <= 80) {
                    seekBar.setProgress(80);
                    selectedBitrate = 768;
                } else if (seekProgress > 80) {
                    seekBar.setProgress(100);
                    selectedBitrate = 1024;
                }

                EventBus.getDefault().post(new EventSeeck(selectedBitrate));

            }
        });
        relativeLayout_shouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant and broadcast lists open only for the current leader; others get a
                // toast.
                if (isLeading) {
                    if (getspeakDialog == null) {
                        showSQdialog();
                    } else {
                        getspeakDialog.show();
                    }
                } else {
                    Toast.makeText(TalkHouseActivity.this, "请先获取主讲权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
        relativeLayout_broact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLeading) {
                    if (broadcastDialog == null) {
                        showBCdialog();
                    } else {
                        broadcastDialog.show();
                    }
                } else {
                    Toast.makeText(TalkHouseActivity.this, "请先获取主讲权限", Toast.LENGTH_SHORT).show();
                }

            }
        });

        switch_leading = (Switch) viewtextsetdg.findViewById(R.id.switch_test);
        switch_leading.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Shows a one-second busy dialog, dismissed from a worker thread, whatever the
                // outcome.
                final Dialog scdialog = MyDialogs.creatDialog(context, "请求...");
                scdialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        scdialog.dismiss();
                    }
                }).start();
                // While a pushed layout is in effect (main_speak false) the switch is turned back
                // off and the lead is not requested.
                if (!main_speak) {
                    switch_leading.setChecked(false);
                    Toast.makeText(context, "已经有主讲，暂时不能申请", Toast.LENGTH_SHORT).show();
                } else {
                    // Taking the lead: request it, prepare id1..id3, then send the layout for the
                    // current pane count (0 or 1 gives code 0, 2 gives 11, 3 gives 1). isLeading
                    // is set only after that request.
                    if (isChecked) {
                        iws = false;
                        hcsClass.requestLeading(); // 申请主讲开启
                        getmainspeak();
                        Log.d("recvVideoCount", recvVideoCount + "个");
                        // 主持人进入开启布局
                        switch (recvVideoCount) {

                            case 0: // 满画面大小
                                hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                                break;

                            case 1: // 满画面大小
                                hcsClass.requestTransmitLayout((char) 0, mainWindowType, (char) sendfull, id1, id2, id3);
                                break;

                            case 2: // 2+1画面

                                hcsClass.requestTransmitLayout((char) 11, mainWindowType, (char) sendfull, id1, id2, id3);
                                break;

                            case 3: // 三画面
                                hcsClass.requestTransmitLayout((char) 1, mainWindowType, (char) sendfull, id1, id2, id3);
                                break;

                            default:
                                break;
                        }
                        isLeading = true;
                    } else {
                        isLeading = false;
                        getlocalids();
                        hcsClass.requestAbandonLeading(); // 放弃主讲开启
                    }
                }
            }
        });
        button_saveset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                textsetDialog.dismiss();
            }
        });
        textsetDialog.setView(viewtextsetdg);
        textsetDialog.show();
        WindowManager.LayoutParams parametxtset = textsetDialog.getWindow().getAttributes();
        WindowManager windowManagertextset = getWindowManager();
        Display displaytestset = windowManagertextset.getDefaultDisplay();
        parametxtset.width = (int) (displaytestset.getWidth() * 0.65);
        parametxtset.height = displaytestset.getHeight() / 1;
        textsetDialog.getWindow().setAttributes(parametxtset);
    }

    /**
     * Builds the document library dialog. The right label refreshes: it clears every list and asks
     * for the catalogue, whose callback posts one EventFiledataUtil per entry so getFiledate
     * refills the lists on the main thread. The left label goes back from a child listing to the
     * saved top level, or closes the dialog at top level. Tapping an entry opens its pages in the
     * viewer. The dialog uses 80% of the display width.
     */
    public void showFileDatadialog() {
        filedataDialog = new AlertDialog.Builder(this).create();
        viewfiledatadialog = LayoutInflater.from(this).inflate(R.layout.act_filedata, null);
        filedataDialog.setView(viewfiledatadialog);
        filedataDialog.show();
        textView_left = (TextView) viewfiledatadialog.findViewById(R.id.file_left_textview);
        textView_center = (TextView) viewfiledatadialog.findViewById(R.id.file_centenr_textview);
        textView_right = (TextView) viewfiledatadialog.findViewById(R.id.file_right_textview);
        textView_tips = (TextView) viewfiledatadialog.findViewById(R.id.textview_tips);


        textView_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!itemchick) {
                    fildatLists.removeAll(fildatLists);
                    fildatLists.addAll(copyfildatLists);
                    filedataAdapetr.notifyDataSetChanged();
                    getChildfilists.clear();
                    itemchick = true;

                } else {
                    filedataDialog.dismiss();
                }
            }
        });
        textView_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemchick = true;
                fildatLists.clear();
                copyfildatLists.clear();
                childfilists.clear();
                childfilists.removeAll(childfilists);

                getChildfilists.clear();
                WBSClass wbsClass = new WBSClass();
                wbsClass.requestRefreshCata(new WBSClass.requestRefreshCataCallback() {
                    @Override
                    public void onRefreshCataResponse(int result, int responseCmdId, String rootID, String fileID, String fileName, String localFileName, int fileCount, int filePwd, int curIndex) {
                        EventBus.getDefault().post(new EventFiledataUtil(new FiledataBean(result, responseCmdId, rootID, fileID, fileName, localFileName,
                                fileCount, filePwd, curIndex)));
                    }
                });
                // Alternates between Handler codes 0 and 1 on each refresh; both set the same
                // header texts.
                Message message = new Message();
                if (!textview_change) {
                    message.what = 1;
                    handler.sendMessage(message);
                    textview_change = true;
                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                    textview_change = false;
                }
            }
        });

        filedataAdapetr = new FiledataAdapetr(this, fildatLists);
        recyclerView_filedata = (RecyclerView) viewfiledatadialog.findViewById(R.id.file_recycleview);
        linearLayoutManager_filedata = new LinearLayoutManager(this);
        recyclerView_filedata.setLayoutManager(linearLayoutManager_filedata);
        recyclerView_filedata.setAdapter(filedataAdapetr);
        recyclerView_filedata.setHasFixedSize(true);
        filedataAdapetr.notifyDataSetChanged();
        filedataAdapetr.setOnItemClickListener(new FiledataAdapetr.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, FiledataBean filedataBean) {
                // 显示一级目录
                selectFileBean = fildatLists.get(fildatLists.indexOf(filedataBean));//获取id
                copyfildatLists.clear();
                copyfildatLists.addAll(fildatLists);
                currentIndex = 0;

                // 显示二级目录
                String fileid = fildatLists.get(fildatLists.indexOf(filedataBean)).getFileID();
                Iterator<FiledataBean> iterator = childfilists.iterator();

                while (iterator.hasNext()) {
                    FiledataBean child = iterator.next();
                    String rootid = child.getRootID();
                    if (fileid.equals(rootid)) {
                        getChildfilists.add(child);
                        fildatLists.removeAll(fildatLists);
                        fildatLists.addAll(fildatLists.indexOf(filedataBean) + 1, getChildfilists);
                        itemchick = false;
                    }
                }

                filedataAdapetr.notifyDataSetChanged();
                showviewpager();
            }
        });


        WindowManager.LayoutParams params = filedataDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.8);
        params.height = display.getHeight() / 1;
        filedataDialog.getWindow().setAttributes(params);
    }

    /**
     * Speaker-grant list over carmeLists, opened from settings by the leader.
     */
    public void showSQdialog() {
        getspeakDialog = new AlertDialog.Builder(this).create();
        viewSQdialog = LayoutInflater.from(this).inflate(R.layout.act_getspeaklist, null);
        recyclerView_SQ = (RecyclerView) viewSQdialog.findViewById(R.id.getspeak_rectview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_SQ.setLayoutManager(mLayoutManager);
        // 设置适配器
        getSpeakserAdapetr = new GetSpeakserAdapetr(context, carmeLists);
        recyclerView_SQ.setAdapter(getSpeakserAdapetr);
        recyclerView_SQ.setHasFixedSize(true);
        getSpeakserAdapetr.notifyDataSetChanged();
        ImageView imageView_getspeaklisttitle = (ImageView) viewSQdialog.findViewById(R.id.getspeaklist_title_imageView);
        imageView_getspeaklisttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getspeakDialog.dismiss();
            }
        });
        getspeakDialog.setView(viewSQdialog);
        getspeakDialog.show();
        WindowManager.LayoutParams params = getspeakDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.6);
        params.height = display.getHeight() / 1;
        getspeakDialog.getWindow().setAttributes(params);
    }

    /**
     * Broadcast list over carmeLists, opened from settings by the leader; broadchange and the quit
     * and speaker events refresh it while the dialog exists.
     */
    public void showBCdialog() {
        broadcastDialog = new AlertDialog.Builder(this).create();
        viewbroadcastdialog = LayoutInflater.from(this).inflate(R.layout.act_broadcastlist, null);
        recyclerView_broadcast = (RecyclerView) viewbroadcastdialog.findViewById(R.id.broadcast_rectview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_broadcast.setLayoutManager(mLayoutManager);
        // 设置适配器
        broadCastUserAdapetr = new BroadCastUserAdapetr(context, carmeLists);
        recyclerView_broadcast.setAdapter(broadCastUserAdapetr);
        recyclerView_broadcast.setHasFixedSize(true);
        broadCastUserAdapetr.notifyDataSetChanged();
        ImageView imageView_broadcastlisttitle = (ImageView) viewbroadcastdialog.findViewById(R.id.broadcastlist_title_imageView);
        imageView_broadcastlisttitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                broadcastDialog.dismiss();
            }
        });
        broadcastDialog.setView(viewbroadcastdialog);
        broadcastDialog.show();
        WindowManager.LayoutParams params = broadcastDialog.getWindow().getAttributes();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        params.width = (int) (display.getWidth() * 0.6);
        params.height = display.getHeight() / 1;
        broadcastDialog.getWindow().setAttributes(params);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mReceiver,filter);

        final SurfaceHolder holder = previewSurface1.getHolder();
        SurfaceHolder holderrighttop = previewSurfacerighttop.getHolder();
        SurfaceHolder holderrightbuttom = previewSurfacerightbuttom.getHolder();
        holderrighttop.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holderrightbuttom.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        new com.brilarel.sdk.video.QTTVideoWindows(view, previewSurface1,
                new com.brilarel.sdk.video.QTTVideoWindows.VideoWindowListener() {
                    public void onVideoRenderingSurfaceReady(com.brilarel.sdk.video.QTTVideoWindows vw,
                                                             SurfaceView surface) {
                        renderSurfacetestlocal = vw;

                    }

                    public void onVideoRenderingSurfaceDestroyed(com.brilarel.sdk.video.QTTVideoWindows vw) {

                    }

                    public void onVideoPreviewSurfaceReady(com.brilarel.sdk.video.QTTVideoWindows vw,
                                                           SurfaceView surface) {
                    }

                    public void onVideoPreviewSurfaceDestroyed(com.brilarel.sdk.video.QTTVideoWindows vw) {

                    }
                });
        new com.brilarel.sdk.video.QTTVideoWindows(view_rigttop, previewSurfacerighttop,
                new com.brilarel.sdk.video.QTTVideoWindows.VideoWindowListener() {
                    public void onVideoRenderingSurfaceReady(com.brilarel.sdk.video.QTTVideoWindows vw,
                                                             SurfaceView surface) {
                        renderSurfacetestrighttop = vw;

                    }

                    public void onVideoRenderingSurfaceDestroyed(com.brilarel.sdk.video.QTTVideoWindows vw) {

                    }

                    public void onVideoPreviewSurfaceReady(com.brilarel.sdk.video.QTTVideoWindows vw,
                                                           SurfaceView surface) {
                    }

                    public void onVideoPreviewSurfaceDestroyed(com.brilarel.sdk.video.QTTVideoWindows vw) {

                    }
                });
        new com.brilarel.sdk.video.QTTVideoWindows(view_rigtbuttom, previewSurfacerightbuttom,
                new com.brilarel.sdk.video.QTTVideoWindows.VideoWindowListener() {
                    public void onVideoRenderingSurfaceReady(com.brilarel.sdk.video.QTTVideoWindows vw,
                                                             SurfaceView surface) {
                        renderSurfacerightbuttom = vw;
                    }

                    public void onVideoRenderingSurfaceDestroyed(com.brilarel.sdk.video.QTTVideoWindows vw) {

                    }

                    public void onVideoPreviewSurfaceReady(com.brilarel.sdk.video.QTTVideoWindows vw,
                                                           SurfaceView surface) {
                    }

                    public void onVideoPreviewSurfaceDestroyed(com.brilarel.sdk.video.QTTVideoWindows vw) {

                    }
                });
        // Engine and stream setup runs off the main thread. It reads the rendering window fields
        // after its 1 s pause; a field not yet set by its callback is bound as null.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final AVSClass avsClass = new AVSClass();
                ByteBuffer audioRecvDataBuffer = ByteBuffer.allocateDirect(2048);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // GlobalData.is_qttengine_init keeps engine init to once per process; the receive
                // streams made here are replaced a few lines below on every onResume.
                if (!GlobalData.is_qttengine_init) {
                    try {
                        com.brilarel.sdk.QTTAudioEngine.me().init(context, "YOUR_QTT_APP_KEY");
                        GlobalData.is_qttengine_init = true;
                    } catch (QTTException e) {
                        e.printStackTrace();
                    }
                    GlobalData.videoStreamRecv1 = QTTAudioEngine.me().createVideoStream();
                    GlobalData.videoStreamRecv2 = QTTAudioEngine.me().createVideoStream();
                    GlobalData.videoStreamRecv3 = QTTAudioEngine.me().createVideoStream();
                }
                com.brilarel.sdk.QTTAudioEngine.me().enableSpeaker(true);//使用扬声器播放音频流
                com.brilarel.sdk.QTTAudioEngine.me().setMicCodecParams("speex", 1, 8000, 32000);//设置声音采样参数
                com.brilarel.sdk.QTTAudioEngine.me().setMicPayloadCallback(new PayloadCallback() {
                    @Override
                    public void onPayloadBuffer(byte[] buffer, int length, int mark, int ts, Object userdata) {

                        // Microphone frames are sent only when both the mute button state and the
                        // global send flag allow it.
                        if (micOn) {
                            if (GlobalData.is_send_audio_data)
                                avsClass.sendAudioData(buffer, length, mark, ts, userdata);

                        } else {
                            if (GlobalData.is_send_audio_data) {
                            }
                        }
                    }
                }, null);

                com.brilarel.sdk.QTTAudioStream audioStream = com.brilarel.sdk.QTTAudioEngine.me().createStream();//创建音频流，此处是发送
                audioStream.setCodecParams("speex", 1, 8000, 32000);
                audioStream.start();


                // Receive stream 1 draws into the bottom-right window, stream 2 into the top-right
                // and stream 3 into the main window; the capture stream only previews on
                // previewSurface1 and draws no remote video.
                videoStream = QTTAudioEngine.me().createVideoStream();
                videoStream.switchCamera();
                GlobalData.videoStreamRecv1 = QTTAudioEngine.me().createVideoStream();
                GlobalData.videoStreamRecv2 = QTTAudioEngine.me().createVideoStream();
                GlobalData.videoStreamRecv3 = QTTAudioEngine.me().createVideoStream();

                videoStream.setPreviewWindow(previewSurface1);
                videoStream.setDisplayWindow(null);
                GlobalData.videoStreamRecv1.setPreviewWindow(null);
                GlobalData.videoStreamRecv1.setDisplayWindow(renderSurfacerightbuttom);
                GlobalData.videoStreamRecv2.setPreviewWindow(null);
                GlobalData.videoStreamRecv2.setDisplayWindow(renderSurfacetestrighttop);
                GlobalData.videoStreamRecv3.setPreviewWindow(null);
                GlobalData.videoStreamRecv3.setDisplayWindow(renderSurfacetestlocal);
                videoStream.setCodecParams(10f, 320, 240, 210944);//设置视频采样参数
                videoStream.setRotation(90);

                videoStream.setSendRecvMode(QTTAudioEngine.SEND_RECV);
                GlobalData.videoStreamRecv1.setSendRecvMode(QTTAudioEngine.RECV_ONLY);
                GlobalData.videoStreamRecv2.setSendRecvMode(QTTAudioEngine.RECV_ONLY);
                GlobalData.videoStreamRecv3.setSendRecvMode(QTTAudioEngine.RECV_ONLY);

                // Index 0 is the capture stream and 1 to 3 the receive streams; broadchange
                // compares against entries 1 to 3 to find a pane.
                GlobalData.videolocalMap.put(0, videoStream);
                GlobalData.videolocalMap.put(1, GlobalData.videoStreamRecv1);
                GlobalData.videolocalMap.put(2, GlobalData.videoStreamRecv2);
                GlobalData.videolocalMap.put(3, GlobalData.videoStreamRecv3);

                videoStream.setPayloadCallback(new PayloadCallback() {
                    @Override
                    public void onPayloadBuffer(byte[] buffer, int length, int mark,
                                                int ts, Object userdata) {
                        /**********把得到的数据帧上传到服务器,ui层可不做处理*************/
                        avsClass.sendVideoData(buffer, length, mark, ts, userdata);
                    }
                }, null);

                avsClass.setRecvVideoByteBuf(null, new AVSClass.videoDataCallback() {
                    /**********得到的视频在此处调
                     *当有多个视频进入会议室，有多少个QTTVideoStream实例,只需要调用相应的
                     * QTTVideoStream.write修改，每个QTTVideoStream绑定一个SurfaceView
                     *可显示*************/
                    /**响应回调的代码在异步线程中执行，不要在此处做UI处理***
                     *
                     */
                    @Override
                    public void onVideoDataRecv(int mediaID, byte[] buffer, int length, int mark, int ts) {
                        Log.e("onVideoDataRec", mediaID + "");

                        // Runs on the SDK's thread under the videoDataMap lock. Frames are dropped
                        // while quitting, for this user's own media id, and for ids whose play
                        // status is 0; ids missing from playStatusMap pass. A known id is written
                        // to its bound stream. A new id claims the first free pane: stream 3 (only
                        // while the local view is off), then stream 1, then stream 2, and the
                        // Handler is told with code 7, 2 or 3. When all are busy the frame is
                        // dropped.
                        synchronized (GlobalData.videoDataMap) {
                            if (isRuning == false) {
                                return;
                            }
                            QTTVideoStream videoStreamTmp = null;
                            //如果不是指定id视频不播放，不是自己的视频或者请求了才播
                            if (mediaID == GlobalData.myUserID || (GlobalData.playStatusMap.containsKey(mediaID) && null != GlobalData.playStatusMap && 0 == GlobalData.playStatusMap.get(mediaID))) {
                                return;
                            }
                            videoStreamTmp = GlobalData.videoDataMap.get(mediaID);
                            if (null != videoStreamTmp) {
                                Log.e("onVideoDataRec", mediaID + "(videoStreamTmp = GlobalData.videoDataMap.get(mediaID)) != null");
                                videoStreamTmp.writePayload(buffer, 0, length);
                            } else {

                                // For example, the first frame from user 25 with the local view
                                // off binds 25 to stream 3, and message 7 puts 25 into recId[0] on
                                // the main thread.
                                if (!GlobalData.isPlayStream3 && !GlobalData.isPlayLocalVideo) {

                                    Log.e("onVideoDataRecv3", mediaID + "!GlobalData.isPlayStream3");
                                    GlobalData.videoStreamRecv3.writePayload(buffer, 0, length);
                                    GlobalData.videoDataMap.put(mediaID, GlobalData.videoStreamRecv3);
                                    synchronized (GlobalData.isPlayStream3) {
                                        GlobalData.isPlayStream3 = true;
                                    }
                                    Message message = new Message();
                                    message.what = 7;
                                    message.obj = mediaID;
                                    handler.sendMessage(message);
                                } else if (!GlobalData.isPlayStream1) {

                                    Log.e("onVideoDataRecv1", mediaID + "!GlobalData.isPlayStream1" + GlobalData.isPlayStream1 + Thread.currentThread().getId());
                                    GlobalData.videoStreamRecv1.writePayload(buffer, 0, length);
                                    GlobalData.videoDataMap.put(mediaID, GlobalData.videoStreamRecv1);
                                    synchronized (GlobalData.isPlayStream1) {
                                        GlobalData.isPlayStream1 = true;
                                    }
                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = mediaID;
                                    handler.sendMessage(message);
                                } else if (!GlobalData.isPlayStream2) {

                                    Log.e("onVideoDataRecv2", mediaID + "!GlobalData.isPlayStream2");
                                    GlobalData.videoStreamRecv2.writePayload(buffer, 0, length);
                                    GlobalData.videoDataMap.put(mediaID, GlobalData.videoStreamRecv2);
                                    synchronized (GlobalData.isPlayStream2) {
                                        GlobalData.isPlayStream2 = true;
                                    }
                                    Message message = new Message();
                                    message.what = 3;
                                    message.obj = mediaID;
                                    handler.sendMessage(message);
                                }


                            }

                        }

                    }
                });
                avsClass.setRecvAudioByteBuf(audioRecvDataBuffer, new AVSClass.audioDataCallback() {
                    @Override
                    public void onAudioDataRecv(int mediaID, byte[] buffer, int length) {
                        // Incoming audio goes to the stream registered for the media id in
                        // audioDataMap; audio with no registered stream is dropped.
                        QTTAudioStream audioStreamRecv = null;
                        synchronized (GlobalData.audioDataMap) {
                            audioStreamRecv = GlobalData.audioDataMap.get(mediaID);
                        }
                        if (null != audioStreamRecv) {
                            audioStreamRecv.writePayload(buffer, 0, length);
                        }
                    }
                });
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
                AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Picks the starting route: Bluetooth A2DP turns on SCO and turns the speakerphone
                // off, a wired headset turns it off and sets audioOutputType 2, and otherwise type
                // 1 is kept with the routing left as is.
                if (am.isBluetoothA2dpOn()) {  //监听蓝牙耳机
                    am.setWiredHeadsetOn(false);
                    am.setSpeakerphoneOn(false);
                    am.setBluetoothScoOn(true);
                } else if (am.isWiredHeadsetOn()) { //监听手机耳机
                    System.out.println("11111111111111111111111111111111113333");
                    audioOutputType = 2;
                    am.setWiredHeadsetOn(true);
                    am.setSpeakerphoneOn(false);
                    am.setBluetoothScoOn(false);
                } else {
                    System.out.println("111111111111111111111111111111111144444");
                    audioOutputType = 1;

                }
            }

        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        synchronized (quitCount) {
            if (0 == quitCount) {
                quitConference();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getApplication().unregisterReceiver(networkChangeReceive);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            quitmaindialog = new AlertDialog.Builder(this).create();
            View view = LayoutInflater.from(this).inflate(R.layout.act_alertdialog, null);
            Button button_ensure = (Button) view.findViewById(R.id.button_ensure);
            Button button_sorry = (Button) view.findViewById(R.id.button_sorry);
            button_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    synchronized (quitCount) {
                        quitCount = 0;
                        quitConference();
                    }
                    quitmaindialog.dismiss();
                }
            });
            button_sorry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitmaindialog.dismiss();
                }
            });
            quitmaindialog.setView(view);
            quitmaindialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tear-down order: isRuning goes false under the videoDataMap lock first, so the receive
     * callback stops writing before the maps are cleared. Then the capture stream is stopped and
     * freed, the server is told, and the shared maps, counters and flags are reset, with the local
     * view flag left true. Pending Handler messages are removed, so no queued UI update runs after
     * this. A held lead is abandoned with its slots cleared. Finally cached pages are deleted and
     * the activity finishes.
     */
    private void quitConference() {
        synchronized (quitCount) {
            quitCount++;
        }
        synchronized (GlobalData.videoDataMap) {
            isRuning = false;
        }
        if (videoStream != null) {
            videoStream.stop();
            videoStream.free();
        }
        hcsClass.quitConference();
        synchronized (GlobalData.videolocalMap) {
            GlobalData.videolocalMap.clear();
        }
        synchronized (GlobalData.autoVideoMap) {
            GlobalData.autoVideoMap.clear();
        }

        synchronized (GlobalData.videoDataMap) {
            GlobalData.videoDataMap.clear(); //视频videoStream数据
            //清除已经bind的视频mediaId和QTTvideostream对应关系
        }
        GlobalData.vountIdMap.clear();
        GlobalData.curOnlineUserCount = 0;
        GlobalData.noCarmemap.clear();
        GlobalData.vedioNmaeMap.clear();
        GlobalData.isPlayStream1 = false;
        GlobalData.isPlayStream2 = false;
        GlobalData.isPlayStream3 = false;
        GlobalData.isPlayLocalVideo = true; //本机视频播放
        closeTV();
        closetopTV();
        closetopotherTV();
        synchronized (GlobalData.flaglogin) {
            GlobalData.flaglogin = false; // 退出会议室重置标志发射器
        }
        synchronized (GlobalData.flaglogin_onssEvent) {
            GlobalData.flaglogin_onssEvent = false;
        }
        videoExecutorService = null;
        previewSurface1 = null;

        renderSurfacerightbuttom = null;
        renderSurfacetestrighttop = null;
        renderSurfacetestlocal = null;
        handler.removeCallbacksAndMessages(null);
        if (isLeading == true) {
            for (int i = 0; i < GlobalData.recId.length; i++) {
                GlobalData.recId[i] = 0;
            }
            id3 = 0;
            id2 = 0;
            id1 = 0;
            hcsClass.requestAbandonLeading(); // 放弃主讲开启
            isLeading = false;
        }
        GlobalData.broadlist.clear();
        carmeLists.clear();
        deletefils();
        finish();
    }

    /**
     * Lays out up to two panes. With neither the local view nor stream 3 showing, a single remote
     * stream gets a centered 3:2 pane, two remote streams split the width, and none leaves the
     * default pane centered. Otherwise the default pane shares the width with whichever remote
     * pane is busy. Unused panes shrink to 1x1 px; for example frameWidth 1920 gives two 960 px
     * halves.
     */
    public void autoScreens() {

        linearLayout_diaplay.setVisibility(View.VISIBLE);
        linearLayout_righttopshow.setVisibility(View.VISIBLE);
        if (!GlobalData.isPlayLocalVideo && !GlobalData.isPlayStream3) {
            if (!GlobalData.isPlayLocalVideo && !GlobalData.isPlayStream3) {
                if (GlobalData.isPlayStream1 && !GlobalData.isPlayStream2) {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    linearLayout_diaplay.setLayoutParams(p);
                    linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                    linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));

                } else if (GlobalData.isPlayStream2 && !GlobalData.isPlayStream1) {
                    linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                    linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    linearLayout_righttopshow.setLayoutParams(p);
                } else if (GlobalData.isPlayStream1 && GlobalData.isPlayStream2) {
                    linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                    linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth / 2, height));
                    linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth / 2, height));
                    RelativeLayout.LayoutParams paramDC = (RelativeLayout.LayoutParams) linearLayout_righttopshow.getLayoutParams();
                    paramDC.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_display);//设置第一层与第二层的间距右边距
                } else {
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                    p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    linnerLayout_moren.setLayoutParams(p);
                    linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                    linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                }
            }
        } else if (GlobalData.isPlayStream1) {
            linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth / 2, height));
            linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth / 2, height));
            RelativeLayout.LayoutParams paramDC = (RelativeLayout.LayoutParams) linearLayout_diaplay.getLayoutParams();
            paramDC.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
            linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        } else if (GlobalData.isPlayStream2) {
            linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth / 2, height));
            linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(frameWidth / 2, height));
            RelativeLayout.LayoutParams paramDCT = (RelativeLayout.LayoutParams) linearLayout_righttopshow.getLayoutParams();
            paramDCT.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        } else {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
            p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            linnerLayout_moren.setLayoutParams(p);
            linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
            linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
        }
        text = true;
        imageView_class.setImageResource(R.mipmap.icon_class);
        imageView_more.setImageResource(R.mipmap.icon_more);
        imageView_auto.setImageResource(R.mipmap.icon_autoc);

    }

    /**
     * Three panes: one full-height 3:2 pane on the left and two stacked on its right, each
     * frameHeight / 2 - 2 high with 4 px gaps; frameHeight 800 gives a 1200 px wide main pane and
     * 1200x398 side panes. With only remote streams the big pane is the stream 1 pane, or the
     * stream 2 pane when only it is busy; in every other case it is the default pane. Placeholder
     * margins reset to 0.
     */
    public void threeScreem() {

        linearLayout_righttopshow.setVisibility(View.VISIBLE);
        linearLayout_diaplay.setVisibility(View.VISIBLE);
        Log.d("three_screen", GlobalData.isPlayLocalVideo+","+GlobalData.isPlayStream3+"////,"+GlobalData.isPlayStream1+"////,"+GlobalData.isPlayStream2);
        if (!GlobalData.isPlayStream3&&!GlobalData.isPlayLocalVideo) {
            if (GlobalData.isPlayStream1) {
                Log.d("three_screen", "1111you");
                RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                defaultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                linearLayout_diaplay.setLayoutParams(defaultParams);

                RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
                rtParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_display);
                rtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                rtParams.leftMargin = 4;
                rtParams.bottomMargin = 4;
                linearLayout_righttopshow.setLayoutParams(rtParams);

                RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
                pts.leftMargin = 0;
                pts.topMargin = 0;
                imageView_rt.setLayoutParams(pts);

                RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
                rbParams.topMargin = 4;
                rbParams.leftMargin = 4;
                rbParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_display);
                rbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
                linnerLayout_moren.setLayoutParams(rbParams);
            } else if (GlobalData.isPlayStream2&&!GlobalData.isPlayStream1) {
                Log.d("three_screen", "2222youshang");

                RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                defaultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                linearLayout_righttopshow.setLayoutParams(defaultParams);

                RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
                rtParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_righttopshow);
                rtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                rtParams.leftMargin = 4;
                rtParams.bottomMargin = 4;
                linnerLayout_moren.setLayoutParams(rtParams);

                RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
                rbParams.topMargin = 4;
                rbParams.leftMargin = 4;
                rbParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_righttopshow);
                rbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
                linearLayout_diaplay.setLayoutParams(rbParams);



                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ps.leftMargin = 0;
                ps.topMargin = 0;
                imageView.setLayoutParams(ps);
            } else { // 12同等设置
                Log.d("three_screen", "3333bendisuoyou");
                RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                defaultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
                linnerLayout_moren.setLayoutParams(defaultParams);

                RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
                rtParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);
                rtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
                rtParams.leftMargin = 4;
                rtParams.bottomMargin = 4;
                linearLayout_righttopshow.setLayoutParams(rtParams);

                RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
                pts.leftMargin = 0;
                pts.topMargin = 0;
                imageView_rt.setLayoutParams(pts);

                RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
                rbParams.topMargin = 4;
                rbParams.leftMargin = 4;
                rbParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);
                rbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
                linearLayout_diaplay.setLayoutParams(rbParams);

                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ps.leftMargin = 0;
                ps.topMargin = 0;
                imageView.setLayoutParams(ps);
            }

        }else {
            Log.d("three_screen", "0ben");
            RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
            defaultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
            linnerLayout_moren.setLayoutParams(defaultParams);

            RelativeLayout.LayoutParams rtParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
            rtParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);
            rtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
            rtParams.leftMargin = 4;
            rtParams.bottomMargin = 4;
            linearLayout_righttopshow.setLayoutParams(rtParams);

            RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
            pts.leftMargin = 0;
            pts.topMargin = 0;
            imageView_rt.setLayoutParams(pts);

            RelativeLayout.LayoutParams rbParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 2 - 2);
            rbParams.topMargin = 4;
            rbParams.leftMargin = 4;
            rbParams.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);
            rbParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            linearLayout_diaplay.setLayoutParams(rbParams);

            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            ps.leftMargin = 0;
            ps.topMargin = 0;
            imageView.setLayoutParams(ps);
        }
        text = false;
        imageView_more.setImageResource(R.mipmap.icon_more);
        imageView_auto.setImageResource(R.mipmap.incon_auto);
        imageView_class.setImageResource(R.mipmap.icon_classc);

    }

    /**
     * One large centered 3:2 pane with a square frameHeight / 2 overlay pinned to its bottom-right
     * corner, brought to front so it draws over the large pane; frameHeight 800 gives a 400x400
     * overlay. The large pane is the stream 1 or stream 2 pane when only remote video plays, and
     * otherwise the default pane, with the overlay showing stream 2 only when stream 1 is idle.
     */
    public void HzHScreen() {
        linearLayout_diaplay.setVisibility(View.VISIBLE);
        getWindow().getWindowManager().getDefaultDisplay().getWidth();
        if (!GlobalData.isPlayLocalVideo && !GlobalData.isPlayStream3) {
            if (GlobalData.isPlayStream1) {
                linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                linearLayout_diaplay.setLayoutParams(p);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameHeight / 2, frameHeight / 2);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linnerlayout_display);// 参照控件的右上角bottom
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linnerlayout_display);
                params.leftMargin = 4;
                params.topMargin = 4;
                linearLayout_righttopshow.setLayoutParams(params);
                linearLayout_righttopshow.bringToFront();
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
                ps.leftMargin = 4;
                ps.topMargin = 4;
                imageView_rt.setLayoutParams(ps);

            } else if (GlobalData.isPlayStream2) {

                linnerLayout_moren.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                linearLayout_righttopshow.setLayoutParams(p);// 设置右上
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameHeight / 2, frameHeight / 2);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linnerlayout_righttopshow);// 参照控件的右上角bottom
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linnerlayout_righttopshow);
                params.leftMargin = 4;
                params.topMargin = 4;
                linearLayout_diaplay.setLayoutParams(params);
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ps.leftMargin = 4;
                ps.topMargin = 4;
                imageView.setLayoutParams(ps);
                linearLayout_diaplay.bringToFront();

            } else {
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
                p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                linnerLayout_moren.setLayoutParams(p);
                linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameHeight / 2, frameHeight / 2);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linnerlayout_moren);// 参照控件的右上角bottom
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linnerlayout_moren);
                params.leftMargin = 4;
                params.topMargin = 4;
                linearLayout_diaplay.setLayoutParams(params);
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ps.leftMargin = 4;
                ps.topMargin = 4;
                imageView.setLayoutParams(ps);
                linearLayout_diaplay.bringToFront();
            }
        } else {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
            p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            linnerLayout_moren.setLayoutParams(p);
            if (!GlobalData.isPlayStream1 && GlobalData.isPlayStream2) {
                linearLayout_diaplay.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));// 视频2不需要，
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameHeight / 2, frameHeight / 2);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linnerlayout_moren);// 参照控件的右上角bottom
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linnerlayout_moren);
                params.leftMargin = 4;
                params.topMargin = 4;
                linearLayout_righttopshow.setLayoutParams(params);
                linearLayout_righttopshow.bringToFront();
                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
                ps.leftMargin = 4;
                ps.topMargin = 4;
                imageView_rt.setLayoutParams(ps);
            } else {
                linearLayout_righttopshow.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));// 视频2不需要，
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameHeight / 2, frameHeight / 2);
                params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linnerlayout_moren);// 参照控件的右上角bottom
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linnerlayout_moren);
                params.leftMargin = 4;
                params.topMargin = 4;
                linearLayout_diaplay.setLayoutParams(params);

                RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ps.leftMargin = 4;
                ps.topMargin = 4;
                imageView.setLayoutParams(ps);
                linearLayout_diaplay.bringToFront();
            }
        }
        imageView_auto.setImageResource(R.mipmap.incon_auto);
        imageView_class.setImageResource(R.mipmap.icon_class);
        imageView_more.setImageResource(R.mipmap.icon_morec);

    }

    /**
     * With the bars hidden, the two right-hand panes take half the screen height each, less 2 px:
     * height 1080 gives 538.
     */
    public void fullScreen() {
        RelativeLayout.LayoutParams rtParamsq = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height / 2 - 2);
        rtParamsq.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        rtParamsq.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);//设置在父布局顶部位置
        rtParamsq.leftMargin = 4;
        linearLayout_righttopshow.setLayoutParams(rtParamsq);
        RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
        pts.leftMargin = 0;
        pts.topMargin = 0;
        imageView_rt.setLayoutParams(pts);

        RelativeLayout.LayoutParams rbParamsq = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height / 2 - 2);
        rbParamsq.leftMargin = 4;
        rbParamsq.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        rbParamsq.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);//设置在父布局底部位置
        linearLayout_diaplay.setLayoutParams(rbParamsq);
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ps.leftMargin = 0;
        ps.topMargin = 0;
        imageView.setLayoutParams(ps);
    }

    /**
     * Same as fullScreen, but also pins the default pane full height to the left edge.
     */
    public void fullScreenmainspeak() {
        RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height);
        defaultParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        linnerLayout_moren.setLayoutParams(defaultParams);

        RelativeLayout.LayoutParams rtParamsq = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height / 2 - 2);
        rtParamsq.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        rtParamsq.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        rtParamsq.leftMargin = 4;
        linearLayout_righttopshow.setLayoutParams(rtParamsq);
        RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
        pts.leftMargin = 0;
        pts.topMargin = 0;
        imageView_rt.setLayoutParams(pts);

        RelativeLayout.LayoutParams rbParamsq = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, height / 2 - 2);
        rbParamsq.leftMargin = 4;
        rbParamsq.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        rbParamsq.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
        linearLayout_diaplay.setLayoutParams(rbParamsq);
        RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ps.leftMargin = 0;
        ps.topMargin = 0;
        imageView.setLayoutParams(ps);
    }
    /**
     * With the bars shown, the right-hand panes are two fifths of the frame height less 2 px:
     * frameHeight 900 gives 900 / 5 * 2 - 2 = 358.
     */
    public void normalScreen(){
        RelativeLayout.LayoutParams rtParamsnormal = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 5 * 2 - 2);
        rtParamsnormal.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        rtParamsnormal.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);//设置在父布局顶部位置
        rtParamsnormal.leftMargin = 4;
        linearLayout_righttopshow.setLayoutParams(rtParamsnormal);
        RelativeLayout.LayoutParams pts = (RelativeLayout.LayoutParams) imageView_rt.getLayoutParams();
        pts.leftMargin = 0;
        pts.topMargin = 0;
        imageView_rt.setLayoutParams(pts);

        RelativeLayout.LayoutParams rbParamsqnormal = new RelativeLayout.LayoutParams(frameHeight / 2 * 3, frameHeight / 5 * 2 - 2);
        rbParamsqnormal.topMargin = 2;
        rbParamsqnormal.leftMargin = 4;
        rbParamsqnormal.addRule(RelativeLayout.RIGHT_OF, R.id.linnerlayout_moren);//设置第一层与第二层的间距右边距
        rbParamsqnormal.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);//设置在父布局底部位置
        linearLayout_diaplay.setLayoutParams(rbParamsqnormal);
        RelativeLayout.LayoutParams ptss = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        ptss.leftMargin = 0;
        ptss.topMargin = 0;
        imageView.setLayoutParams(ptss);
    }

    /**
     * Toggles a speaking request. Requesting: if no audio stream is registered yet, one is
     * created, started and registered under this user's id on MeetHouseActivity's executor;
     * sending is enabled and requestSpeek is made. Cancelling: this user's stream, if registered,
     * is freed on the same executor, sending is disabled and requestStopSpeek is made. The request
     * goes through a fresh HCSClass made on each call.
     */
    public void IwSpeak() {
        hcsClass = new HCSClass();
        if (iws) {
            if (GlobalData.audioDataMap.isEmpty()) {
                MeetHouseActivity.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        QTTAudioStream audioStream = com.brilarel.sdk.QTTAudioEngine.me().createStream();//创建音频流，此处是发送
                        if (null != audioStream) {
                            audioStream.setCodecParams("speex", 1, 8000, 32000);
                            audioStream.start();
                            synchronized (GlobalData.audioDataMap) {
                                GlobalData.audioDataMap.put(GlobalData.myUserID, audioStream);
                            }

                        }
                    }
                });

            }
            GlobalData.is_send_audio_data = true;
            hcsClass.requestSpeek(0, 0); // 申请发言
            iws = false;
        } else {
            QTTAudioStream audioStream = null;
            synchronized (GlobalData.audioDataMap) {
                audioStream = GlobalData.audioDataMap.get(GlobalData.myUserID);
            }
            if (null != audioStream) {
                final QTTAudioStream finalAudioStream = audioStream;
                MeetHouseActivity.executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        finalAudioStream.free();
                    }
                });
            }
            GlobalData.is_send_audio_data = false; //停止声音
            hcsClass.requestStopSpeek(0, 0); // 取消发言状态，停止本地和全局数据接收
            iws = true;
        }

    }

    public void showTV() {
        imageView.setVisibility(View.GONE);
    }

    public void showtopTV() {
        imageView_rt.setVisibility(View.GONE);
    }

    public void showotherTV() {
        imageView_other.setVisibility(View.GONE);
    }

    /**
     * The close methods show a pane's placeholder image over its video; the show methods hide it.
     */
    public void closeTV() {
        imageView.setVisibility(View.VISIBLE);
    }

    public void closetopTV() {
        imageView_rt.setVisibility(View.VISIBLE);
    }

    public void closetopotherTV() {
        imageView_other.setVisibility(View.VISIBLE);
    }

    public void showrequst() {
        dialogrequst.show();
    }

    public void closerequst() {
        dialogrequst.dismiss();
    }

    /**
     * Video tab: hides the document area and shows the video container; layoutchange2 does the
     * reverse.
     */
    public void layoutchange1() {
        relative_data.setVisibility(View.GONE);
        my_fragmentcon.setVisibility(View.VISIBLE);
    }

    public void layoutchange2() {
        relative_data.setVisibility(View.VISIBLE);
        my_fragmentcon.setVisibility(View.GONE);

    }

    /**
     * True when a file under /sdcard/Addimg has exactly this name; a toast shows for each match.
     */
    public boolean checklsitname(String name) {
        boolean checked = false;
        localnamelist = getLocalPicUtil.getPictures("/sdcard/Addimg/");
        Iterator<String> Itor = localnamelist.iterator();
        while (Itor.hasNext()) {
            if (Itor.next().equals(name)) {
                checked = true;
                Toast.makeText(context, "文件已存在,无需下载", Toast.LENGTH_SHORT).show();
            }
        }
        return checked;
    }

    /**
     * Rebuilds one pager page per document page: page 0 reads <localFileName>.png and page i reads
     * <localFileName>i.png, so file doc with 3 pages uses doc.png, doc1.png and doc2.png. A file
     * not yet downloaded decodes to null and shows as an empty image. Requires selectFileBean to
     * be set.
     */
    public void showviewpager() {
        Log.e("测试数据", selectFileBean.getFileName());
        viewlists.removeAll(viewlists);

        Bitmap bmp;
        for (int i = 0; i < selectFileBean.getFileCount(); i++) {
            if (i == 0) {
                bmp = BitmapFactory.decodeFile("/sdcard/Addimg/" + selectFileBean.getLocalFileName() + ".png");
                Log.e("应该显示文件" + "/sdcard/Addimg/", selectFileBean.getLocalFileName() + ".png");
            } else {
                bmp = BitmapFactory.decodeFile("/sdcard/Addimg/" + selectFileBean.getLocalFileName() + i + ".png");
                Log.e("应该显示文件" + "/sdcard/Addimg/", selectFileBean.getLocalFileName() + i + ".png");
            }
            // 绑定图片//注册监听器
            View view = LayoutInflater.from(context).inflate(R.layout.item_imageview_rec, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview_item);
            imageView.setOnTouchListener(new MulitPointTouchListener());
            imageView.setImageBitmap(bmp);
            viewlists.add(view);
        }
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // When the selected page is not on disk it is fetched: the page number sent is
                // position + 1 and the file is saved under the matching local name, so position 2
                // asks for page 3 saved as doc2. On success EventDoladutil rebuilds the pager
                // through getname; failures post EventReqDefUtil.
                currentIndex = position;
                Toast.makeText(getApplicationContext(), position + "", Toast.LENGTH_SHORT).show();
                File f;
                if (position == 0) {
                    f = new File("/sdcard/Addimg/" + selectFileBean.getLocalFileName() + ".png");
                } else {
                    f = new File("/sdcard/Addimg/" + selectFileBean.getLocalFileName() + position + ".png");
                }
                if (!f.exists()) {
                    WBSClass wbsClass = new WBSClass();
                    wbsClass.loginFTP();
                    wbsClass.requestFile(selectFileBean.getFileID(),
                            selectFileBean.getFilePwd(), position + 1, selectFileBean.getLocalFileName() + (position == 0 ? "" : position), new WBSClass.nativeNotifyRecvFileStatusCallback() {
                                @Override
                                public void onNotifyRecvFileStatus(int result) {
                                    if (0 == result) {
                                        EventBus.getDefault().post(new EventDoladutil(selectFileBean));
                                    } else {
                                        EventBus.getDefault().post(new EventReqDefUtil(false));
                                    }
                                }
                            });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Picks the local arrangement from recvVideoCount: 0 to 2 panes use autoScreens and 3 or 4 use
     * threeScreem, setting the mode flags to match; any other count leaves the layout as it is.
     * Every Handler message calls this.
     */
    public void changSceen() {
        switch (recvVideoCount) {
            case 0: // 满画面大小
                autoScreens();

                threeScreen_flag = false;
                autoScreen_flag = true;
                break;
            case 1: // 满画面大小
                autoScreens();

                autoScreen_flag = true;
                threeScreen_flag = false;
                break;

            case 2: // 满画面大小
                autoScreens();

                autoScreen_flag = true;
                threeScreen_flag = false;
                break;

            case 3: // 三画面
                threeScreem();

                autoScreen_flag = false;
                threeScreen_flag = true;
            case 4: // 三画面
                threeScreem();

                autoScreen_flag = false;
                threeScreen_flag = true;
                break;

            default:
                break;
        }

    }

    /**
     * Deletes everything under /sdcard/Addimg, the cache the viewer reads pages from.
     */
    public void deletefils() {
        deleteFilesUtil.deleteAllFiles(new File("/sdcard/Addimg"));
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the headset receiver is active only while
        // the screen is in the foreground.
        unregisterReceiver(mReceiver);
        super.onPause();
    }
    /**
     * On a headset plug change: Bluetooth A2DP turns SCO on and the speakerphone off; then a wired
     * headset sets type 2 and turns the speakerphone off, while no wired headset sets type 1 and
     * turns the speakerphone on with SCO off.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (am.isBluetoothA2dpOn()) {  //监听蓝牙耳机
                am.setWiredHeadsetOn(false);
                am.setSpeakerphoneOn(false);
                am.setBluetoothScoOn(true);
            }
            if (am.isWiredHeadsetOn()) { //监听手机耳机
                System.out.println("12345678耳机");
                audioOutputType = 2;
                am.setWiredHeadsetOn(true);
                am.setSpeakerphoneOn(false);
                am.setBluetoothScoOn(false);
            } else {
                System.out.println("12345678外放");
                audioOutputType = 1;
                am.setSpeakerphoneOn(true);
                am.setWiredHeadsetOn(false);
                am.setBluetoothScoOn(false);
            }
        }
    };

    /**
     * On a connectivity change with no active or available network, shows a toast, blocks the main
     * thread 3 s and finishes; the onStop that follows runs quitConference because quitCount is
     * still 0.
     */
    private class NetworkChangeReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                try {
                    Toast.makeText(context, "网络中断，自动退出", Toast.LENGTH_LONG).show();
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

}
