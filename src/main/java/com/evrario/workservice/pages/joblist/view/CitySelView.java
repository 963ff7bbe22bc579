/*
 * Drives a city picker made of a province column and a CityListShowView that lists the cities of
 * the highlighted province. show loads the cached city options, seeds the current city from the
 * last located city code when none is set, rebuilds the province list with a leading common-use
 * entry of hot cities, and hands that list to the AreaAdapter. Tapping a province only previews
 * its cities. Picking a city goes through CityConfirmCallback to confirmSelectCity, which records
 * the id, notifies the caller, posts event 106, commits the previewed province and hides the view.
 * Tapping the root dismisses the view and falls back to the first hot city if no city was chosen.
 */
package com.evrario.workservice.pages.joblist.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.collections.CollectionsKt;

import com.amap.api.location.AMapLocation;
import com.c.b.location.LocationInfo;
import com.c.b.location.LocationTracker;
import com.evrario.workservice.R;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.HomeFragment.TabStyle.Shown;
import com.evrario.workservice.model.AreaListInfoModel;
import com.evrario.workservice.model.CityInfoModel;
import com.evrario.workservice.model.CityOptionModel;
import com.evrario.workservice.pages.joblist.adapter.AreaAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CitySelView extends LinearLayout {
    /**
     * Empty means no city chosen; dismiss and show both branch on this.
     */
    private String curCityId = "";
    private RecyclerView provinceRecycler;
    private LinearLayout provinceRoot;
    private CityListShowView cityListView;
    /**
     * Rebuilt by populateProvinces on each show; index 0 is the common-use entry.
     */
    private List<AreaListInfoModel> provinces = new ArrayList<>();
    private final AreaAdapter provinceAdapter;
    /**
     * Set by show; populateProvinces throws if it runs before that.
     */
    private CityOptionModel cityOptionModel;
    private CityInfoModel lastLocationCityModel;
    private Function1<? super CityInfoModel, Unit> citySelectedCallback;
    private Function0<Unit> dismissCallback;

    /**
     * attributeSet is checked as non-null, so constructing this view in code with null throws.
     */
    public CitySelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attributeSet");
        // With attachToRoot true, inflate returns this LinearLayout itself, so the lookups search
        // its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.v_city_sel, this, true);
        View findViewById = rootView.findViewById(R.id.rvCitySelProvince);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "rootView.findViewById(R.id.rvCitySelProvince)");
        this.provinceRecycler = (RecyclerView) findViewById;
        View findViewById2 = rootView.findViewById(R.id.ll_province_sel_root);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "rootView.findViewById(R.id.ll_province_sel_root)");
        this.provinceRoot = (LinearLayout) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.clsV);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "rootView.findViewById(R.id.clsV)");
        this.cityListView = (CityListShowView) findViewById3;
        // provinceRecycler must already be assigned here, because createProvinceAdapter installs
        // the layout manager and adapter on it.
        bindClickListeners();
        this.provinceAdapter = createProvinceAdapter();
    }

    /**
     * Static accessor lets CityConfirmCallback reach a private member.
     */
    public static final void onCityConfirmed(CitySelView view, CityInfoModel cityInfoModel) {
        view.confirmSelectCity(cityInfoModel);
    }

    private final AreaAdapter createProvinceAdapter() {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Runs on each province tap; a province with a null city list leaves the city column
        // unchanged, though its row is still highlighted.
        Function1<AreaListInfoModel, Unit> onProvinceSelected = it -> {
            List<CityInfoModel> childrenCity = it.getChildrenCity();
            if (childrenCity != null) {
                CityListShowView listView = this.cityListView;
                Context viewContext = getContext();
                Intrinsics.checkExpressionValueIsNotNull(viewContext, "context");
                listView.showCityList(viewContext, it.isCommonUse(), childrenCity, new CityConfirmCallback(this));
            }
            return Unit.INSTANCE;
        };
        AreaAdapter provinceAdapter = new AreaAdapter(context, onProvinceSelected);
        provinceAdapter.setItemType(new ProvinceItemType());
        RecyclerView recyclerView = this.provinceRecycler;
        Context recyclerContext = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerContext));
        recyclerView.setAdapter(provinceAdapter);
        return provinceAdapter;
    }

    private final void bindClickListeners() {
        this.provinceRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CitySelView.this.dismiss();
            }
        });
    }

    /**
     * Unlike dismiss, this neither calls dismissCallback nor hides cityListView.
     */
    private final void confirmSelectCity(CityInfoModel cityInfoModel) {
        String id = cityInfoModel.getId();
        // A null id is stored as empty, which dismiss later treats as no city chosen.
        setCurCityId(id == null ? "" : id);
        Function1<? super CityInfoModel, Unit> callback = this.citySelectedCallback;
        if (callback != null) {
            callback.invoke(cityInfoModel);
        }
        EventBusHelper.INSTANCE.postEvent(106, "", Shown.INSTANCE);
        // Makes the province whose city was picked the committed one, so the next show highlights
        // it.
        this.provinceAdapter.reselectDisplayed();
        setVisibility(View.GONE);
    }

    private final void populateProvinces() {
        this.provinces.clear();
        // entry for frequently used cities, always first
        AreaListInfoModel areaListInfoModel = new AreaListInfoModel(null, null, null, null, null, false, false);
        areaListInfoModel.setCommonUse(true);
        areaListInfoModel.setName("常用");
        areaListInfoModel.setId("2147483647");
        CityOptionModel cityOptionModel = this.cityOptionModel;
        if (cityOptionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityOptionModel");
        }
        List<CityInfoModel> hotCityList = cityOptionModel.getHotCityList();
        // A missing hot-city list becomes empty so the common entry still appears.
        if (hotCityList == null) {
            hotCityList = new ArrayList<>();
        }
        areaListInfoModel.setChildrenCity(hotCityList);
        this.provinces.add(0, areaListInfoModel);
        CityOptionModel allOptionModel = this.cityOptionModel;
        if (allOptionModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cityOptionModel");
        }
        List<AreaListInfoModel> allProvinceList = allOptionModel.getAllProvinceList();
        this.provinces.addAll(allProvinceList == null ? new ArrayList<AreaListInfoModel>() : allProvinceList);
        AreaAdapter areaAdapter = this.provinceAdapter;
        boolean isCommonUse = false;
        List<CityInfoModel> childrenCity = null;
        // First show: nothing is committed yet, so the common-use entry becomes selected and its
        // cities are shown.
        if (TextUtils.isEmpty(areaAdapter.getSelectedId())) {
            areaAdapter.setSelectedId(areaListInfoModel.getId());
            isCommonUse = areaListInfoModel.isCommonUse();
            childrenCity = areaListInfoModel.getChildrenCity();
        } else {
            AreaListInfoModel selectedArea = null;
            // getAreas still holds the list from the previous show, because show passes the new
            // list only after this method returns.
            for (AreaListInfoModel area : areaAdapter.getAreas()) {
                if (Intrinsics.areEqual(area.getId(), areaAdapter.getSelectedId())) {
                    selectedArea = area;
                    break;
                }
            }
            // If the committed id is not found, the city column is shown empty with isCommonUse
            // false.
            if (selectedArea != null) {
                isCommonUse = selectedArea.isCommonUse();
                childrenCity = selectedArea.getChildrenCity();
            }
        }
        // Reverts any province that was tapped but not confirmed during an earlier showing back to
        // the committed one.
        areaAdapter.redisplaySelected();
        CityListShowView cityListShowView = this.cityListView;
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        cityListShowView.showCityList(context, isCommonUse, childrenCity == null ? new ArrayList<CityInfoModel>() : childrenCity, new CityConfirmCallback(this));
    }

    public final void dismiss() {
        // If the view is already hidden, returning early keeps the callbacks and the event from
        // firing again.
        if (this.getVisibility() == View.GONE) {
            return;
        }
        // No city chosen yet: after dismissal is reported, a city is chosen for the caller.
        if (TextUtils.isEmpty(this.curCityId)) {
            Function0<Unit> dismiss = this.dismissCallback;
            if (dismiss != null) {
                dismiss.invoke();
            }
            EventBusHelper.INSTANCE.postEvent(106, "", Shown.INSTANCE);
            String cityId = "";
            // nothing chosen yet: fall back to a hot city
            CityOptionModel cityOption = CacheManager.INSTANCE.getHomeOption().getCityOption();
            List<CityInfoModel> hotCityList = cityOption != null ? cityOption.getHotCityList() : null;
            CityInfoModel model = hotCityList != null ? CollectionsKt.firstOrNull(hotCityList) : null;
            // With no hot cities, a CityInfoModel with all-null fields is reported and curCityId
            // stays empty.
            if (model == null) {
                model = new CityInfoModel(null, null, null, null, null);
            }
            String id = model.getId();
            if (id != null) {
                cityId = id;
            }
            setCurCityId(cityId);
            // Reports the fallback city the same way confirmSelectCity reports a picked one.
            Function1<? super CityInfoModel, Unit> callback = this.citySelectedCallback;
            if (callback != null) {
                callback.invoke(model);
            }
        } else {
            Function0<Unit> dismiss = this.dismissCallback;
            if (dismiss != null) {
                dismiss.invoke();
            }
            EventBusHelper.INSTANCE.postEvent(106, "", Shown.INSTANCE);
        }
        // Both branches hide the picker and the city column; the province highlight is reset by
        // the next show, not here.
        setVisibility(View.GONE);
        this.cityListView.setVisibility(View.GONE);
    }

    /**
     * Only dismissCallback is required non-null; visibility is not changed here.
     */
    public final void show(Function1<? super CityInfoModel, Unit> citySelectedCallback, Function0<Unit> dismissCallback) {
        Intrinsics.checkParameterIsNotNull(dismissCallback, "dismissCallback");
        this.citySelectedCallback = citySelectedCallback;
        this.dismissCallback = dismissCallback;
        CityOptionModel cityOption = CacheManager.INSTANCE.getHomeOption().getCityOption();
        if (cityOption == null) {
            cityOption = new CityOptionModel(null, null);
        }
        this.cityOptionModel = cityOption;
        if (TextUtils.isEmpty(this.curCityId)) {
            // Falls back to empty when there is no last fix, no location or no city code, leaving
            // dismiss's hot-city fallback to apply.
            LocationInfo lastLocation = LocationTracker.getInstance().getLastLocation();
            AMapLocation location;
            String cityCode;
            if (lastLocation == null || (location = lastLocation.getLocation()) == null || (cityCode = location.getCityCode()) == null) {
                cityCode = "";
            }
            setCurCityId(cityCode);
        }
        // cityOptionModel must be set first, and populateProvinces reads the adapter's previous
        // areas before they are replaced below.
        populateProvinces();
        this.provinceAdapter.setData(this.provinces);
        // setAreas copies the entries into the adapter's own list, so later changes to provinces
        // do not reach it until the next show.
        this.provinceAdapter.setAreas(this.provinces);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not showing.
     */
    public final boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    public final String getCurCityId() {
        return this.curCityId;
    }

    public final CityInfoModel getLastLocationCityModel() {
        return this.lastLocationCityModel;
    }

    public final void setCurCityId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.curCityId = value;
        // Forwarded to the city column on every change.
        this.cityListView.setCurSelectCityId(this.curCityId);
    }

    public final void setLastLocationCityModel(CityInfoModel cityInfoModel) {
        this.lastLocationCityModel = cityInfoModel;
        // Storing a new location city refreshes the city column's position entry.
        this.cityListView.refreshPosEntry();
    }
}
