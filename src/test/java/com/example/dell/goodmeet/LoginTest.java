/*
 * Drives the login screen and the conference list it opens: saving the server address, restoring
 * the remember-password and no-password choices, the conferences a user sees, the information
 * dialog, and the reasons shown for failed logins and refused joins. Members created with Member
 * take part in conference 1001 and are closed at the end of each try block. Each activity reached
 * from another is built from the intent that was started, so every screen runs as it would after
 * navigation.
 */
package com.example.dell.goodmeet;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

//登录界面和会议列表
public class LoginTest extends MeetingTestSupport {

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean checked(View screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    private static RecyclerView rows(MeetHouseActivity list) {
        return (RecyclerView) list.findViewById(R.id.meet_recyclerview);
    }

    /** 手指点一下 target：触摸事件从界面根部分发下去。 */
    private static void tap(Activity a, View target) {
        // Aims at the centre of target in window coordinates and dispatches down then up from the
        // root, so the touch is routed through every parent as a real finger would be, unlike a
        // direct click.
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen(a).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen(a).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** 登录界面收到的下一个会议列表。 */
    private static MeetHouseActivity nextList() {
        // Builds the list activity from the last intent the login screen started, so it receives
        // the conference list that login produced.
        return Robolectric.buildActivity(MeetHouseActivity.class, started(MeetHouseActivity.class)).setup().get();
    }

    //服务器地址保存后，下次启动时设置框里还是它
    @Test
    public void serverAddressSavedAndRestored() {
        MainIndexActivity first = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        click(screen(first), R.id.text_main_set);
        type(window(latestDialog()), R.id.edit_ipaddr, "10.1.2.3");
        click(window(latestDialog()), R.id.save_title_imageView);
        assertFalse(latestDialog().isShowing());

        // A fresh activity must show the saved address, so the value has to be persisted rather
        // than kept in the first instance.
        MainIndexActivity next = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        click(screen(next), R.id.text_main_set);
        assertEquals("10.1.2.3", text(window(latestDialog()), R.id.edit_ipaddr));
    }

    //记住密码和无需密码：每次登录时保存，下次启动时恢复
    @Test
    public void rememberAndNoPasswordRestored() {
        MainIndexActivity first = openLogin();
        click(screen(first), R.id.rememberpass_check);
        pressLogin(first, "zhangsan", "123456");
        started(MeetHouseActivity.class);

        View s = screen(openLogin());
        assertEquals("zhangsan", text(s, R.id.edit_name));
        assertEquals("123456", text(s, R.id.edit_pass));
        assertTrue(checked(s, R.id.rememberpass_check));
        assertFalse(checked(s, R.id.noneedpass_check));
        // 无需密码：清空并禁用密码框；不再记住
        click(s, R.id.noneedpass_check);
        assertEquals("", text(s, R.id.edit_pass));
        assertFalse(s.findViewById(R.id.edit_pass).isEnabled());
        click(s, R.id.rememberpass_check);
        type(s, R.id.edit_name, "lisi");
        click(s, R.id.act_login_button);
        started(MeetHouseActivity.class);

        s = screen(openLogin());
        assertTrue(checked(s, R.id.noneedpass_check));
        assertFalse(s.findViewById(R.id.edit_pass).isEnabled());
        assertFalse(checked(s, R.id.rememberpass_check));
        // With remember unticked the name is not restored, while the no-password choice still is.
        assertEquals("", text(s, R.id.edit_name));
    }

    //登录后看到自己参加的会议；lisi 无需密码登录只看到 1001
    @Test
    public void loginShowsOwnConferences() throws Exception {
        try (Member wangwu = new Member("wangwu", "654321", 1001)) {
            MainIndexActivity main = openLogin();
            pressLogin(main, "zhangsan", "123456");
            RecyclerView rv = rows(nextList());
            View first = row(rv, 0);
            assertEquals("技术部例会", text(first, R.id.home_name));
            assertEquals("ID： 1001", text(first, R.id.home_id));
            // wangwu's membership in conference 1001 makes its online count 1 out of a maximum of
            // 10.
            assertEquals("在线： 1/10人", text(first, R.id.home_num));
            assertEquals("小会", text(row(rv, 2), R.id.home_name));
            assertEquals(3, rv.getAdapter().getItemCount());

            // 回到登录界面，lisi 无需密码登录
            click(screen(main), R.id.noneedpass_check);
            type(screen(main), R.id.edit_name, "lisi");
            click(screen(main), R.id.act_login_button);
            rv = rows(nextList());
            assertEquals("技术部例会", text(row(rv, 0), R.id.home_name));
            // The child count is checked, so only bound rows are counted.
            assertEquals(1, rv.getChildCount());
        }
    }

    //会议信息框：状态、在线、最大人数、名称，关闭图标
    @Test
    public void conferenceInformation() throws Exception {
        try (Member wangwu = new Member("wangwu", "654321", 1001)) {
            RecyclerView rv = rows(login("zhangsan", "123456"));
            click(row(rv, 0), R.id.tip);
            Dialog info = latestDialog();
            assertTrue(info.isShowing());
            View w = window(info);
            // Each dialog line has a fixed label followed by five spaces before the value; the
            // conference name gets a single leading space.
            assertEquals("当前状态：     正常", text(w, R.id.now_show));
            assertEquals("当前在线：     1", text(w, R.id.now_omline));
            assertEquals("最大人数：     10", text(w, R.id.now_max));
            assertEquals(" 技术部例会", text(w, R.id.name_met));
            click(w, R.id.joinmet_quittitle_imageView);
            assertFalse(info.isShowing());
            // 加锁的会议
            click(row(rv, 1), R.id.tip);
            assertEquals("当前状态：     加锁", text(window(latestDialog()), R.id.now_show));
            assertEquals(" 董事会", text(window(latestDialog()), R.id.name_met));
        }
    }

    //登录的各种错误都显示原因
    @Test
    public void loginErrorsShowTheirReasons() {
        // Built directly rather than through openLogin, so login must fail with the no-network
        // message.
        MainIndexActivity offline = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        pressLogin(offline, "zhangsan", "123456");
        assertEquals("无网络,请检查网络连接", latestToast());

        MainIndexActivity main = openLogin();
        pressLogin(main, "nobody", "123456");
        // Server errors arrive asynchronously and are waited for, while an empty password is
        // rejected at once.
        waitUntil(() -> "登录失败，错误原因：用户不存在".equals(latestToast()));
        pressLogin(main, "zhangsan", "654321");
        waitUntil(() -> "登录失败，错误原因：用户密码错误".equals(latestToast()));
        pressLogin(main, "zhangsan", "");
        assertEquals("请输入密码", latestToast());
    }

    //进入会议室被拒绝：原因显示在登录界面
    @Test
    public void joinRefusalsShowTheirReasons() throws Exception {
        RecyclerView rv = rows(login("zhangsan", "123456"));
        // Each row tests one refusal: row 1 is locked, row 2 is full while zhaoliu is in it, and
        // row 0 already has a member with the same name.
        row(rv, 1).performClick();
        waitUntil(() -> "登录失败，错误原因：会议室已经被锁定".equals(latestToast()));
        try (Member zhaoliu = new Member("zhaoliu", "111111", 1003)) {
            row(rv, 2).performClick();
            waitUntil(() -> "登录失败，错误原因：会议室已经满员".equals(latestToast()));
        }
        try (Member zhangsan = new Member("zhangsan", "123456", 1001)) {
            row(rv, 0).performClick();
            waitUntil(() -> "登录失败，错误原因：已存在相同名称的用户".equals(latestToast()));
        }
    }

    //点一行的“进入”按钮，进入这一行的会议
    @Test
    public void joinButtonEntersItsConference() {
        MeetHouseActivity list = login("zhangsan", "123456");
        // The tap goes to the row's join button; the room built from the started intent must be
        // the third conference.
        tap(list, row(rows(list), 2).findViewById(R.id.home_join));
        TalkHouseActivity room = Robolectric.buildActivity(TalkHouseActivity.class, started(TalkHouseActivity.class)).setup().get();
        assertEquals("小会(在线：1/1)", text(screen(room), R.id.methouse_onlinetalk));
    }
}
