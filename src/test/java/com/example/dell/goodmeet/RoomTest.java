package com.example.dell.goodmeet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

//会议室：成员进出、文字聊天、退出
public class RoomTest extends MeetingTestSupport {

    @Test
    public void joinShowsTitle() {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        // The title counts only the entering user, so it reads 1 of the capacity 10.
        assertEquals("技术部例会(在线：1/10)", text(screen(room), R.id.methouse_onlinetalk));
    }

    @Test
    public void memberJoinsAndLeaves() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        Member lisi = new Member("lisi", "", 1001);
        waitUntil(() -> title(room).equals("技术部例会(在线：2/10)"));
        // Two fixed targets come first, then members in the order they arrived.
        assertEquals(Arrays.asList("所有人", "主席和主讲", "zhangsan", "lisi"), options(room));
        assertEquals(Arrays.asList("zhangsan", "lisi"), cameras(room));
        lisi.close();
        waitUntil(() -> title(room).equals("技术部例会(在线：1/10)"));
        assertEquals(Arrays.asList("所有人", "主席和主讲", "zhangsan"), options(room));
        assertEquals(Arrays.asList("zhangsan"), cameras(room));
    }

    @Test
    public void chatSentAndReceived() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        try (Member lisi = new Member("lisi", "", 1001)) {
            // Reads lisi's member list until zhangsan appears. Those 0506 lines are consumed from
            // lisi's queue.
            int me = idOf(lisi, "zhangsan");
            // Waits for lisi to be listed before opening the dialog, so the target list already
            // contains lisi.
            waitUntil(() -> title(room).contains("2/10"));
            // 发给 lisi
            View talk = openTalk(room);
            // Index 3 is lisi: the two fixed targets come first, then zhangsan.
            choose(talk, 3);
            type(talk, R.id.edit_input, "你好");
            click(talk, R.id.button_send);
            String[] f = lisi.expect("0513");
            assertEquals(String.valueOf(lisi.id), f[2]);
            assertEquals(String.valueOf(me), f[3]);
            // The app appends a two-space [hh:mm:ss] timestamp and a NUL terminator to the typed
            // text.
            assertTrue(decode(f[4]).matches("00你好  \\[\\d\\d:\\d\\d:\\d\\d\\]\0"));
            assertEquals("", text(talk, R.id.edit_input));
            waitUntil(() -> talkLines(talk).equals(Arrays.asList("你对lisi说：你好")));
            // 对话框开着：消息进列表，不计未读
            lisi.say(0, "收到");
            waitUntil(() -> talkLines(talk).size() == 2);
            assertTrue(talkLines(talk).get(1).matches("lisi对所有人说：\n.*收到"));
            assertEquals(View.GONE, screen(room).findViewById(R.id.textview_msgcount).getVisibility());
            // 关上对话框：未读数 1、2
            click(talk, R.id.talkquit_title_imageView);
            lisi.say(0, "一");
            waitUntil(() -> text(screen(room), R.id.textview_msgcount).equals("1"));
            assertEquals(View.VISIBLE, screen(room).findViewById(R.id.textview_msgcount).getVisibility());
            lisi.say(0, "二");
            waitUntil(() -> text(screen(room), R.id.textview_msgcount).equals("2"));
            // 再打开：未读数消失
            openTalk(room);
            assertEquals(View.GONE, screen(room).findViewById(R.id.textview_msgcount).getVisibility());
        }
    }

    @Test
    public void quitByTitleIcon() throws Exception {
        TalkHouseActivity room = enterReady("zhangsan", "123456", 0);
        try (Member lisi = new Member("lisi", "", 1001)) {
            int me = idOf(lisi, "zhangsan");
            // 取消：留在会议室
            click(screen(room), R.id.quittalk_title_imageView);
            Dialog ask = latestDialog();
            click(window(ask), R.id.button_sorry);
            assertFalse(ask.isShowing());
            assertFalse(room.isFinishing());
            // 确定：退出，对方收到退出通知
            click(screen(room), R.id.quittalk_title_imageView);
            click(window(latestDialog()), R.id.button_ensure);
            assertTrue(room.isFinishing());
            assertEquals(String.valueOf(me), lisi.expect("0515")[2]);
            // 服务器随后关闭连接：自己退出不是网络异常
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotEquals("网络异常，退出会议室", latestToast());
        }
    }

    @Test
    public void quitByBackKey() throws Exception {
        TalkHouseActivity room = enterReady("zhangsan", "123456", 0);
        try (Member lisi = new Member("lisi", "", 1001)) {
            int me = idOf(lisi, "zhangsan");
            // 很快的一按，抬起的键也落在会议室上：只弹出对话框
            room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(room.isFinishing());
            click(window(latestDialog()), R.id.button_sorry);
            // 抬起的键落在对话框上
            room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Dialog ask = latestDialog();
            assertTrue(ask.isShowing());
            click(window(ask), R.id.button_sorry);
            assertFalse(ask.isShowing());
            assertFalse(room.isFinishing());
            room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            click(window(latestDialog()), R.id.button_ensure);
            assertTrue(room.isFinishing());
            assertEquals(String.valueOf(me), lisi.expect("0515")[2]);
        }
    }

    //本机视频流还没建好（进入后约一秒内）就退出
    @Test
    public void quitBeforeMediaReady() {
        // Uses enter, not enterReady, so the quit happens before the local stream exists.
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        click(screen(room), R.id.quittalk_title_imageView);
        click(window(latestDialog()), R.id.button_ensure);
        assertTrue(room.isFinishing());
    }

    @Test
    public void networkErrorQuits() {
        TalkHouseActivity room = enterReady("zhangsan", "123456", 0);
        // Dropping the connection on a room whose media is ready must end the room with the
        // network-error toast.
        server.close();
        waitUntil(room::isFinishing);
        assertEquals("网络异常，退出会议室", latestToast());
    }

    @Test
    public void networkLossQuits() {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        // With no active network, the broadcast reads as a lost connection.
        shadowOf((ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(room::isFinishing);
        assertEquals("网络中断，自动退出", latestToast());
    }

    //已在会中的成员：标题、聊天对象和摄像头列表来自进入时的名单
    @Test
    public void membersAlreadyInside() throws Exception {
        // Joining before zhangsan makes lisi part of the list received on entry, so lisi is listed
        // first.
        Member lisi = new Member("lisi", "", 1001);
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        assertEquals("技术部例会(在线：2/10)", title(room));
        assertEquals(Arrays.asList("所有人", "主席和主讲", "lisi", "zhangsan"), options(room));
        assertEquals(Arrays.asList("lisi", "zhangsan"), cameras(room));
        lisi.close();
    }

    //收到的消息显示的对象：所有人、主席和主讲、主席、我
    @Test
    public void receivedDestinationNames() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        try (Member lisi = new Member("lisi", "", 1001)) {
            int me = idOf(lisi, "zhangsan");
            waitUntil(() -> title(room).contains("2/10"));
            View talk = openTalk(room);
            lisi.say(0, "a");
            lisi.say(1, "b");
            lisi.say(2, "c");
            // Destinations 0, 1 and 2 are the fixed targets; the user's own id is shown as "我".
            lisi.say(me, "d");
            waitUntil(() -> talkLines(talk).size() == 4);
            List<String> heads = new ArrayList<String>();
            for (String line : talkLines(talk)) {
                // Only the header, up to the first newline, is compared, because the rest of the
                // line varies.
                heads.add(line.substring(0, line.indexOf('\n')));
            }
            assertEquals(Arrays.asList("lisi对所有人说：", "lisi对主席和主讲说：", "lisi对主席说：", "lisi对我说："), heads);
        }
    }

    //聊天对象：默认“所有人”发 0，“主席和主讲”发 1（主席 zhangsan 收到）
    @Test
    public void sendToAllAndToChair() throws Exception {
        // wangwu is not the chair, and zhangsan, the owner of 1001, receives messages sent to the
        // chair.
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        try (Member zhangsan = new Member("zhangsan", "123456", 1001)) {
            waitUntil(() -> title(room).contains("2/10"));
            View talk = openTalk(room);
            send(talk, "甲");
            // The default target "所有人" is sent as destination 0.
            assertEquals("0", zhangsan.expect("0513")[2]);
            choose(talk, 1);
            send(talk, "乙");
            String[] f = zhangsan.expect("0513");
            assertEquals("1", f[2]);
            assertTrue(decode(f[4]).startsWith("00乙"));
            waitUntil(() -> talkLines(talk).equals(Arrays.asList("你对所有人说：甲", "你对主席和主讲说：乙")));
        }
    }

    /** 在聊天对象下拉框里选第 i 项（下拉框的弹出列表也是这样选）。 */
    private static void choose(View talk, int i) {
        ((Spinner) talk.findViewById(R.id.spinner_test)).setSelection(i, false);
        // Drains the looper so the spinner's selection listener has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View screen(TalkHouseActivity room) {
        return room.getWindow().getDecorView();
    }

    private static String title(TalkHouseActivity room) {
        return text(screen(room), R.id.methouse_onlinetalk);
    }

    private static View openTalk(TalkHouseActivity room) {
        click(screen(room), R.id.textview_talk);
        return window(latestDialog());
    }

    private static void send(View talk, String s) {
        type(talk, R.id.edit_input, s);
        click(talk, R.id.button_send);
    }

    /** 聊天对象下拉框列出的名字。 */
    private static List<String> options(TalkHouseActivity room) {
        View talk = openTalk(room);
        Spinner spinner = talk.findViewById(R.id.spinner_test);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(text(spinner.getAdapter().getView(i, null, spinner), R.id.spinner_name));
        }
        // Closes the dialog so later latestDialog calls do not return it.
        click(talk, R.id.talkquit_title_imageView);
        return names;
    }

    /** 摄像头列表显示的成员。 */
    private static List<String> cameras(TalkHouseActivity room) {
        click(screen(room), R.id.image_carme);
        View dialog = window(latestDialog());
        List<String> names = lines(dialog.findViewById(R.id.carme_rectview), R.id.item_username_textview);
        click(dialog, R.id.carmelist_title_imageView);
        return names;
    }

    private static List<String> talkLines(View talk) {
        List<String> out = new ArrayList<String>();
        RecyclerView rv = talk.findViewById(R.id.talk_RECview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            View mine = v.findViewById(R.id.metalk_toother);
            // Own messages and received ones use different row layouts, told apart by which text
            // view exists. Only attached rows are read.
            out.add(text(v, mine != null ? R.id.metalk_toother : R.id.other_talktome));
        }
        return out;
    }

    private static List<String> lines(RecyclerView rv, int id) {
        // Reads attached children only, so it waits until every adapter item has been laid out.
        waitUntil(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i), id));
        }
        return out;
    }

    /** 另一成员从服务器的成员名单里得知某人的 id。 */
    private static int idOf(Member m, String name) throws Exception {
        // Each miss consumes one list entry. If the name never arrives, expect fails after its
        // deadline.
        while (true) {
            String[] f = m.expect("0506");
            if (f[4].equals(name)) {
                return Integer.parseInt(f[2]);
            }
        }
    }

    private static String decode(String b64) {
        // UTF_16 honours the byte-order mark written by the sender.
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_16);
    }
}
