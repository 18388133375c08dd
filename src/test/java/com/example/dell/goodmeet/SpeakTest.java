/*
 * Exercises speaking and presenting in the meeting room. The device user enters conference 1001
 * from the list while one or two Member connections join the same conference and act as the other
 * people. Each test either acts on the screen and checks what a member receives (0509, 0555,
 * 0553), or has a member send a command and waits until the screen shows the result. rowOf and
 * camIcon always read the latest dialog, so the intended dialog must be on top when they run.
 */
package com.example.dell.goodmeet;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 会议室的发言和主讲：请求发言、主讲权限、授权发言、广播视频，别人的主讲选择到达本界面。 */
public class SpeakTest extends MeetingTestSupport {

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** 成员加入时收到的成员列表里某人的 id。 */
    private static int idOf(Member m, String name) throws Exception {
        for (String[] f; ; ) {
            // Consumes 0506 lines from the member's queue until one names the person, so entries
            // for others are lost to later calls. If none matches, expect fails after 20 s.
            f = m.expect("0506");
            if (f[4].equals(name)) {
                return Integer.parseInt(f[2]);
            }
        }
    }

    /** 等到标题显示 n 人在线（后来的成员已进入列表）。 */
    private static void online(TalkHouseActivity room, int n) {
        // The slash after n keeps 2 from matching a title that shows 20 online.
        waitUntil(() -> text(screen(room), R.id.methouse_onlinetalk).contains("在线：" + n + "/"));
    }

    /** 打开设置框。 */
    private static View settings(TalkHouseActivity room) {
        click(screen(room), R.id.textview_set);
        return window(latestDialog());
    }

    /** 对话框列表里名字为 name 的一行。 */
    private static View rowOf(int listId, int nameId, String name) {
        // The list is taken from the latest dialog once, before the wait. Only rows laid out as
        // children are searched, and the last matching child wins.
        RecyclerView list = window(latestDialog()).findViewById(listId);
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), nameId).equals(name)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** 摄像头列表里某人那一行的图标。 */
    private static int camIcon(String name) {
        ImageView icon = rowOf(R.id.carme_rectview, R.id.item_username_textview, name).findViewById(R.id.item_crecusercount_imageview);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the tests
        // compare it with R.mipmap ids. icon_less is a checked row, icon_count an unchecked one.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    // 请求发言 → 等待审批，主席同意 → 取消发言，再点 → 请求发言
    @Test
    public void askToSpeakAndBeAwarded() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        // Try-with-resources closes the member's sockets even if an assertion fails.
        try (Member chair = new Member("zhangsan", "123456", 1001)) {
            int me = idOf(chair, "wangwu");
            assertEquals("请求发言", text(screen(room), R.id.textview_iws));
            click(screen(room), R.id.textview_iws);
            waitUntil(() -> text(screen(room), R.id.textview_iws).equals("等待审批"));
            // The chair grants speech to the device user's id, which idOf read from the list the
            // chair got on joining.
            chair.send("AWARDSPEAK", String.valueOf(me), "2");
            waitUntil(() -> text(screen(room), R.id.textview_iws).equals("取消发言"));
            click(screen(room), R.id.textview_iws);
            waitUntil(() -> text(screen(room), R.id.textview_iws).equals("请求发言"));
        }
    }

    // 打开主讲，别人收到；关闭，别人收到放弃，也不能再授权
    @Test
    public void presenterTakenAndGivenUp() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        try (Member zhangsan = new Member("zhangsan", "123456", 1001)) {
            int me = idOf(zhangsan, "wangwu");
            View set = settings(room);
            click(set, R.id.switch_test);
            String[] f = zhangsan.expect("0509");
            // Fields 2 and 3 are the device user's id and the state: 2 on switching on, 0 on
            // switching off. With an id of 3, the expected text is "3 2".
            assertEquals(me + " 2", f[2] + " " + f[3]);
            click(set, R.id.switch_test);
            f = zhangsan.expect("0509");
            assertEquals(me + " 0", f[2] + " " + f[3]);
            click(set, R.id.relative_shoquaun);
            assertEquals("请先获取主讲权限", latestToast());
        }
    }

    // 主讲授权举手的成员发言；列表前面的成员离开，各行的开关仍是各自的状态；再关掉收回
    @Test
    public void presenterAuthorisesSpeaker() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        // Not in try-with-resources, because the test closes it midway to make a member leave.
        Member zhangsan = new Member("zhangsan", "123456", 1001);
        // Waiting for 2 online before lisi joins puts zhangsan in the list ahead of lisi.
        online(room, 2);
        try (Member lisi = new Member("lisi", "", 1001)) {
            lisi.send("SPEAK");
            // lisi's own 0555 with 1 in field 3 confirms the raised hand before the presenter
            // opens the list.
            assertEquals("1", lisi.expect("0555")[3]);
            online(room, 3);
            View set = settings(room);
            click(set, R.id.switch_test);
            click(set, R.id.relative_shoquaun);
            View row = rowOf(R.id.getspeak_rectview, R.id.item_getspeakname_textview, "lisi");
            click(row, R.id.item_getspeakcount_imageview);
            String[] f = lisi.expect("0555");
            assertEquals(lisi.id + " 2", f[2] + " " + f[3]);
            // Closing the socket is how a member leaves. The room must then show 2 online and the
            // speaker list two rows.
            zhangsan.close();
            online(room, 2);
            RecyclerView list = window(latestDialog()).findViewById(R.id.getspeak_rectview);
            waitUntil(() -> list.getChildCount() == 2);
            row = rowOf(R.id.getspeak_rectview, R.id.item_getspeakname_textview, "lisi");
            // After the removal, each remaining row's switch must keep its own member's state,
            // lisi's on and wangwu's off, rather than one shifted from the row that left.
            assertTrue(((Switch) row.findViewById(R.id.item_getspeakcount_imageview)).isChecked());
            assertFalse(((Switch) rowOf(R.id.getspeak_rectview, R.id.item_getspeakname_textview, "wangwu")
                    .findViewById(R.id.item_getspeakcount_imageview)).isChecked());
            // Uses the row fetched again after the list changed, since rows may have been rebound.
            click(row, R.id.item_getspeakcount_imageview);
            f = lisi.expect("0555");
            assertEquals(lisi.id + " 0", f[2] + " " + f[3]);
        }
    }

    // 主讲广播某人的视频，每个成员都收到
    @Test
    public void presenterBroadcastsVideo() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        try (Member zhangsan = new Member("zhangsan", "123456", 1001);
             Member lisi = new Member("lisi", "", 1001)) {
            online(room, 3);
            View set = settings(room);
            click(set, R.id.switch_test);
            click(set, R.id.relative_broact);
            click(rowOf(R.id.broadcast_rectview, R.id.item_broadcastname_textview, "zhangsan"), R.id.item_broadcastcount_imageview);
            for (Member m : new Member[]{zhangsan, lisi}) {
                String[] f = m.expect("0553");
                // Both members, including the one being broadcast, must get 0553 with that
                // member's id in field 2 and 1 in field 4.
                assertEquals(zhangsan.id + " 1", f[2] + " " + f[4]);
            }
        }
    }

    // 摄像头列表里展开过两路摄像头的成员，广播列表也列出他的第二路
    @Test
    public void broadcastListShowsExpandedCamera() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        try (Member wangwu = new Member("wangwu", "654321", 1001)) {
            online(room, 2);
            View set = settings(room);
            click(set, R.id.switch_test);
            // Opens the camera list dialog over settings. Clicking wangwu's row adds a
            // second-camera row named wangwu_1.
            click(screen(room), R.id.image_carme);
            rowOf(R.id.carme_rectview, R.id.item_username_textview, "wangwu").performClick();
            rowOf(R.id.carme_rectview, R.id.item_username_textview, "wangwu_1");
            // Closing the camera list leaves set still pointing at the settings dialog's view, so
            // the broadcast list opens from there.
            click(window(latestDialog()), R.id.carmelist_title_imageView);
            click(set, R.id.relative_broact);
            // rowOf fails by timeout if wangwu_1 never appears, so this lookup is the assertion.
            rowOf(R.id.broadcast_rectview, R.id.item_broadcastname_textview, "wangwu_1");
        }
    }

    // 别人当主讲：本地画面让位；他的布局里有我：本地画面铺满，他的视频在摄像头列表里勾上
    @Test
    public void othersLayoutReachesScreen() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        View local = room.findViewById(R.id.linnerlayout_local);
        try (Member zhangsan = new Member("zhangsan", "123456", 1001)) {
            int me = idOf(zhangsan, "wangwu");
            zhangsan.send("LEAD");
            // The local container's width of 2 is how the test sees it give way after the other
            // member's LEAD.
            waitUntil(() -> local.getLayoutParams().width == 2);
            // This LAYOUT carries both the device user's id and zhangsan's id. The local view must
            // then fill the width.
            zhangsan.send("LAYOUT", "1", "2", "0", String.valueOf(me), String.valueOf(zhangsan.id), "0");
            waitUntil(() -> local.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
            click(screen(room), R.id.image_carme);
            assertEquals(R.mipmap.icon_less, camIcon("zhangsan"));
        }
    }

    // 主席广播某人的视频：摄像头列表勾上，停止后取消
    @Test
    public void chairBroadcastReachesScreen() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        try (Member chair = new Member("zhangsan", "123456", 1001)) {
            click(screen(room), R.id.image_carme);
            // Before any broadcast, the chair's row shows icon_count.
            assertEquals(R.mipmap.icon_count, camIcon("zhangsan"));
            chair.send("AWARDBC", String.valueOf(chair.id), "1");
            // camIcon is read again on each poll because the camera list redraws only after the
            // notification arrives.
            waitUntil(() -> camIcon("zhangsan") == R.mipmap.icon_less);
            chair.send("AWARDBC", String.valueOf(chair.id), "0");
            waitUntil(() -> camIcon("zhangsan") == R.mipmap.icon_count);
        }
    }

    // 别人发言：自己的按钮不变，他的视频在摄像头列表里勾上
    @Test
    public void anotherMembersSpeakLeavesMyButton() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        try (Member chair = new Member("zhangsan", "123456", 1001)) {
            click(screen(room), R.id.image_carme);
            chair.send("SPEAK");
            // The chair asks to speak and then grants speech to its own id, so the device user's
            // button must stay unchanged.
            chair.send("AWARDSPEAK", String.valueOf(chair.id), "2");
            waitUntil(() -> camIcon("zhangsan") == R.mipmap.icon_less);
            assertEquals("请求发言", text(screen(room), R.id.textview_iws));
        }
    }

    // 别人主讲时：申请被拒绝；他的“切换”布局只提示；他放弃后可以申请
    @Test
    public void whileAnotherPresents() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        View local = room.findViewById(R.id.linnerlayout_local);
        try (Member zhangsan = new Member("zhangsan", "123456", 1001)) {
            int me = idOf(zhangsan, "wangwu");
            zhangsan.send("LEAD");
            waitUntil(() -> local.getLayoutParams().width == 2);
            View set = settings(room);
            click(set, R.id.switch_test);
            // Switching on while another member leads shows this toast and leaves the switch
            // unchecked.
            assertEquals("已经有主讲，暂时不能申请", latestToast());
            assertFalse(((Switch) set.findViewById(R.id.switch_test)).isChecked());
            // This LAYOUT differs from the one in othersLayoutReachesScreen. Here it only brings
            // the 切换 toast, and the local width stays 2.
            zhangsan.send("LAYOUT", "1", "4", "0", String.valueOf(me), "0", "0");
            waitUntil(() -> "切换".equals(latestToast()));
            assertEquals(2, local.getLayoutParams().width);
            zhangsan.send("UNLEAD");
            zhangsan.say(0, "你来");
            // Waiting for the chat's unread count of 1 gives the UNLEAD, sent earlier on the same
            // socket, time to be handled before the switch is tried.
            waitUntil(() -> text(screen(room), R.id.textview_msgcount).equals("1"));
            click(set, R.id.switch_test);
            String[] f = zhangsan.expect("0509");
            assertEquals(me + " 2", f[2] + " " + f[3]);
        }
    }

    // 不是主讲：授权发言和广播都提示先获取主讲权限，不打开列表
    @Test
    public void authoriseAndBroadcastNeedPresenter() throws Exception {
        TalkHouseActivity room = enter("wangwu", "654321", 0);
        View set = settings(room);
        Dialog setDialog = latestDialog();
        // Taken as a baseline because earlier steps may have shown toasts. The two clicks must add
        // exactly two.
        int toasts = ShadowToast.shownToastCount();
        click(set, R.id.relative_shoquaun);
        click(set, R.id.relative_broact);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请先获取主讲权限", latestToast());
        // assertSame proves no list dialog opened: the settings dialog is still the latest one.
        assertSame(setDialog, latestDialog());
    }
}
