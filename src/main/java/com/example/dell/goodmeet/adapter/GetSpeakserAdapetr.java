/*
 * Lists users with a Switch each. Switching one on calls HCSClass.requestAwardSpeek with (char) 2,
 * and switching it off calls it with (char) 0. The state of each switch is kept in a
 * SparseBooleanArray keyed by user id, so a recycled row shows the stored state for whichever user
 * it now displays. A click on the whole row forwards the tagged bean to the registered listener.
 */
package com.example.dell.goodmeet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.bean.CarmeListBean;
import com.brilarel.sdk.HCSClass;

import java.util.List;

public class GetSpeakserAdapetr extends RecyclerView.Adapter implements View.OnClickListener {
    List<CarmeListBean> userList;
    private Context context;
    private HCSClass hcsClass;
    boolean c=true;
    private SparseBooleanArray awarded = new SparseBooleanArray(); //已授权发言的用户，行复用时恢复开关
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public GetSpeakserAdapetr(Context context, List<CarmeListBean> userList) {
        this.context = context;
        this.userList = userList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_getspeak_rec, null);
            view.setOnClickListener(this);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            hcsClass = new HCSClass();
            final ViewHolder vh = (ViewHolder) holder;
            vh.textView_username.setText(userList.get(position).getUserName());
            // The old listener is removed before restoring the state. Otherwise setChecked would
            // fire the previous binding's listener and send a speak request for the user that row
            // showed before.
            vh.switch_btn.setOnCheckedChangeListener(null);
            // SparseBooleanArray returns false for unknown keys, so a user who was never toggled
            // shows as off.
            vh.switch_btn.setChecked(awarded.get(userList.get(position).getUserId()));
            vh.switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // State is stored by user id rather than position before the request is sent,
                    // so it follows the user if list positions change.
                    awarded.put(userList.get(position).getUserId(), isChecked);
                    if (isChecked) {
                            hcsClass.requestAwardSpeek(userList.get(position).getUserId(), (char) 2);

                    } else {

                            hcsClass.requestAwardSpeek(userList.get(position).getUserId(), (char)0 );

                    }
                }
            });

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
        Switch switch_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_username = (TextView) itemView.findViewById(R.id.item_getspeakname_textview);
            switch_btn = (Switch) itemView.findViewById(R.id.item_getspeakcount_imageview);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CarmeListBean data);
    }
}
