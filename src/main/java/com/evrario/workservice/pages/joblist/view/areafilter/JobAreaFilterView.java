/*
 * Shows a district picker for one city as a three-column grid of text chips, with a fixed "all"
 * entry first and the city's districts after it. The host supplies the city through
 * setCurrentCityModel and opens and closes the picker with show and dismiss. Every chip's selected
 * state is drawn from currentSelectItemModel. Tapping a chip stores it as the selection, passes it
 * to onConfirmClick and closes the picker. Changing the city rebuilds dataSet, and if the old
 * selection is not in the new list, the selection falls back to the "all" entry and onReset is
 * called.
 */
package com.evrario.workservice.pages.joblist.view.areafilter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.lib_recyclerview_adapter.adapter.BaseRecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.lib_recyclerview_adapter.adapter.ViewTypeDelegate;
import com.evrario.workservice.HomeFragment;
import com.evrario.workservice.R;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.CityInfoModel;
import com.evrario.workservice.model.DistrictInfoModel;
import com.evrario.workservice.pages.joblist.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class JobAreaFilterView extends FrameLayout {
    /**
     * Fixed first entry of every rebuilt dataSet, with id "-1". It is also the fallback whenever a
     * new district list does not contain the current selection.
     */
    private final DistrictInfoModel allSelectModel = new DistrictInfoModel("-1", null, null, "全部", false);
    private CityInfoModel currentCityModel;
    /**
     * Starts as the "all" entry, so before any city is set no district chip is marked selected and
     * bindData compares each id against "-1".
     */
    private DistrictInfoModel currentSelectItemModel = allSelectModel;
    /**
     * Empty until setCurrentCityModel runs and non-empty afterwards, because setDataSet always
     * adds allSelectModel. show uses this emptiness to detect that no city has been set.
     */
    private List<DistrictInfoModel> dataSet = new ArrayList();
    private final BaseRecyclerAdapter<DistrictInfoModel> adapter;
    private Function1<? super DistrictInfoModel, Unit> onConfirmClick;
    private Function0<Unit> onFilterDismiss;
    private Function1<? super DistrictInfoModel, Unit> onReset;
    private HashMap viewCache;

    private final void initCloseListener() {
        ((ConstraintLayout)this.findViewCached(R.id.districtFilterRootCl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                JobAreaFilterView.this.dismiss();
            }
        });
    }

    private final void initRecyclerView() {
        RecyclerView districtRv = (RecyclerView)this.findViewCached(R.id.districtRv);
        // Three columns. This count must stay in step with the span argument given to
        // GridSpacingItemDecoration below.
        districtRv.setLayoutManager(new GridLayoutManager(districtRv.getContext(), 3));
        // Spacing is added only when none exists yet, so calling this method again does not stack
        // extra 10dp gaps.
        if(districtRv.getItemDecorationCount() <= 0) {
            districtRv.addItemDecoration(new GridSpacingItemDecoration(ViewUtilsKt.dpToPx(10.0F), ViewUtilsKt.dpToPx(10.0F), 3));
        }
        districtRv.setAdapter(this.adapter);
    }

    private final void initView() {
        // The layout must be inflated into this view before the cached lookups below run, or
        // findViewById finds nothing.
        FrameLayout.inflate(this.getContext(), R.layout.view_job_area_filter, this);
        this.initRecyclerView();
        this.initCloseListener();
    }

    public JobAreaFilterView(Context context, AttributeSet attributeSet) {
        // Passes mask 4 so the default-argument constructor replaces defStyleAttr with 0 while
        // keeping attributeSet.
        this(context, attributeSet, 0, 4, null);
    }

    public JobAreaFilterView(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        BaseRecyclerAdapter<DistrictInfoModel> districtAdapter = new BaseRecyclerAdapter<DistrictInfoModel>(context, null, null, 6, null) {
            @Override
            public void bindData(ViewHolderKt viewHolderKt, DistrictInfoModel data, int viewType, int position, int dataPosition) {
                super.bindData(viewHolderKt, data, viewType, position, dataPosition);
                View itemView = viewHolderKt.getView();
                TextView itemTv = itemView instanceof TextView ? (TextView)itemView : null;
                if(itemTv != null) {
                    String name = data.getName();
                    // Long district names get a smaller font
                    itemTv.setTextSize(1, (name != null ? name.length() : 0) > 8 ? 12.0F : 14.0F);
                    itemTv.setText(data.getName());
                    String selectedId = JobAreaFilterView.this.getCurrentSelectItemModel().getId();
                    // A null selected id is compared as "", so a district with an empty id would
                    // show as selected in that case.
                    itemTv.setSelected(Intrinsics.areEqual(selectedId == null ? "" : selectedId, data.getId()));
                    // Stores the bound model on the view so the click listener built in
                    // createItemView can read it back. This works because rows are recycled and
                    // the listener itself holds no data.
                    itemTv.setTag(data);
                }
            }
        };
        districtAdapter.setViewTypeDelegate(new ViewTypeDelegate() {
            @Override
            public int getItemViewType(Object data) {
                return ViewTypeDelegate.DefaultImpls.getItemViewType(this, data);
            }

            @Override
            public View createItemView(int viewType, ViewGroup parent) {
                TextView itemTv = new TextView(context);
                itemTv.setLayoutParams(new FrameLayout.LayoutParams(-1, ViewUtilsKt.dpToPx(31.0F)));
                itemTv.setTextColor(context.getResources().getColorStateList(R.color.selector_color_grid_filter_item_text));
                itemTv.setBackgroundResource(R.drawable.selector_grid_filter_item_background);
                itemTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Object tag = view.getTag();
                        // If the tag is not a district model, for example before the first bind,
                        // the click does nothing.
                        DistrictInfoModel model = tag instanceof DistrictInfoModel ? (DistrictInfoModel)tag : null;
                        if(model != null) {
                            JobAreaFilterView.this.setCurrentSelectItemModel(model);
                            Function1<DistrictInfoModel, Unit> confirmCallback = JobAreaFilterView.this.getOnConfirmClick();
                            if(confirmCallback != null) {
                                confirmCallback.invoke(JobAreaFilterView.this.getCurrentSelectItemModel());
                            }
                            // The selection is stored and reported before the picker closes, so
                            // onConfirmClick runs before onFilterDismiss.
                            JobAreaFilterView.this.dismiss();
                        }
                    }
                });
                itemTv.setGravity(17);
                itemTv.setTextSize(1, 14.0F);
                return itemTv;
            }

            @Override
            public int getLayoutId(int viewType) {
                return ViewTypeDelegate.DefaultImpls.getLayoutId(this, viewType);
            }
        });
        // The adapter must be assigned before initView, because initRecyclerView attaches this
        // field to the grid.
        this.adapter = districtAdapter;
        this.initView();
    }

    // Kotlin default-argument constructor
    public JobAreaFilterView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Each mask bit replaces one argument with its default. Bit 2 makes attributeSet null and
        // bit 4 makes defStyleAttr 0, so mask 6 keeps only the context.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Looks each id up once and keeps the result in a HashMap that is created on first use. A null
     * result is stored too, so that id is searched again on the next call.
     */
    public View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final DistrictInfoModel getAllSelectModel() {
        return this.allSelectModel;
    }

    public final CityInfoModel getCurrentCityModel() {
        return this.currentCityModel;
    }

    public final DistrictInfoModel getCurrentSelectItemModel() {
        return this.currentSelectItemModel;
    }

    public final List<DistrictInfoModel> getDataSet() {
        return this.dataSet;
    }

    public final Function1<DistrictInfoModel, Unit> getOnConfirmClick() {
        return (Function1<DistrictInfoModel, Unit>)this.onConfirmClick;
    }

    public final Function0<Unit> getOnFilterDismiss() {
        return this.onFilterDismiss;
    }

    public final Function1<DistrictInfoModel, Unit> getOnReset() {
        return (Function1<DistrictInfoModel, Unit>)this.onReset;
    }

    public final boolean isShowing() {
        // Compares visibility with 0. dismiss sets INVISIBLE, which does not match, so this
        // reports false after a dismiss.
        return this.getVisibility() == 0;
    }

    public final void setCurrentCityModel(CityInfoModel cityModel) {
        this.currentCityModel = cityModel;
        CityInfoModel city = this.currentCityModel;
        // A null city, or one without a district list, gives an empty list. The grid then holds
        // only the "all" entry, and show still opens it.
        List districts = city == null ? null : city.getChildrenDistrict();
        if(districts == null) {
            districts = new ArrayList();
        }
        this.setDataSet(districts);
        TextView currentCityTv = (TextView)this.findViewCached(R.id.currentCityTv);
        String cityName = "";
        if(cityModel != null) {
            String name = cityModel.getName();
            if(name != null) {
                cityName = name;
            }
        }
        currentCityTv.setText(cityName);
    }

    private final void setDataSet(List<DistrictInfoModel> list) {
        // The reset runs before the list is replaced, so onReset sees the "all" entry while the
        // adapter still shows the old chips. Whether a current "all" selection survives depends on
        // the contains result for the new list.
        if(!list.contains(this.currentSelectItemModel)) {
            this.setCurrentSelectItemModel(this.allSelectModel);
            Function1<? super DistrictInfoModel, Unit> resetCallback = this.onReset;
            if(resetCallback != null) {
                resetCallback.invoke(this.currentSelectItemModel);
            }
        }
        this.dataSet.clear();
        this.dataSet.add(this.allSelectModel);
        this.dataSet.addAll(list);
        // Receives this view's own dataSet list rather than a copy, so the next rebuild's clear
        // and add calls change that same list.
        this.adapter.refreshData(this.dataSet);
    }

    public final void setCurrentSelectItemModel(DistrictInfoModel value) {
        this.currentSelectItemModel = value;
        // The whole grid is rebound, because the selected state of every chip depends on this
        // field.
        this.adapter.notifyDataSetChanged();
    }

    public final void setOnConfirmClick(Function1<? super DistrictInfoModel, Unit> callback) {
        this.onConfirmClick = callback;
    }

    public final void setOnFilterDismiss(Function0<Unit> callback) {
        this.onFilterDismiss = callback;
    }

    public final void setOnReset(Function1<? super DistrictInfoModel, Unit> callback) {
        this.onReset = callback;
    }

    /**
     * Searches dataSet in order and selects the first entry whose id equals the given one, where
     * two nulls count as equal. It calls neither onConfirmClick nor onReset. If nothing matches,
     * it returns false and leaves the selection as it was.
     */
    public final boolean selectById(String id) {
        Object found;
        Iterator iterator = ((Iterable)this.dataSet).iterator();
        while(true) {
            if(iterator.hasNext()) {
                found = iterator.next();
                if(Intrinsics.areEqual(((DistrictInfoModel)found).getId(), id)) {
                    break;
                }
                continue;
            }
            found = null;
            break;
        }
        DistrictInfoModel district = (DistrictInfoModel)found;
        if(district != null) {
            this.setCurrentSelectItemModel(district);
            return true;
        }
        return false;
    }

    public final void show() {
        // Empty only before any city has been set. In that case a toast is shown and the picker
        // stays hidden.
        if(this.dataSet.isEmpty()) {
            ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请先选择城市", 0, 4, null);
            return;
        }
        // The event is posted before the picker becomes visible. dismiss posts the same event code
        // with the Shown style afterwards.
        EventBusHelper.INSTANCE.postEvent(106, "", HomeFragment.TabStyle.Covered.INSTANCE);
        this.setVisibility(View.VISIBLE);
    }

    public final void dismiss() {
        // The view is hidden first, then onFilterDismiss runs, then the event is posted. A chip
        // tap reaches this method only after onConfirmClick has already run.
        this.setVisibility(View.INVISIBLE);
        Function0<Unit> dismissCallback = this.onFilterDismiss;
        if(dismissCallback != null) {
            dismissCallback.invoke();
        }
        EventBusHelper.INSTANCE.postEvent(106, "", HomeFragment.TabStyle.Shown.INSTANCE);
    }
}
