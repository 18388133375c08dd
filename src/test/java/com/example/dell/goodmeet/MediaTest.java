/*
 * Checks the meeting room's camera list, screen layouts, microphone and speaker buttons, presenter
 * behaviour and camera switching. Helpers open the camera list dialog, press a row's request
 * button, and read images back as the resource id the drawable was created from, so states are
 * compared by icon rather than by appearance. Tests with a second participant first wait for the
 * room title to show two members online before acting.
 */
package com.example.dell.goodmeet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

//会议室：摄像头列表、画面布局、麦克风和扬声器、切换摄像头
public class MediaTest extends MeetingTestSupport {

    @Test
    public void ownCameraShowAndHide() {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        RecyclerView list = cameras(room);
        press(list, 0);
        assertEquals(R.mipmap.icon_less, button(list, 0));
        press(list, 0);
        assertEquals(R.mipmap.icon_count, button(list, 0));
        // Hiding the own camera sets the local view's width to 2 and the other-video area's to -1,
        // the Android value for MATCH_PARENT.
        assertEquals(2, params(room, R.id.linnerlayout_local).width);
        assertEquals(-1, params(room, R.id.linnerlayout_othershow).width);
        press(list, 0);
        assertEquals(R.mipmap.icon_less, button(list, 0));
        assertEquals(-1, params(room, R.id.linnerlayout_local).width);
    }

    @Test
    public void requestAndStopVideo() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        try (Member wangwu = new Member("wangwu", "654321", 1001)) {
            waitUntil(() -> text(screen(room), R.id.methouse_onlinetalk).contains("2/10"));
            RecyclerView list = cameras(room);
            // Tapping a multi-camera member's row expands it with one extra row for the second
            // camera, making three rows.
            row(list, 1).performClick();
            waitUntil(() -> list.getChildCount() == 3);
            // 请求 wangwu 的两路视频：三画面
            press(list, 1);
            // The first request shows a dialog reading "请求...".
            assertEquals("请求...", text(window(latestDialog()), R.id.dialog_text));
            press(list, 2);
            assertEquals(R.mipmap.icon_less, button(list, 1));
            assertEquals(R.mipmap.icon_less, button(list, 2));
            assertEquals(R.mipmap.icon_classc, icon(room, R.id.image_classcall));
            // With two streams requested, the layout switches to the class mode: the class icon is
            // selected and the display sits to the right of the default area.
            assertEquals(R.id.linnerlayout_moren, params(room, R.id.linnerlayout_display).getRule(RelativeLayout.RIGHT_OF));
            // 停止一路：回到自动布局
            press(list, 1);
            assertEquals(R.mipmap.icon_count, button(list, 1));
            assertEquals(R.mipmap.icon_autoc, icon(room, R.id.image_auto));
            assertEquals(1, params(room, R.id.linnerlayout_display).width);
        }
    }

    @Test
    public void requestedVideoIsShown() throws Exception {
        TalkHouseActivity room = enterReady("zhangsan", "123456", 0);
        try (Member wangwu = new Member("wangwu", "654321", 1001)) {
            waitUntil(() -> text(screen(room), R.id.methouse_onlinetalk).contains("2/10"));
            View placeholder = room.findViewById(R.id.testimage);
            assertEquals(View.VISIBLE, placeholder.getVisibility());
            press(cameras(room), 1);
            // wangwu 的视频帧经媒体服务器转来：第一个接收画面显示他的名字，占位图隐藏
            waitUntil(() -> {
                wangwu.sendVideoFrame(new byte[]{0, 0, 0, 1, 0x65, 1, 2, 3});
                return placeholder.getVisibility() == View.GONE;
            });
            assertEquals("wangwu", text(screen(room), R.id.textview_rbname));
        }
    }

    @Test
    public void watchedMemberLeaves() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        // Not in try-with-resources, because closing it mid-test is how the member leaves.
        Member wangwu = new Member("wangwu", "654321", 1001);
        waitUntil(() -> text(screen(room), R.id.methouse_onlinetalk).contains("2/10"));
        RecyclerView list = cameras(room);
        press(list, 0);
        press(list, 1);
        assertEquals(R.mipmap.icon_classc, icon(room, R.id.image_classcall));
        // 正在看的成员离开：少一路画面
        wangwu.close();
        waitUntil(() -> icon(room, R.id.image_auto) == R.mipmap.icon_autoc);
        assertEquals(1, params(room, R.id.linnerlayout_display).width);
    }

    @Test
    public void multiCameraMemberExpands() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        try (Member wangwu = new Member("wangwu", "654321", 1001)) {
            waitUntil(() -> text(screen(room), R.id.methouse_onlinetalk).contains("2/10"));
            RecyclerView list = cameras(room);
            // A member with more than one camera gets the multi-camera picture in their row.
            assertEquals(R.mipmap.icon_moretv, photo(list, 1));
            row(list, 1).performClick();
            waitUntil(() -> list.getChildCount() == 3);
            assertEquals("wangwu_1", name(list, 2));
            // 第二路已请求，收起再展开后仍是已选
            press(list, 2);
            row(list, 1).performClick();
            waitUntil(() -> list.getChildCount() == 2);
            row(list, 1).performClick();
            waitUntil(() -> list.getChildCount() == 3);
            assertEquals(R.mipmap.icon_less, button(list, 2));
        }
    }

    @Test
    public void layoutButtons() {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        // Clicking the layout area first shows the layout bar, which holds the layout buttons.
        click(screen(room), R.id.tv_linnerlayout);
        click(screen(room), R.id.image_classcall);
        assertEquals(R.mipmap.icon_classc, icon(room, R.id.image_classcall));
        assertEquals(R.id.linnerlayout_moren, params(room, R.id.linnerlayout_display).getRule(RelativeLayout.RIGHT_OF));
        click(screen(room), R.id.image_more);
        assertEquals(R.mipmap.icon_morec, icon(room, R.id.image_more));
        // Selecting one layout deselects the other's icon, and the display is aligned on the right
        // of the default area instead.
        assertEquals(R.mipmap.icon_class, icon(room, R.id.image_classcall));
        assertEquals(R.id.linnerlayout_moren, params(room, R.id.linnerlayout_display).getRule(RelativeLayout.ALIGN_RIGHT));
        click(screen(room), R.id.image_auto);
        assertEquals(R.mipmap.icon_autoc, icon(room, R.id.image_auto));
        assertEquals(R.mipmap.icon_more, icon(room, R.id.image_more));
        assertEquals(1, params(room, R.id.linnerlayout_display).width);
    }

    @Test
    public void bigScreenAndTap() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        View s = screen(room);
        click(s, R.id.tv_linnerlayout);
        // Clicking the layout area toggles the layout bar.
        assertEquals(View.VISIBLE, s.findViewById(R.id.disp_linnrtlayout).getVisibility());
        click(s, R.id.tv_linnerlayout);
        assertEquals(View.GONE, s.findViewById(R.id.disp_linnrtlayout).getVisibility());
        // 大屏：标题栏和底栏隐藏，点画面恢复
        click(s, R.id.bigscreen_title_imageView);
        assertEquals(View.GONE, s.findViewById(R.id.relative_title).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.linnerlayout_button).getVisibility());
        // In full screen, clicking the layout area restores the title and bottom bars and keeps
        // the layout bar hidden.
        click(s, R.id.tv_linnerlayout);
        assertEquals(View.VISIBLE, s.findViewById(R.id.relative_title).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.linnerlayout_button).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.disp_linnrtlayout).getVisibility());
        // 别人是主讲时大屏不起作用
        try (Member lisi = new Member("lisi", "", 1001)) {
            lisi.send("LEAD");
            // lisi taking the lead is seen as the local view's width becoming 2; with another
            // presenter, the full-screen button leaves the title bar visible.
            waitUntil(() -> params(room, R.id.linnerlayout_local).width == 2);
            click(s, R.id.bigscreen_title_imageView);
            assertEquals(View.VISIBLE, s.findViewById(R.id.relative_title).getVisibility());
        }
    }

    @Test
    public void presenterSendsLayouts() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        try (Member lisi = new Member("lisi", "", 1001)) {
            waitUntil(() -> text(screen(room), R.id.methouse_onlinetalk).contains("2/10"));
            click(screen(room), R.id.textview_set);
            // The settings switch is expected to produce a message with code 0509 to lisi; each
            // later layout button sends a 9997 message whose third field is the layout: 0 for
            // auto, 1 for class, 14 for more.
            window(latestDialog()).findViewById(R.id.switch_test).performClick();
            lisi.expect("0509");
            assertEquals("0", lisi.expect("9997")[2]);
            click(screen(room), R.id.tv_linnerlayout);
            click(screen(room), R.id.image_classcall);
            assertEquals("1", lisi.expect("9997")[2]);
            click(screen(room), R.id.image_more);
            assertEquals("14", lisi.expect("9997")[2]);
            click(screen(room), R.id.image_auto);
            assertEquals("0", lisi.expect("9997")[2]);
        }
    }

    @Test
    public void microphoneAndLoudspeaker() {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        click(screen(room), R.id.image_listen);
        assertEquals(R.mipmap.icon_listenc, icon(room, R.id.image_listen));
        click(screen(room), R.id.image_listen);
        assertEquals(R.mipmap.icon_listen, icon(room, R.id.image_listen));
        click(screen(room), R.id.image_hear);
        assertEquals(R.mipmap.icon_hearc, icon(room, R.id.image_hear));
        click(screen(room), R.id.image_hear);
        assertEquals(R.mipmap.icon_hear, icon(room, R.id.image_hear));
    }

    @Test
    public void switchCamera() {
        TalkHouseActivity room = enterReady("zhangsan", "123456", 0);
        View local = room.findViewById(R.id.video_capture_surface);
        click(screen(room), R.id.image_carmechange);
        // Camera.switches records, per capture view, how many switches were made; one click gives
        // 1.
        assertEquals(Integer.valueOf(1), Camera.switches.get(local));
        // 文档库页：同一按钮打开摄像头列表，不切换
        click(screen(room), R.id.textview_data);
        click(screen(room), R.id.image_carmechange);
        // On the data page the same button opens the camera list instead, so the count stays 1.
        assertEquals(Integer.valueOf(1), Camera.switches.get(local));
        assertNotNull(window(latestDialog()).findViewById(R.id.carme_rectview));
    }

    @Test
    public void receiveLimit() throws Exception {
        // wangwu enters last, so zhangsan and lisi are already in conference 1001.
        try (Member zhangsan = new Member("zhangsan", "123456", 1001); Member lisi = new Member("lisi", "", 1001)) {
            TalkHouseActivity room = enter("wangwu", "654321", 0);
            RecyclerView list = cameras(room);
            press(list, 2);
            // lisi 被授权发言，自动显示
            zhangsan.send("AWARDSPEAK", String.valueOf(lisi.id), "2");
            waitUntil(() -> icon(room, R.id.image_classcall) == R.mipmap.icon_classc);
            row(list, 2).performClick();
            waitUntil(() -> list.getChildCount() == 4);
            press(list, 3);
            // One more stream from lisi's second camera is still allowed; then the own camera is
            // refused with the receive-limit toast.
            assertNotEquals("视频接收上限!", latestToast());
            press(list, 0);
            assertEquals("视频接收上限!", latestToast());
        }
    }

    private static View screen(TalkHouseActivity room) {
        return room.getWindow().getDecorView();
    }

    /**
     * Opens a new camera list dialog on every call and returns the list in the latest dialog.
     */
    private static RecyclerView cameras(TalkHouseActivity room) {
        click(screen(room), R.id.image_carme);
        return (RecyclerView) window(latestDialog()).findViewById(R.id.carme_rectview);
    }

    private static void press(RecyclerView list, int i) {
        click(row(list, i), R.id.item_crecusercount_imageview);
    }

    private static int button(RecyclerView list, int i) {
        return res(row(list, i), R.id.item_crecusercount_imageview);
    }

    private static int photo(RecyclerView list, int i) {
        return res(row(list, i), R.id.item_crecuser_imageview);
    }

    private static String name(RecyclerView list, int i) {
        return text(row(list, i), R.id.item_username_textview);
    }

    private static int icon(TalkHouseActivity room, int id) {
        return res(screen(room), id);
    }

    private static int res(View root, int id) {
        // Robolectric's shadow records which resource a drawable was created from, so icons are
        // compared by id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static RelativeLayout.LayoutParams params(TalkHouseActivity room, int id) {
        return (RelativeLayout.LayoutParams) room.findViewById(id).getLayoutParams();
    }
}
