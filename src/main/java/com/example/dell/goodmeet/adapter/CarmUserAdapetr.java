/*
 * Shows each meeting user as a row with a name, a camera icon and a toggle that starts or stops
 * video for that user. On the local user's row, the toggle switches local video through
 * TalkHouseActivity.showone/showtwo and GlobalData.isPlayLocalVideo. On other rows it calls
 * AVSClass.requestVideo or requestStopVideo, records the choice in GlobalData.playStatusMap, and
 * frees whichever of the three display slots (isPlayStream1..3) held that user. Both paths post
 * EventBus events (EventIdUtil or EventChangeUtil plus EventNotifyVideoRecvStatus) for subscribers
 * to react to. The GlobalData maps and flags are static state shared with the activity.
 */
package com.example.dell.goodmeet.adapter;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.TalkHouseActivity;
import com.example.dell.goodmeet.Utils.EventChangeUtil;
import com.example.dell.goodmeet.Utils.EventIdUtil;
import com.example.dell.goodmeet.Utils.EventNotifyVideoRecvStatus;
import com.example.dell.goodmeet.Utils.MyDialogs;
import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.data.GlobalData;
import com.brilarel.sdk.AVSClass;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarmUserAdapetr extends RecyclerView.Adapter implements View.OnClickListener {
    List<CarmeListBean> userList;
    private  TalkHouseActivity context;

    private AVSClass avsClass;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Id of the user whose toggle was tapped most recently; it is shared by all rows and
     * overwritten on each tap.
     */
    private  int  userID;
    public CarmUserAdapetr(TalkHouseActivity context, List<CarmeListBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_carme_rec, null);
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vh = (ViewHolder) holder;
        avsClass = new AVSClass();
        vh.textView_username.setText(userList.get(position).getUserName());
        // A vountIdMap value of 1 for this user picks icon_moretv; any other value picks
        // icon_uaer.
        if(GlobalData.vountIdMap!=null&&GlobalData.vountIdMap.get(userList.get(position).getUserId())==1){
            vh.imageView_ptoto.setImageResource(R.mipmap.icon_moretv);
        }else {
            vh.imageView_ptoto.setImageResource(R.mipmap.icon_uaer);
        }
       Log.d("myUsercheck ",userList.get(position).getUserId()+" ");
        // The toggle is hidden only when noCarmemap holds 0 for this user; a null map or a missing
        // entry shows it.
        if(GlobalData.noCarmemap!=null&&GlobalData.noCarmemap.get(userList.get(position).getUserId())!=null&&GlobalData.noCarmemap.get(userList.get(position).getUserId())==0){
            vh.imageView_btn.setVisibility(View.GONE);
        }else {
            vh.imageView_btn.setVisibility(View.VISIBLE);
        }
        Log.d("myid",GlobalData.myUserID+"");
        // The local user's row is always visible, and its icon comes from getCheck: 1 draws
        // icon_less, anything else icon_count.
        if(GlobalData.myUserID==userList.get(position).getUserId()){
            vh.imageView_btn.setVisibility(View.VISIBLE);
            if(userList.get(position).getCheck()==1){
                vh.imageView_btn.setImageResource(R.mipmap.icon_less);
            }else{
                vh.imageView_btn.setImageResource(R.mipmap.icon_count);

            }
            Log.d("myUsercheck",userList.get(position).getCheck()+"");
        vh.imageView_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check 1 means local video is on. The tap turns it off, posts EventChangeUtil(id,
                // 0) and a false status, and leaves the three remote slots untouched.
                if(userList.get(position).getCheck()==1){

                    context.showtwo();
                    GlobalData.isPlayLocalVideo  = false;
                    vh.imageView_btn.setImageResource(R.mipmap.icon_count);
                    EventBus.getDefault().post(new EventChangeUtil( userList.get(position).getUserId(),0));
                    EventBus.getDefault().post(new EventNotifyVideoRecvStatus(false));
                }
                else  if(userList.get(position).getCheck()==0){
                    // When all three remote slot flags are set, local video is refused with a
                    // toast and the icon stays icon_count.
                    if(GlobalData.isPlayStream3&&GlobalData.isPlayStream2&&GlobalData.isPlayStream1){
                        vh.imageView_btn.setImageResource(R.mipmap.icon_count);
                        Toast.makeText(context,"接收上限",Toast.LENGTH_SHORT).show();
                    }else {
                        context.showone();
                    synchronized (GlobalData.videoDataMap){
                        // If slot 3 is busy while slot 1 or slot 2 is free, slot 3 is released.
                        // The videoDataMap entry holding videoStreamRecv3 is matched by reference
                        // and cleared, the flag is reset and the view is closed. For example, slot
                        // 1 free and slot 3 showing user 7 gives map[7] = null, isPlayStream3 =
                        // false, and closetopotherTV is called.
                        if( GlobalData.isPlayStream3 && (!GlobalData.isPlayStream1 || !GlobalData.isPlayStream2)){
                            for (Integer key :GlobalData.videoDataMap.keySet()){
                            if(GlobalData.videoDataMap.get(key)== GlobalData.videoStreamRecv3){
                            GlobalData.videoDataMap.put(key,null);
                            GlobalData.isPlayStream3=false;
                            context.closetopotherTV();
                            }
                            }
                        }
                    }
                    // Turning local video on posts EventIdUtil(id, 1) and a true status, the same
                    // event pair a remote start posts.
                    GlobalData.isPlayLocalVideo=true;
                    vh.imageView_btn.setImageResource(R.mipmap.icon_less);
                    EventBus.getDefault().post(new EventIdUtil( userList.get(position).getUserId(),1));
                    EventBus.getDefault().post(new EventNotifyVideoRecvStatus(true));

                    }
                }
            }
        });
        }else {
            // For other users, check 0 draws icon_count and 1 draws icon_less; other values keep
            // the recycled row's icon.
            if(userList.get(position).getCheck()==0){
                vh.imageView_btn.setImageResource(R.mipmap.icon_count);
            }else if(userList.get(position).getCheck()==1){
                vh.imageView_btn.setImageResource(R.mipmap.icon_less);

            }

            vh.imageView_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog only covers a fixed 500 ms on a background thread; the requests
                    // below run at once.
                    final  Dialog dialog= MyDialogs.creatDialog(context,"请求...");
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

                    if(userList.get(position).getCheck()==0) {
                    // Here the limit counts local video plus slots 1 and 2. For example, local on
                    // and slots 1 and 2 busy refuses a new stream even when slot 3 is free.
                    if(GlobalData.isPlayLocalVideo && GlobalData.isPlayStream1 && GlobalData.isPlayStream2){
                            vh.imageView_btn.setImageResource(R.mipmap.icon_count);
                            Toast.makeText(context,"接收上限",Toast.LENGTH_SHORT).show();
                        }else {
                        vh.imageView_btn.setImageResource(R.mipmap.icon_less);
                        userID = userList.get(position).getUserId();
                        // Writes to playStatusMap are made while holding its lock, since the map
                        // is shared static state.
                        synchronized (GlobalData.playStatusMap){
                        GlobalData.playStatusMap.put(userID,1);
                        }
                        // The response callback does nothing, so the icon and the events below are
                        // set without waiting for the result.
                        avsClass.requestVideo(userID, userList.get(position).getMediaPassword(), new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });
                            EventBus.getDefault().post(new EventIdUtil( userList.get(position).getUserId(),1));
                            EventBus.getDefault().post(new EventNotifyVideoRecvStatus(true));
                            Log.d("ooooo",""+GlobalData.isPlayStream1);
                    }

                    }else if (userList.get(position).getCheck()==1) {
                        vh.imageView_btn.setImageResource(R.mipmap.icon_count);
                        userID = userList.get(position).getUserId();
                        EventBus.getDefault().post(new EventChangeUtil( userList.get(position).getUserId(),0));
                        synchronized (GlobalData.playStatusMap){
                        GlobalData.playStatusMap.put(userID,0);
                        }
                        // Each slot's entry in videolocalMap is compared by reference with the
                        // data buffer stored for this user to find the slot showing them. Only the
                        // first match is cleared and its view closed; if none match, no slot is
                        // closed but the stop request is still sent.
                        if(( GlobalData.videolocalMap.get(1))== GlobalData.videoDataMap.get(userID)){
                         GlobalData.videoDataMap.put(userID,null);
                            GlobalData.isPlayStream1=false;
                            context.closeTV();
                        }else if (( GlobalData.videolocalMap.get(2))== GlobalData.videoDataMap.get(userID)){
                            GlobalData.videoDataMap.put(userID,null);
                            GlobalData.isPlayStream2=false;
                            context.closetopTV();
                        }else if (( GlobalData.videolocalMap.get(3))== GlobalData.videoDataMap.get(userID)){
                            GlobalData.videoDataMap.put(userID,null);
                            GlobalData.isPlayStream3=false;
                            context.closetopotherTV();
                    }
                        // The stop request uses the same media password as the start request for
                        // this user.
                        avsClass.requestStopVideo(userID, userList.get(position).getMediaPassword(), new AVSClass.videoAVSCallback() {
                            @Override
                            public void onVideoResponse(int result, int cmdID, int mediaID) {

                            }
                        });
                        EventBus.getDefault().post(new EventNotifyVideoRecvStatus(false));
                    }

                }
            });
        }
        // Read back by onClick to hand the tapped row's bean to the listener.
        vh.itemView.setTag(userList.get(position));
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (CarmeListBean) v.getTag());
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_username;
        ImageView imageView_ptoto;
        ImageView imageView_btn;

        public ViewHolder(View itemView) {
            super(itemView);

            textView_username = (TextView) itemView.findViewById(R.id.item_username_textview);
            imageView_btn = (ImageView) itemView.findViewById(R.id.item_crecusercount_imageview);
            imageView_ptoto = (ImageView) itemView.findViewById(R.id.item_crecuser_imageview);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CarmeListBean data);
    }

}
