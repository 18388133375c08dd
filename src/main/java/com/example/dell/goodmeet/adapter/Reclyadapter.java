/*
 * Binds a list of InfoBean records to RecyclerView rows that show a name, an id and
 * online-over-maximum counts, and opens a detail dialog when a row's tip icon is tapped. Each
 * row's root view shares this adapter as its click listener and is tagged with its bean during
 * binding, so a row tap is passed along with that bean to the listener set through
 * setOnItemClickListener. A separate subscriber method puts the object carried by an EventUtils
 * event into a Bundle and starts TalkHouseActivity with it.
 */
package com.example.dell.goodmeet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dell.goodmeet.DateAll.AppClb;
import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.TalkHouseActivity;
import com.example.dell.goodmeet.Utils.EventUtils;
import com.example.dell.goodmeet.bean.CarmeListBean;
import com.example.dell.goodmeet.bean.InfoBean;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The adapter itself is the click listener for every row root, which is why it implements
 * View.OnClickListener.
 */
public class Reclyadapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<InfoBean> mDatalist;
    private List<CarmeListBean> cdta;
    /**
     * Holds the dialog built by the latest tip tap; the close icon's handler dismisses whatever
     * dialog this field refers to at that moment.
     */
    private AlertDialog dialog = null;
    /**
     * Stays null until setOnItemClickListener is called, and row taps are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public Reclyadapter(Context context, List<InfoBean> mDatalist) {
        this.context = context;
        this.mDatalist = mDatalist;
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the tapped row view and the InfoBean that was stored in its tag at bind time.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, InfoBean data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter is attached as the listener once per inflated row; rows are recycled, so
        // bind does not attach it again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_meet_rec, null);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.t_name.setText(mDatalist.get(position).getName());
        // For a record with confid 1024, 3 users online and a maximum of 10, this line reads "ID：
        // 1024" and the next reads "在线： 3/10人".
        viewHolder.t_id.setText("ID： " + mDatalist.get(position).getConfid());
        viewHolder.t_onlin.setText("在线： " + mDatalist.get(position).getOnlineUsers() + "/" + mDatalist.get(position).getMaxUser() + "人");
        // A new listener replaces the row's old one on every bind; position is the value captured
        // for this bind, and the dialog reads the list at that index when tapped.
        viewHolder.i_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new AlertDialog.Builder(context).create();
                View views = LayoutInflater.from(context).inflate(R.layout.act_metinformation, null);
                ImageView imageView_quitinformation = (ImageView) views.findViewById(R.id.joinmet_quittitle_imageView);
                TextView textView_name = (TextView) views.findViewById(R.id.name_met);
                TextView textView_show = (TextView) views.findViewById(R.id.now_show);
                TextView textView_online = (TextView) views.findViewById(R.id.now_omline);
                TextView textView_max = (TextView) views.findViewById(R.id.now_max);
                //0是正常  1加锁
                int temp = mDatalist.get(position).getConfStatus();
                // Only 0 shows the normal status; any other value, such as 2, falls to the locked
                // text.
                if (temp == 0) {
                    textView_show.setText("当前状态：     正常");
                } else {
                    textView_show.setText("当前状态：     加锁");
                }

                textView_online.setText("当前在线：     " + mDatalist.get(position).getOnlineUsers());
                textView_max.setText("最大人数：     " + mDatalist.get(position).getMaxUser());
                textView_name.setText(" " + mDatalist.get(position).getName());
                imageView_quitinformation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The content view is set before show so that the dialog opens with these
                // filled-in views.
                dialog.setView(views);
                dialog.show();
            }
        });
        // Setting the tag here is what lets onClick hand the bound bean to the listener; a
        // recycled row gets the bean of its new position.
        viewHolder.itemView.setTag(mDatalist.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatalist.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast relies on v being a row root whose tag was set in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (InfoBean) v.getTag());
        }

    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        TextView t_name;
        TextView t_id;
        TextView t_onlin;
        Button t_join;
        ImageView i_tip;

        public ViewHolder(View itemView) {
            super(itemView);
            t_name = itemView.findViewById(R.id.home_name);
            t_id = itemView.findViewById(R.id.home_id);
            t_onlin = itemView.findViewById(R.id.home_num);
            t_join = itemView.findViewById(R.id.home_join);
            i_tip = itemView.findViewById(R.id.tip);
        }


    }
    /**
     * EventBus calls this only while this instance is registered as a subscriber. The getCLB
     * result is cast to Serializable, which throws ClassCastException if the object isn't
     * serializable, and it is stored under the AppClb.NEW_DATA key in the started activity's
     * extras.
     */
    @Subscribe
    public void onssEvent(EventUtils eventUtils){
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable(AppClb.NEW_DATA, (Serializable) eventUtils.getCLB());
        intent.setClass(context,TalkHouseActivity.class).putExtras(bundle);
        context.startActivity(intent);
    }
}
