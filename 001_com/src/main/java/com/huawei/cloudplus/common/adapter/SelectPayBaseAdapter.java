/*
 * Generic BaseAdapter over a list held by reference: count, item and id all read selectList
 * directly, and getView hands the work to the subclass's getConvertView without using the parent.
 * Changes made to the list appear once notifyDataSetChanged is called.
 */
package com.huawei.cloudplus.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the pay-method lists: one row per element of selectList, built by the subclass's
 * getConvertView.
 */
public abstract class SelectPayBaseAdapter<T> extends BaseAdapter {

    protected List<T> selectList;

    public SelectPayBaseAdapter(List<T> selectList) {
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return selectList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when elements are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(position, convertView);
    }

    /** Builds or refills the row of the element at position. */
    protected abstract View getConvertView(int position, View convertView);
}
