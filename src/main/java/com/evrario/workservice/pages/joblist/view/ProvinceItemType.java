/*
 * Supplies the province row layout for every view type of the province list, leaving view type
 * choice and view creation to the ItemType defaults.
 */
package com.evrario.workservice.pages.joblist.view;

import android.view.View;
import android.view.ViewGroup;

import com.evrario.lib_recyclerview_adapter.adapter.ItemType;
import com.evrario.workservice.R;

import kotlin.jvm.internal.Intrinsics;

public final class ProvinceItemType implements ItemType {
    /**
     * Package-private; CitySelView in the same package creates it.
     */
    ProvinceItemType() {}

    @Override
    public int getItemViewType(Object data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        return ItemType.DefaultImpls.getItemViewType(this, data);
    }

    @Override
    public View createItemView(int viewType, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return ItemType.DefaultImpls.createItemView(this, viewType, parent);
    }

    /**
     * The view type is ignored; every row uses the same layout.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_province_sel;
    }
}
