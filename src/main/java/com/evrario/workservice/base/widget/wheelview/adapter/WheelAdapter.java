package com.evrario.workservice.base.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Source of item views for a wheel. Indexes are 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {
    /**
     * 获取item总数
     * @return the items count 总数.
     */
    int getItemsCount();

    /**
     * 获取特定view
     * @param index the item index 项目的index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to 这种view的父类
     * @return the wheel item View 滚动轮项目view
     */
    View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * 超出滚动轮可用范围的view将为空。
     * @param convertView the old view to reuse if possible 当前view
     * @param parent the parent that this view will eventually be attached to 未来的父类
     * @return the empty item view
     */
    View getEmptyView(View convertView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     * @param observer the observer to be registered
     */
    void registerObserver(DataSetObserver observer);

    /**
     * Unregisters an observer from the adapter
     * @param observer the observer to be unregistered
     */
    void unregisterObserver(DataSetObserver observer);
}
