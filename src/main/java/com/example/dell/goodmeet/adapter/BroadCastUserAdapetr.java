/*
 * Shows each CarmeListBean user as a row with a name and a toggle image, and lets the host grant
 * or withdraw broadcast video for that user through HCSClass.requestAwardBroadcastVideo. The
 * bean's getBroad value decides both the icon drawn and which request a tap sends. The icon then
 * flips at once. Whether the toggle is visible depends on the shared static GlobalData.noCarmemap
 * and GlobalData.myUserID. A click on the whole row goes to this adapter's onClick, which forwards
 * the bean stored as the row's tag to the listener set through setOnItemClickListener.
 */
package com.example.dell.goodmeet.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.Utils.MyDialogs;
import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.data.GlobalData;
import com.brilarel.sdk.HCSClass;

import java.util.List;

public class BroadCastUserAdapetr  extends RecyclerView.Adapter implements View.OnClickListener {
    List<CarmeListBean> userList;
    private Context context;
    private HCSClass hcsClass;
    boolean c=true;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public BroadCastUserAdapetr(Context context, List<CarmeListBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_broadcast_rec, null);
        // Every row shares this adapter as its click listener; the clicked bean is found through
        // the tag set at the end of onBindViewHolder.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        hcsClass = new HCSClass();
        final ViewHolder vh = (ViewHolder) holder;
        vh.textView_username.setText(userList.get(position).getUserName());
        // A broad value of 0 draws icon_count and 1 draws icon_less; any other value leaves
        // whatever icon the recycled row already had.
        if(userList.get(position).getBroad()==0){
            vh.imageView_btn.setImageResource(R.mipmap.icon_count);
        }else if(userList.get(position).getBroad()==1){
            vh.imageView_btn.setImageResource(R.mipmap.icon_less);
        }
        // The toggle is hidden only when the map exists, has an entry for this user, and that
        // entry equals 0; a null map or a missing entry shows it.
        if(GlobalData.noCarmemap!=null&&GlobalData.noCarmemap.get(userList.get(position).getUserId())!=null&&GlobalData.noCarmemap.get(userList.get(position).getUserId())==0){
            vh.imageView_btn.setVisibility(View.GONE);
        }else {
            vh.imageView_btn.setVisibility(View.VISIBLE);
        }
        // The local user's own row always shows the toggle, overriding the map check above.
        if(userList.get(position).getUserId()== GlobalData.myUserID)
            vh.imageView_btn.setVisibility(View.VISIBLE);
        vh.imageView_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only covers a fixed 1000 ms on a background thread; the request below
                // is sent immediately and is not tied to the dialog.
                final Dialog dialog= MyDialogs.creatDialog(context,"请求...");
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                }).start();
                // The bean's broad value is not changed here, so each later tap decides from the
                // same value until the bean itself is updated. For example, broad 0 sends (char) 1
                // and draws icon_less.
                if(userList.get(position).getBroad()==0) {
                    hcsClass.requestAwardBroadcastVideo(userList.get(position).getUserId(), (char) 1);
                    vh.imageView_btn.setImageResource(R.mipmap.icon_less);
                }else if(userList.get(position).getBroad()==1) {
                    hcsClass.requestAwardBroadcastVideo(userList.get(position).getUserId(), (char) 0);
                    vh.imageView_btn.setImageResource(R.mipmap.icon_count);
                }
            }
        });
        // Read back by onClick, so the listener receives the bean for the row that was actually
        // tapped after recycling.
        vh.itemView.setTag(userList.get(position));
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, row clicks are ignored.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (CarmeListBean) v.getTag());
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_username;
        ImageView imageView_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_username = (TextView) itemView.findViewById(R.id.item_broadcastname_textview);
            imageView_btn = (ImageView) itemView.findViewById(R.id.item_broadcastcount_imageview);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CarmeListBean data);
    }
}
