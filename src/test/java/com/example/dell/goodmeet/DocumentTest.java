/*
 * Exercises the meeting room's document library against the test server's document tree: opening
 * the catalogue, entering the one folder, downloading pages into the pager, turning pages,
 * handling a page missing on the server, and dragging or pinching a page. Helpers open the library
 * dialog, read the row names and count pages showing a downloaded image; each test waits on UI
 * state with waitUntil because responses arrive on other threads. Downloaded pages land in
 * /sdcard/Addimg and are removed after each test.
 */
package com.example.dell.goodmeet;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

//会议室的文档库：目录、文件夹、下载、翻页、缩放
public class DocumentTest extends MeetingTestSupport {
    @After
    public void cleanPages() {
        // 替身服务器的本地文件名以文档 id 开头（manuals 下 guide 为 F1D1，intro 为 F1D2）
        File[] files = new File("/sdcard/Addimg").listFiles((dir, name) -> name.startsWith("F1D"));
        // listFiles returns null when the directory does not exist, so an empty array keeps the
        // loop from failing.
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
    }

    static File page(String name) {
        return new File("/sdcard/Addimg/" + name);
    }

    //进入会议室，打开文档库并刷新目录
    private View library(TalkHouseActivity room) {
        // Switches to the data page and opens the dialog via the camera button, then presses
        // refresh and waits until the root catalogue shows only the "manuals" folder.
        View screen = room.getWindow().getDecorView();
        click(screen, R.id.textview_data);
        click(screen, R.id.image_carme);
        View w = window(latestDialog());
        click(w, R.id.file_right_textview);
        waitUntil(() -> names(w).equals(Arrays.asList("manuals")));
        return w;
    }

    private static RecyclerView rows(View w) {
        return (RecyclerView) w.findViewById(R.id.file_recycleview);
    }

    private static List<String> names(View w) {
        List<String> out = new ArrayList<String>();
        RecyclerView rv = rows(w);
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i), R.id.item_filename_textview));
        }
        return out;
    }

    //点开文件夹（目录的行可能还没到齐：少了就返回再点，像用户一样）
    private void openFolder(View w) {
        // Retried until at least two rows show and none is "manuals"; a partial list that is not
        // exactly the root is backed out of with the left button before the first row is tapped
        // again.
        waitUntil(() -> {
            List<String> now = names(w);
            if (now.size() >= 2 && !now.contains("manuals")) {
                return true;
            }
            if (!now.equals(Arrays.asList("manuals"))) {
                click(w, R.id.file_left_textview);
            }
            rows(w).getChildAt(0).performClick();
            return false;
        });
        assertEquals(Arrays.asList("guide", "intro"), names(w));
    }

    private static View item(View w, String name) {
        RecyclerView rv = rows(w);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.item_filename_textview).equals(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("没有 " + name);
    }

    //翻页器里显示了下载的图片的页数（未下载的页解码出的不是这张图）
    private int shown(ViewPager vp) {
        // Page images are compared by width with the served first page of intro; any other
        // drawable in a page, such as a blank page, does not count, so the result is the number of
        // pages holding a downloaded image.
        int width = BitmapFactory.decodeFile(folder.getRoot() + "/docs/manuals/intro/1.png").getWidth();
        int n = 0;
        for (ImageView v : images(vp)) {
            n += v.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == width ? 1 : 0;
        }
        return n;
    }

    private static List<ImageView> images(ViewPager vp) {
        List<ImageView> out = new ArrayList<ImageView>();
        for (int i = 0; i < vp.getChildCount(); i++) {
            out.add((ImageView) vp.getChildAt(i).findViewById(R.id.imageview_item));
        }
        return out;
    }

    private ViewPager download(TalkHouseActivity room, View w, String doc, int pages) {
        // The switch on a document row starts the download; the wait needs the pager's page count
        // to match and only the first page to be shown.
        click(item(w, doc), R.id.item_file_switch);
        ViewPager vp = room.findViewById(R.id.myviewpager);
        waitUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == pages && shown(vp) == 1);
        return vp;
    }

    @Test
    public void libraryListsFolderAndItsDocuments() throws Exception {
        View w = library(enter("zhangsan", "123456", 0));
        // After a refresh the tip line reports that every document has loaded.
        assertEquals("已加载所有文档", text(w, R.id.textview_tips));
        openFolder(w);
        click(w, R.id.file_left_textview);
        assertEquals(Arrays.asList("manuals"), names(w));
        // 文件夹的行用的是刚才文档的行：它的开关不下载任何东西
        int toasts = ShadowToast.shownToastCount();
        // Clicking the folder row's switch must raise no toast, checked by the count staying the
        // same.
        click(item(w, "manuals"), R.id.item_file_switch);
        assertEquals(toasts, ShadowToast.shownToastCount());
        click(w, R.id.file_left_textview);
        // Pressing left at the root closes the library dialog.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void switchDownloadsFirstPageIntoPager() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        View w = library(room);
        openFolder(w);
        download(room, w, "guide", 1);
        // The first page of guide is saved under its document id, with no page index in the name.
        assertTrue(page("F1D1page.png").isFile());
        // After its download starts, the document's row hides its switch, and the room's
        // empty-data background is hidden.
        assertEquals(View.GONE, item(w, "guide").findViewById(R.id.item_file_switch).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.dataBackgroundImage).getVisibility());
    }

    @Test
    public void turningPageDownloadsIt() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        View w = library(room);
        openFolder(w);
        ViewPager vp = download(room, w, "intro", 2);
        // Turning to page index 1 fetches it; the saved name includes that index.
        vp.setCurrentItem(1);
        waitUntil(() -> shown(vp) == 2);
        assertTrue(page("F1D2page1.png").isFile());
        assertEquals(1, vp.getCurrentItem());
    }

    @Test
    public void dragAndPinchMoveAndZoomPage() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        View w = library(room);
        openFolder(w);
        ImageView img = images(download(room, w, "guide", 1)).get(0);
        float[] v0 = new float[9], v = new float[9];
        // Index 2 of an Android Matrix value array is the x translation and index 0 the x scale.
        img.getImageMatrix().getValues(v0);
        long t = SystemClock.uptimeMillis();
        // 一个手指拖动 30
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 130, 100, 0));
        img.getImageMatrix().getValues(v);
        // A single-finger move from x 100 to 130 should shift the page by exactly 30.
        assertEquals(v0[2] + 30, v[2], 0.01f);
        // 第二个手指按下，两指距离从 40 张开到 120：放大 3 倍
        img.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 80, 120));
        img.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, 40, 160));
        img.getImageMatrix().getValues(v);
        // The pointers start 40 apart (80 and 120) and move to 120 apart (40 and 160), so the
        // scale must be 120 / 40 = 3 times the starting value.
        assertEquals(v0[0] * 3, v[0], 0.01f);
    }

    //两个手指的触摸事件
    private static MotionEvent two(long t, int action, float x1, float x2) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pc[i].x = i == 0 ? x1 : x2;
            pc[i].y = 100;
        }
        // Two pointers at y 100, with no meta or button state, precision 1, and zero device, edge
        // flags, source and flags.
        return MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void catalogueRulesAndMissingPage() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        View w = library(room);
        openFolder(w);
        // 服务器上 intro 的第 2 页不见了：翻过去得到非零状态，提示请求失败，页面空白，不存文件
        Path lost = folder.getRoot().toPath().resolve("docs/manuals/intro/2.png");
        byte[] png = Files.readAllBytes(lost);
        Files.delete(lost);
        ViewPager vp = download(room, w, "intro", 2);
        vp.setCurrentItem(1);
        waitUntil(() -> "请求数据失败".equals(latestToast()));
        // The failed page must not leave a file and the pager still shows only the first page.
        assertTrue(!page("F1D2page1.png").exists() && shown(vp) == 1);
        // 页面回来后，再翻到这一页会重新下载
        Files.write(lost, png);
        vp.setCurrentItem(0);
        // Turning away and back requests the page again, now that it exists on the server.
        vp.setCurrentItem(1);
        waitUntil(() -> shown(vp) == 2);
        // 在文件夹里刷新：目录不重复；已下载的文档不再显示下载开关
        click(w, R.id.file_right_textview);
        waitUntil(() -> names(w).contains("manuals"));
        assertEquals(Arrays.asList("manuals"), names(w));
        openFolder(w);
        // Only intro was downloaded in this test, so guide keeps its switch while intro's stays
        // hidden.
        assertEquals(View.VISIBLE, item(w, "guide").findViewById(R.id.item_file_switch).getVisibility());
        assertEquals(View.GONE, item(w, "intro").findViewById(R.id.item_file_switch).getVisibility());
    }

    @Test
    public void tappedDocumentDownloadsPagesAsTurned() throws Exception {
        TalkHouseActivity room = enter("zhangsan", "123456", 0);
        View w = library(room);
        openFolder(w);
        // 点未下载的文档：两页都空白，翻到哪页下载哪页
        item(w, "intro").performClick();
        ViewPager vp = room.findViewById(R.id.myviewpager);
        waitUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2 && shown(vp) == 0);
        vp.setCurrentItem(1);
        waitUntil(() -> shown(vp) == 1);
        vp.setCurrentItem(0);
        waitUntil(() -> shown(vp) == 2);
    }
}
