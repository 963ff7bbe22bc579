/*
 * Supplies one item type for the recycler adapter that inflates the apply card layout for every
 * item and leaves view-type choice and view creation to the ItemType defaults.
 */
package com.evrario.workservice.pages.usercenter;

import android.view.View;
import android.view.ViewGroup;

import com.evrario.lib_recyclerview_adapter.adapter.ItemType;
import com.evrario.workservice.R;

public final class ApplyCardItemType implements ItemType {
    /**
     * The constructor is package-private, so only classes in this package can create the item
     * type.
     */
    ApplyCardItemType() {
    }

    @Override
    public int getItemViewType(Object data) {
        return ItemType.DefaultImpls.getItemViewType(this, data);
    }

    @Override
    public View createItemView(int viewType, ViewGroup parent) {
        return ItemType.DefaultImpls.createItemView(this, viewType, parent);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_apply_card;
    }
}
