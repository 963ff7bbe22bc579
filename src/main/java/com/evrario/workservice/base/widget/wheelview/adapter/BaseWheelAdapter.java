/*
 * Base for wheel adapters: it supplies no empty view by default and keeps a lazily created list of
 * DataSetObserver registrations, leaving item count and item views to subclasses.
 */
package com.evrario.workservice.base.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseWheelAdapter implements WheelAdapter {

    /** Observers used to notify changes in this adapter */
    private List<DataSetObserver> observers;

    public BaseWheelAdapter() {
    }

    /**
     * 获取空提示的view
     *
     * @param convertView 当前可以使用的view，为null时，需要新建
     * @param parent      父容器
     * @return 提示view
     */
    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerObserver(DataSetObserver observer) {
        // The list is created on first registration. Unregistering before any registration does
        // nothing, and the same observer can be added twice.
        if (observers == null){
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if (observers != null){
            observers.remove(observer);
        }
    }

}
