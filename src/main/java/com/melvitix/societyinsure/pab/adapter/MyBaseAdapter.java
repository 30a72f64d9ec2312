/*
 * Generic base for list adapters. It keeps the host activity, an inflater built from it and the
 * backing list, and answers count, item and id from that list, leaving getView to subclasses.
 */
package com.melvitix.societyinsure.pab.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类: 持有界面、布局填充器和数据; 子类只需写 getView。
 * mHandler 由需要给界面发消息的子类赋值。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Activity cxt;
    protected LayoutInflater inflator;
    protected List<T> dataList;
    protected Handler mHandler;

    public MyBaseAdapter(Activity cxt, List<T> dataList) {
        this.cxt = cxt;
        this.inflator = LayoutInflater.from(cxt);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem still needs a non-null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is reordered.
        return position;
    }
}
