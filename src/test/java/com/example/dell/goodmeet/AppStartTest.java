/*
 * Checks with Robolectric that the login screen, the conference list and the meeting room each
 * build and show their key views. The list is fed two conferences through intent extras, and the
 * room is given GlobalData state matching a tap on the first row plus one member.
 */
package com.example.dell.goodmeet;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.bean.InfoBean;
import com.example.dell.goodmeet.data.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

//三个界面都能打开（会议室的媒体线程随后停在授权检查上）
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeetingTestSupport.NoCrashReport.class)
public class AppStartTest {

    @Test
    public void threeScreensOpen() {
        assertNotNull(Robolectric.buildActivity(MainIndexActivity.class).setup().get().findViewById(R.id.act_login_button));

        ArrayList<InfoBean> confs = new ArrayList<InfoBean>();
        confs.add(new InfoBean(0, 0x0309, 2, 11, "技术部例会", 10, 1, 0));
        confs.add(new InfoBean(0, 0x0309, 2, 12, "董事会", 5, 0, 1));
        // The extras mirror what MeetHouseActivity reads: the serialized conference list and the
        // login type 0.
        MeetHouseActivity list = Robolectric.buildActivity(MeetHouseActivity.class,
                new Intent().putExtra("data", confs).putExtra("types", 0)).setup().get();
        RecyclerView rows = list.findViewById(R.id.meet_recyclerview);
        // setup() runs the activity through layout, so the RecyclerView has bound rows and child 1
        // is the second conference.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("董事会", ((TextView) rows.getChildAt(1).findViewById(R.id.home_name)).getText().toString());

        // Stands in for onItemClick, which stores the list and tapped position in GlobalData
        // before the room opens.
        GlobalData.mData = confs;
        GlobalData.clickConfListPosition = 0;
        ArrayList<CarmeListBean> members = new ArrayList<CarmeListBean>();
        members.add(new CarmeListBean(0, 0x0506, 8, 1, "zhangsan", 1, 1, 0, 0));
        // The room reads the member list from the "mdata" extra, and its title joins the first
        // conference's name with its online and maximum counts.
        TalkHouseActivity room = Robolectric.buildActivity(TalkHouseActivity.class,
                new Intent().putExtra("mdata", members)).setup().get();
        assertEquals("技术部例会(在线：2/10)", ((TextView) room.findViewById(R.id.methouse_onlinetalk)).getText().toString());
    }
}
