/*
 * Adapts a list of CarmeListBean entries to a spinner, showing each entry's user name in the
 * single text view of its row.
 */
package com.example.dell.goodmeet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dell.goodmeet.R;
import com.example.dell.goodmeet.bean.CarmeListBean;

import java.util.List;

//类MSpinnerAdapter 聊天对象下拉框
public class MSpinnerAdapter extends BaseAdapter {
    private List<CarmeListBean> userList;
    private Context context;

    /**
     * The list is kept by reference, not copied, so later changes to it appear after
     * notifyDataSetChanged.
     */
    public MSpinnerAdapter(List<CarmeListBean> userList, Context context) {
        this.userList = userList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        TextView textView_name = (TextView) convertView.findViewById(R.id.spinner_name);
        textView_name.setText(userList.get(position).getUserName());
        return convertView;
    }
}
