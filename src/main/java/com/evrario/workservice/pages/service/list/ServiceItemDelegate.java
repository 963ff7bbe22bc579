/*
 * Item delegate for the service list adapter. Item type and view creation fall back to the
 * ItemViewDelegate default implementations, and every view type uses the view_service_item layout.
 */
package com.evrario.workservice.pages.service.list;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.lib_recyclerview_adapter.adapter.ItemViewDelegate;
import com.evrario.workservice.R;

public final class ServiceItemDelegate implements ItemViewDelegate {
    /**
     * Package-private, so only code in this package, such as ServiceListActivity, can create it.
     */
    ServiceItemDelegate() {
    }

    @Override
    public int getItemType(Object data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return ItemViewDelegate.DefaultImpls.getItemType(this, data);
    }

    @Override
    public View createItemView(int viewType, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return ItemViewDelegate.DefaultImpls.createItemView(this, viewType, parent);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_service_item;
    }
}
