/*
 * Renders a list of areas with one row highlighted and reports row taps through an optional
 * callback. It tracks two ids: selectedId is the committed choice and displayedId is the row
 * currently highlighted. A tap only moves displayedId, so the owner later either commits it with
 * reselectDisplayed or reverts it with redisplaySelected. Every change to displayedId triggers a
 * full notifyDataSetChanged. The areas list is kept apart from the rows the base class binds and
 * is used for lookups by id.
 */
package com.evrario.workservice.pages.joblist.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.workservice.R;
import com.evrario.workservice.model.AreaListInfoModel;
import com.evrario.workservice.input.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AreaAdapter extends BaseRecyclerAdapter<AreaListInfoModel> {
    /**
     * Committed id; setting it also moves the highlight to it.
     */
    private String selectedId;
    /**
     * Adapter-owned list filled by setAreas, separate from the rows handed to the base class.
     */
    private List<AreaListInfoModel> areas = new ArrayList<>();
    private String displayedId;
    private Function1<? super AreaListInfoModel, Unit> onAreaSelected;

    public final void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        setDisplayedId(this.selectedId);
    }

    public final void setAreas(List<AreaListInfoModel> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        // Clearing before adding makes each call replace the contents rather than append to them.
        this.areas.clear();
        this.areas.addAll(list);
    }

    public final String getSelectedId() {
        return this.selectedId;
    }

    public final List<AreaListInfoModel> getAreas() {
        return this.areas;
    }

    private final void setDisplayedId(String displayedId) {
        this.displayedId = displayedId;
        notifyDataSetChanged();
    }

    /**
     * Commits a tap: after the row with id "5" is tapped, selectedId becomes "5" as well.
     */
    public final void reselectDisplayed() {
        setSelectedId(this.displayedId);
    }

    /**
     * Discards an uncommitted tap by moving the highlight back to the committed row.
     */
    public final void redisplaySelected() {
        setDisplayedId(this.selectedId);
    }

    public final Function1<AreaListInfoModel, Unit> getOnAreaSelected() {
        return (Function1<AreaListInfoModel, Unit>) this.onAreaSelected;
    }

    public AreaAdapter(Context context, Function1<? super AreaListInfoModel, Unit> onAreaSelected) {
        super(context, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.onAreaSelected = onAreaSelected;
    }

    @Override
    public void convert(ViewHolderKt viewHolderKt, AreaListInfoModel areaListInfoModel, int position, int viewType, int itemCount) {
        Intrinsics.checkParameterIsNotNull(viewHolderKt, "viewHolderKt");
        Intrinsics.checkParameterIsNotNull(areaListInfoModel, "data");
        View flagView = viewHolderKt.getView(R.id.line_province_sel_flag);
        TextView textView = (TextView) viewHolderKt.getView(R.id.tv_province_sel_name);
        LinearLayout linearLayout = (LinearLayout) viewHolderKt.getView(R.id.ll_province_sel_container);
        textView.setText(areaListInfoModel.getName());
        // Intrinsics.areEqual compares with equals and treats two nulls as equal, so a row with a
        // null id is highlighted while displayedId is null.
        if (Intrinsics.areEqual(areaListInfoModel.getId(), this.displayedId)) {
            // Each branch sets every style because rows are recycled.
            flagView.setVisibility(View.VISIBLE);
            linearLayout.setBackgroundColor(ViewUtilsKt.getColor3(R.color.white));
            textView.setTextColor(ViewUtilsKt.getColor3(R.color.black));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            flagView.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(ViewUtilsKt.getColor3(R.color.color_F8F8FA));
            textView.setTextColor(ViewUtilsKt.getColor3(R.color.color_666666));
            textView.setTypeface(Typeface.DEFAULT);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The callback may be null; either way the highlight moves after it, and
                // selectedId is left unchanged.
                Function1<AreaListInfoModel, Unit> callback = getOnAreaSelected();
                if (callback != null) {
                    callback.invoke(areaListInfoModel);
                }
                setDisplayedId(areaListInfoModel.getId());
            }
        });
    }
}
