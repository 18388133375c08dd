/*
 * Shows a chat list in which each TalkBean row is drawn with one of two layouts, chosen by the
 * bean's type: 0 for messages the user sent and 1 for messages received. getItemViewType reads
 * that type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the holder back using the same type. addData appends to the shared list and notifies only
 * the new position.
 */
package com.example.dell.goodmeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.bean.TalkBean;

import java.util.List;

public class TalkListAdapter extends RecyclerView.Adapter {
    private LayoutInflater mLayoutInflater;
    private Context context;
    private List<TalkBean>talkBeanList;
    //const
    public static final int SENDTEXT=0;
    public static final int RECEIVETEXT=1;
    public TalkListAdapter(Context context,List<TalkBean>talkBeanList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context=context;
        this.talkBeanList=talkBeanList;
    }
    public void addData(TalkBean tkb){
        // Inserting at index size is the same as appending. The list is the object passed to the
        // constructor, so the caller's list grows too. For a list of 4, the bean goes to index 4
        // and notifyItemInserted(4) binds only that row.
        talkBeanList.add(talkBeanList.size(),tkb);
        notifyItemInserted(talkBeanList.size() - 1);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType){
            case SENDTEXT:
                // Passing parent with attachToRoot false gives the row layout params from the
                // RecyclerView without adding it; the RecyclerView attaches it later.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_metalk,parent,false);
               holder=new SendTextVIewHolder(view);
                break;
            case RECEIVETEXT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_othertalk,parent,false);
                holder=new FromTextVIewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        //判断消息是不是自己发的
        return talkBeanList.isEmpty()?SENDTEXT:talkBeanList.get(position).getType();//0 1
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same bean, so the cast below matches the holder that was
        // created for this type.
        int viewType=getItemViewType(position);
        switch (viewType){
            case SENDTEXT:
                SendTextVIewHolder sendTextVIewHolder= (SendTextVIewHolder) holder;
                sendTextVIewHolder.textView_italk.setText(talkBeanList.get(position).getItalk());
                sendTextVIewHolder.textView_italktime.setText(talkBeanList.get(position).getItime());
                break;
            case RECEIVETEXT:
                FromTextVIewHolder fromTextVIewHolder= (FromTextVIewHolder) holder;
                // Received rows show only the other party's text; its time is not displayed.
                fromTextVIewHolder.textView_otrtalk.setText(talkBeanList.get(position).getOthertalk());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return talkBeanList.size();
    }

    class SendTextVIewHolder extends RecyclerView.ViewHolder{
        private TextView textView_italktime;
        private TextView textView_italk;
        public SendTextVIewHolder(View view) {
            super(view);
            textView_italktime=view.findViewById(R.id.metalk_time);
            textView_italk=view.findViewById(R.id.metalk_toother);
        }
    }
    class FromTextVIewHolder extends RecyclerView.ViewHolder{
        TextView textView_otrtalktaime;
        TextView textView_otrtalk;
        public FromTextVIewHolder(View view) {
            super(view);
            textView_otrtalk=view.findViewById(R.id.other_talktome);
        }
    }
}
