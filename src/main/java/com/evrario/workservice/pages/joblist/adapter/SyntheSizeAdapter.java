/*
 * Renders filter groups, each a title above a nested three-column grid of chips backed by a fresh
 * CategoryAdapter on every bind. A chip tap becomes a FilterSelModel that pairs the group's option
 * type with the chip's select type as an integer, and is passed to the optional onFilterSelected.
 * The grid's height is set from its item count before the layout manager and adapter are attached.
 */
package com.evrario.workservice.pages.joblist.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.text.StringsKt;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;
import com.evrario.workservice.model.CategoryModel;
import com.evrario.workservice.model.FilterSelModel;
import com.evrario.workservice.model.SyntheSizeListModel;
import com.evrario.workservice.pages.joblist.view.GridSpacingItemDecoration;
import com.evrario.workservice.input.ViewUtilsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SyntheSizeAdapter extends BaseRecyclerAdapter<SyntheSizeListModel> {
    private Context context;

    private final Function1<FilterSelModel, Unit> onFilterSelected;

    public final Function1<FilterSelModel, Unit> getOnFilterSelected() {
        return this.onFilterSelected;
    }

    public SyntheSizeAdapter(Context context, Function1<? super FilterSelModel, Unit> onFilterSelected) {
        super(context, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.onFilterSelected = (Function1<FilterSelModel, Unit>) onFilterSelected;
    }

    @Override
    public void convert(ViewHolderKt viewHolderKt, SyntheSizeListModel syntheSizeListModel, int position, int viewType, int itemCount) {
        Intrinsics.checkParameterIsNotNull(viewHolderKt, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(syntheSizeListModel, "data");
        ((TextView) viewHolderKt.getView(R.id.tv_list_group_title)).setText(syntheSizeListModel.getOptionName());
        RecyclerView recyclerView = (RecyclerView) viewHolderKt.getView(R.id.rv_list_group_contents);
        // Because each bind creates a new inner adapter, chip selection persists only in the
        // CategoryModel isSel flags.
        CategoryAdapter categoryAdapter = new CategoryAdapter(this.context, it -> {
            Function1<FilterSelModel, Unit> filterCallback = getOnFilterSelected();
            if (filterCallback != null) {
                String optionType = syntheSizeListModel.getOptionType();
                if (optionType == null) {
                    optionType = "";
                }
                String selectType = it.getSelectType();
                Integer selectValue;
                int intValue;
                // a missing or non-numeric select type counts as 0
                if (selectType != null && (selectValue = StringsKt.toIntOrNull(selectType)) != null) {
                    intValue = selectValue;
                } else {
                    intValue = 0;
                }
                // For example, option type null and select type "12" send FilterSelModel("", 12).
                filterCallback.invoke(new FilterSelModel(optionType, intValue));
            }
            return Unit.INSTANCE;
        });
        categoryAdapter.setItemType(new SyntheSizeItemType());
        // setData gets the list before the null check, so a group with a null list throws a
        // NullPointerException just below.
        categoryAdapter.setData(syntheSizeListModel.getList());
        List<CategoryModel> list = syntheSizeListModel.getList();
        if (list == null) {
            Intrinsics.throwNpe();
        }
        // The same list goes to setData and setCategories, so the tap handler walks the models
        // given to the base class.
        categoryAdapter.setCategories(list);
        // three items per row
        int rowCount = categoryAdapter.getItemCount() % 3 > 0 ? (categoryAdapter.getItemCount() / 3) + 1 : categoryAdapter.getItemCount() / 3;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Rows of 31dp plus 10dp gaps between them: 3 rows give 93dp + 20dp = 113dp, converted to
        // pixels.
        int height = (ViewUtilsKt.dpToPx((float) 31) * rowCount) + ((rowCount - 1) * ViewUtilsKt.dpToPx((float) 10));
        layoutParams.height = height;
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        // Decorations survive view recycling, so adding one only when none exist keeps the spacing
        // from stacking on each rebind.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(ViewUtilsKt.dpToPx((float) 10), ViewUtilsKt.dpToPx((float) 10), 3));
        }
        recyclerView.setAdapter(categoryAdapter);
    }
}
