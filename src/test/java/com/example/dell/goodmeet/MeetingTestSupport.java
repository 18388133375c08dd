/*
 * Gives each meeting test its own local server, started on a free port from a data file in a
 * temporary folder, and resets the app's static state before each test. It then drives the real
 * activities through Robolectric the way a user would: the login settings dialog, the login
 * button, a row of the meeting list, and the meeting room. Shadows replace the native engine init,
 * crash-report setup and the camera calls, and the Camera shadow's static maps record which window
 * got the preview and how often the camera switched. waitUntil is how tests synchronise: it idles
 * the main looper and polls, so replies from background threads reach the views. Member is a
 * second socket client of the same server that writes tab-separated lines and queues every
 * notification for expect.
 */
package com.example.dell.goodmeet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilarel.sdk.QTTAudioEngine;
import com.brilarel.sdk.QTTVideoStream;
import com.example.dell.goodmeet.data.GlobalData;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共用部分：每个测试一台替身服务器（127.0.0.1，空闲端口）和自己的数据，
 * 像用户一样从登录界面进入会议列表和会议室；第二个成员是替身服务器的另一个客户端。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MeetingTestSupport.LicensedEngine.class, MeetingTestSupport.NoCrashReport.class, MeetingTestSupport.Camera.class})
public abstract class MeetingTestSupport {

    /** 会议室的任务从授权检查之后开始：测试自己的替身代表一个已授权的引擎。 */
    @Implements(QTTAudioEngine.class)
    public static class LicensedEngine {
        @Implementation
        protected long nativeInit(Object context, String appKey) {
            // Returns the fixed handle 1 without any native call, and the engine's init path
            // continues with that handle.
            return 1;
        }
    }

    /** Bugly 的崩溃处理会结束测试进程；测试不上报崩溃。 */
    @Implements(CrashReport.class)
    public static class NoCrashReport {
        @Implementation
        protected static void initCrashReport(Context context, String appId, boolean debug) {
        }
    }

    /** 设备替身：摄像头预览在哪个画面上，切换了几次（会议室的媒体线程就绪时设置预览）。 */
    @Implements(QTTVideoStream.class)
    public static class Camera {
        /**
         * Keyed by the real QTTVideoStream instance and valued by the last non-null window set on
         * it. It is static so tests can read it, and startServer clears it so it does not carry
         * across tests.
         */
        static final Map<Object, Object> preview = new ConcurrentHashMap<Object, Object>();
        /**
         * Counts switch calls per preview window, not per stream. A switch on a stream that has no
         * preview yet is not counted.
         */
        static final Map<Object, Integer> switches = new ConcurrentHashMap<Object, Integer>();
        @RealObject
        private QTTVideoStream real;

        @Implementation
        protected void nativeSetPreviewWindow(long handle, Object window) {
            // A null window leaves the earlier entry in place, so clearing a preview does not
            // remove the stream from the map.
            if (window != null) {
                preview.put(real, window);
            }
        }

        @Implementation
        protected void nativeSwitchCamera(long handle) {
            Object window = preview.get(real);
            if (window != null) {
                // merge stores 1 the first time and adds 1 after that, so two switches on one
                // window give 2.
                switches.merge(window, 1, Integer::sum);
            }
        }
    }

    // The accounts and conferences the server loads. Tests join conference 1001, whose member list
    // is zhangsan, lisi and wangwu. lisi's password field is "-", and the tests log lisi in with
    // an empty password. The last line names the docs folder that startServer fills.
    static final String DATA = "account zhangsan 123456 1\n"
            + "account lisi - 0\n"
            + "account wangwu 654321 2\n"
            + "account zhaoliu 111111 1\n"
            + "conference 1001 10 open zhangsan zhangsan,lisi,wangwu 技术部例会\n"
            + "conference 1002 5 locked zhangsan zhangsan,wangwu 董事会\n"
            + "conference 1003 1 open zhaoliu zhaoliu,zhangsan 小会\n"
            + "documents docs\n";

    // JUnit creates and deletes a fresh folder for each test, so every server reads its own data
    // file and docs.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        Path root = folder.getRoot().toPath();
        Files.write(root.resolve("data.txt"), DATA.getBytes(StandardCharsets.UTF_8));
        // The one sample page is read relative to the working directory, so tests must run from
        // the project root. It is copied to three page files in two folders under docs.
        byte[] png = Files.readAllBytes(Paths.get("stubs/sample/docs/manuals/product-intro/1.png"));
        for (String page : new String[]{"manuals/intro/1.png", "manuals/intro/2.png", "manuals/guide/1.png"}) {
            Files.createDirectories(root.resolve("docs").resolve(page).getParent());
            Files.write(root.resolve("docs").resolve(page), png);
        }
        // Port 0 lets the system pick a free port. The actual port is read back with server.port()
        // and published in a system property.
        server = StandInServer.start(root.resolve("data.txt"), 0);
        System.setProperty("goodmeet.standin.port", String.valueOf(server.port()));
        // 每个测试像一个新启动的应用进程
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(QTTAudioEngine.class, "instance", null);
        // GlobalData is static and outlives each test, so each flag, the recId array and each map
        // the activities use is reset here.
        GlobalData.is_qttengine_init = false;
        GlobalData.flaglogin = false;
        GlobalData.myUserID = 0;
        GlobalData.recId = new int[3];
        GlobalData.isPlayLocalVideo = true;
        GlobalData.isPlayStream1 = GlobalData.isPlayStream2 = GlobalData.isPlayStream3 = false;
        GlobalData.is_send_audio_data = false;
        GlobalData.audioDataMap.clear();
        GlobalData.videoDataMap.clear();
        GlobalData.playStatusMap.clear();
        GlobalData.noCarmemap.clear();
        GlobalData.vountIdMap.clear();
        GlobalData.vedioNmaeMap.clear();
        GlobalData.multVideoMap.clear();
        Camera.preview.clear();
        Camera.switches.clear();
    }

    @After
    public void stopServer() {
        // @After runs even when the test fails, so no server is left holding a port into the next
        // test.
        server.close();
    }

    /** 运行主线程的消息，直到条件成立（后台线程的回应随之到达界面）。 */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is 20 s. Each pass idles the main looper before checking, so messages
        // posted by background threads since the last pass are handled first; the 20 ms sleep
        // gives those threads time to post.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // fail throws AssertionError, so a timeout fails the test instead of returning.
        fail("条件未在时限内成立");
    }

    /** 应用启动了的下一个界面。 */
    protected static Intent started(Class<? extends Activity> type) {
        // A one-element array lets the lambda store the match, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Each call removes the next recorded intent, so intents for other activities are
            // dropped while waiting. Once a match is stored, later polls still see next[0] set.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        // Fails the test if the id is absent from this view tree. After the click it idles the
        // main looper so the click's posted work runs before the caller goes on.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View window(Dialog dialog) {
        // Dialog views are not in the activity's tree, so lookups inside a dialog go through its
        // own window's decor view.
        return dialog.getWindow().getDecorView();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** 登录界面：收到系统的网络连接广播后，在设置框里填上服务器地址。 */
    protected static MainIndexActivity openLogin() {
        // setup runs create, start and resume. The broadcast is sent afterwards, as the system
        // would on a network change.
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        click(main.getWindow().getDecorView(), R.id.text_main_set);
        // Only the address is typed; the port is left to the field's default.
        type(window(latestDialog()), R.id.edit_ipaddr, "127.0.0.1");
        click(window(latestDialog()), R.id.save_title_imageView);
        return main;
    }

    protected static void pressLogin(MainIndexActivity main, String name, String password) {
        View screen = main.getWindow().getDecorView();
        type(screen, R.id.edit_name, name);
        type(screen, R.id.edit_pass, password);
        click(screen, R.id.act_login_button);
    }

    /** 登录并打开会议列表。 */
    protected static MeetHouseActivity login(String name, String password) {
        pressLogin(openLogin(), name, password);
        // Robolectric records the intent the login button starts but does not launch it, so the
        // test builds MeetHouseActivity from that intent itself.
        return Robolectric.buildActivity(MeetHouseActivity.class, started(MeetHouseActivity.class)).setup().get();
    }

    protected static View row(RecyclerView list, int index) {
        // Scrolling first makes RecyclerView lay out the row. A position outside the laid-out
        // range has no view holder, so the wait idles the looper until one exists.
        list.scrollToPosition(index);
        waitUntil(() -> list.findViewHolderForAdapterPosition(index) != null);
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** 点会议列表的一行，进入会议室。 */
    protected static TalkHouseActivity join(MeetHouseActivity list, int index) {
        row((RecyclerView) list.findViewById(R.id.meet_recyclerview), index).performClick();
        // index is an adapter position in the meeting list, not a conference id. The room activity
        // is built from the intent the row click started.
        return Robolectric.buildActivity(TalkHouseActivity.class, started(TalkHouseActivity.class)).setup().get();
    }

    protected static TalkHouseActivity enter(String name, String password, int index) {
        return join(login(name, password), index);
    }

    /** 进入后等本机预览出现：应用约一秒后才在后台建好本机视频流，此前退出或收视频都会落空。 */
    protected static TalkHouseActivity enterReady(String name, String password, int index) {
        TalkHouseActivity room = enter(name, password, index);
        View local = room.findViewById(R.id.video_capture_surface);
        // containsValue compares against this room's own capture surface, so only a preview set on
        // that view ends the wait.
        waitUntil(() -> Camera.preview.containsValue(local));
        return room;
    }

    /** 另一个成员：替身服务器的第二个客户端，按它的线路协议说话。 */
    protected class Member implements Closeable {
        final Socket socket;
        final PrintWriter out;
        /**
         * Every line from the server, split on tabs, in arrival order. expect removes lines as it
         * scans, so a skipped notification is gone for later calls.
         */
        final BlockingQueue<String[]> received = new LinkedBlockingQueue<String[]>();
        final HashMap<String, Integer> ids = new HashMap<String, Integer>();
        /**
         * Set from the 0304 reply in the constructor. Tests use it as this member's id in commands
         * and when checking notification fields.
         */
        int id;
        volatile String mediaPwd; // 自己的媒体密码（成员名单 0506 里的）
        Socket avs;

        Member(String name, String password, int conf) throws Exception {
            socket = new Socket("127.0.0.1", server.port());
            out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        // A limit of -1 keeps trailing empty fields, so field indices stay fixed
                        // even when the last fields are empty.
                        String[] f = line.split("\t", -1);
                        // Only the 0506 entry that carries this member's own name sets mediaPwd.
                        // Every line is still queued, so idOf can read the 0506 list.
                        if (f[0].equals("0506") && f[4].equals(name)) {
                            mediaPwd = f[5];
                        }
                        received.add(f);
                    }
                } catch (Exception ignored) {
                }
            });
            // Daemon, so a reader blocked in readLine does not keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
            // The reader starts before JOIN is sent so no reply is missed. The password goes over
            // the wire as its MD5 text.
            send("JOIN", String.valueOf(conf), "0", name, md5(password));
            // Blocks until the first 0304 arrives and takes its third field as the id. Lines
            // queued before it are consumed.
            id = Integer.parseInt(expect("0304")[2]);
        }

        void send(String... fields) {
            // Every outgoing line gets the HCS prefix and tab-joined fields. The writer's
            // autoflush sends it at println.
            out.println("HCS\t" + String.join("\t", fields));
        }

        void say(int dest, String text) throws Exception {
            // Adds the prefix "00" and a trailing NUL, then encodes as Java's "utf-16", which
            // writes a byte-order mark first, and Base64-encodes the result so it fits one
            // tab-free field. For example, "你来" becomes 5 chars, which is 2 mark bytes plus 10
            // bytes, 12 in all.
            byte[] bytes = ("00" + text + '\0').getBytes("utf-16");
            send("CHAT", String.valueOf(dest), "0", Base64.getEncoder().encodeToString(bytes));
        }

        /** 在这个成员的媒体服务器（AVS）连接上（第一次时打开）以它登录，发出一帧它第一路摄像头的视频。 */
        void sendVideoFrame(byte[] frame) {
            try {
                // Opened on the same server port the first time and reused by later frames.
                if (avs == null) {
                    avs = new Socket("127.0.0.1", server.port());
                }
                PrintWriter w = new PrintWriter(avs.getOutputStream(), true);
                // Needs mediaPwd, which the reader sets when this member's own 0506 entry arrives.
                w.println("AVS\tLOGIN\t" + id + "\t" + mediaPwd);
                // Base64 lets binary frame bytes travel in one text line.
                w.println("AVS\tVDATA\t1\t0\t" + Base64.getEncoder().encodeToString(frame));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** 等待某个命令的下一条通知。 */
        String[] expect(String cmd) throws InterruptedException {
            // The deadline is fixed on entry, so the 20 s covers every non-matching line skipped.
            // poll returns null once the remaining time is used up, and a negative wait returns at
            // once.
            long end = System.currentTimeMillis() + 20000;
            for (String[] f; (f = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                // Lines of other commands are dropped, not put back.
                if (f[0].equals(cmd)) {
                    return f;
                }
            }
            throw new AssertionError("没有收到 " + cmd);
        }

        @Override
        public void close() {
            try {
                // Closing the socket makes the reader's readLine throw, which ends that thread.
                socket.close();
                if (avs != null) {
                    avs.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    static String md5(String s) {
        // Delegates to the app's MD5Util, so the test and the app hash passwords with one routine.
        return com.example.dell.goodmeet.Utils.MD5Util.encrypt(s);
    }
}
