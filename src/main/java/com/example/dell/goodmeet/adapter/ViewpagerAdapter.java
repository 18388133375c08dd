/*
 * Pages a fixed list of ready-made views, adding each one to the pager when it is needed and
 * removing it when it is released. The view object itself serves as the page key.
 */
package com.example.dell.goodmeet.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//类ViewpagerAdapter 文档页面
public class ViewpagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public ViewpagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //刷新时重新加载页面
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged remove and re-add every page rather than keep
        // existing ones, so list changes always show.
        return POSITION_NONE;
    }
}
