/*
 * Persists app-wide options and location data in one named preference store, and looks up cities
 * in the cached home options. Home options arrive through fetchHomeOption, which runs an
 * OpinionInfoTask; its HomeOptionCallback saves the data back here with a timestamp, and
 * refreshHomeOption uses that timestamp to decide whether to fetch again. getHomeOption reparses
 * the stored JSON on every call, and each city lookup starts from it and walks provinces and their
 * cities in order. currentCity is separate, memory-only state that RegeoCallback sets when a
 * reverseGeocode request completes.
 */
package com.evrario.workservice.media;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.c.util.PreferenceHelper;
import com.google.gson.Gson;
import com.evrario.network.RequestManager2;
import com.evrario.toast.ErrorDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.SfApplication;
import com.evrario.workservice.model.AreaListInfoModel;
import com.evrario.workservice.model.CityInfoModel;
import com.evrario.workservice.model.CityOptionModel;
import com.evrario.workservice.model.HomeInfoModel;
import com.evrario.workservice.model.TagModel;
import com.evrario.workservice.model.TagOptionModel;
import com.evrario.workservice.network.task.OpinionInfoTask;
import com.evrario.workservice.network.task.RegeoTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CacheManager {
    /**
     * Single preference file shared by every getter and saver below. Keys are literal strings
     * repeated in each getter and saver pair, so a renamed key must be changed in both places.
     */
    private static final PreferenceHelper preferences = new PreferenceHelper(SfApplication.Companion.getInstance(), "CacheManager");
    public static final CacheManager INSTANCE = new CacheManager();
    /**
     * Held only in memory and written only through setCurrentCity, so it stays null until a
     * reverse geocode response or another caller sets it, and it is not restored from preferences.
     */
    private static CityInfoModel currentCity;

    private CacheManager() {
    }

    /**
     * The callback is wrapped in HomeOptionCallback, which stores a successful response through
     * saveHomeOption before passing the task on, so the caller already sees the updated cache.
     */
    private final void fetchHomeOption(Context context, Function1<? super OpinionInfoTask, Unit> callback) {
        RequestManager2.INSTANCE.findHolder(context).execute(new OpinionInfoTask.Parameters(null, 1, null), OpinionInfoTask.class, new HomeOptionCallback(callback));
    }

    /**
     * Default-argument bridge: bit 2 of mask resets force to false and bit 4 resets callback to
     * null; otherwise the given values are kept. For example, getHomeOption passes mask 4 with
     * force true, so the fetch is forced and has no callback.
     */
    public static void refreshHomeOption$default(CacheManager cacheManager, Context context, boolean force, Function1 callback, int mask, Object marker) {
        if ((mask & 2) != 0) {
            force = false;
        }
        if ((mask & 4) != 0) {
            callback = null;
        }
        cacheManager.refreshHomeOption(context, force, callback);
    }

    public final CityInfoModel getCurrentCity() {
        return currentCity;
    }

    /**
     * Returns 0 when no options were ever saved, which makes a non-forced refresh always fetch.
     */
    public final long getHomeCacheTime() {
        return preferences.getLong("HOME_OPTION_CACHE_TIME_KEY", 0L);
    }

    public final String getCityId() {
        String string = preferences.getString("CityID", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "spUtil.getString(\"CityID\", \"\")");
        return string;
    }

    public final String getLastLocationLng() {
        String string = preferences.getString("lastLocationLng", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "spUtil.getString(\"lastLocationLng\", \"\")");
        return string;
    }

    public final String getLastLocationLat() {
        String string = preferences.getString("lastLocationLat", "");
        Intrinsics.checkExpressionValueIsNotNull(string, "spUtil.getString(\"lastLocationLat\", \"\")");
        return string;
    }

    public final HomeInfoModel getHomeOption() {
        HomeInfoModel model;
        String json = preferences.getString("HOME_OPTION_MODEL_KEY", "");
        // While the store is empty, every call starts a forced background fetch, and the caller
        // gets an empty model rather than null.
        if (json == null || json.length() == 0) {
            refreshHomeOption$default(this, SfApplication.Companion.getContext(), true, null, 4, null);
            return new HomeInfoModel();
        }
        try {
            model = (HomeInfoModel) new Gson().fromJson(json, HomeInfoModel.class);
        } catch (Exception e) {
            // A stored value that Gson cannot parse is handled like an empty one: an error toast,
            // a forced fetch and an empty model.
            ToastUtils.showToast$default(ToastUtils.INSTANCE, new ErrorDialogConfig(), "首页配置解析失败", 0, 4, null);
            refreshHomeOption$default(this, SfApplication.Companion.getContext(), true, null, 4, null);
            model = new HomeInfoModel();
        }
        Intrinsics.checkExpressionValueIsNotNull(model, "try {\n                  …Model()\n                }");
        return model;
    }

    public final boolean isPositioningMode() {
        return preferences.getBoolean("POSITIONING_MODE");
    }

    public final ArrayList<TagModel> getTags() {
        // Returns null both when the options have no tag section and when that section's own list
        // is null.
        TagOptionModel tagOption = INSTANCE.getHomeOption().getTagOption();
        if (tagOption != null) {
            return tagOption.getTags();
        }
        return null;
    }

    public final void saveHomeCacheTime(long time) {
        preferences.putLong("HOME_OPTION_CACHE_TIME_KEY", time);
    }

    public final void saveHomeOption(HomeInfoModel homeInfoModel) {
        Intrinsics.checkParameterIsNotNull(homeInfoModel, "value");
        // The timestamp comes from the device clock, not ServerTimeHelper, and it is the value
        // refreshHomeOption compares against.
        preferences.putString("HOME_OPTION_MODEL_KEY", new Gson().toJson(homeInfoModel));
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        saveHomeCacheTime(calendar.getTimeInMillis());
    }

    public final void saveCityId(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        preferences.putString("CityID", value);
    }

    public final void saveLastLocationLng(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        preferences.putString("lastLocationLng", value);
    }

    public final void saveLastLocationLat(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        preferences.putString("lastLocationLat", value);
    }

    public final void savePositioningMode(boolean enabled) {
        preferences.putBoolean("POSITIONING_MODE", enabled);
    }

    public final String findCityIdByName(String cityName) {
        List<AreaListInfoModel> allProvinceList;
        Intrinsics.checkParameterIsNotNull(cityName, "name");
        CityOptionModel cityOption = INSTANCE.getHomeOption().getCityOption();
        if (cityOption != null && (allProvinceList = cityOption.getAllProvinceList()) != null) {
            for (AreaListInfoModel areaListInfoModel : allProvinceList) {
                List<CityInfoModel> childrenCity = areaListInfoModel.getChildrenCity();
                if (childrenCity != null) {
                    for (CityInfoModel cityInfoModel : childrenCity) {
                        String name = cityInfoModel.getName();
                        // Matches case-sensitively when the names are equal or when either one
                        // contains the other, and the first city in province order wins. For
                        // example, the query "Springfield City" matches a stored "Springfield"
                        // because the query contains it. Returns null when nothing matches or the
                        // city options are missing.
                        if (name != null && (Intrinsics.areEqual(name, cityName) || StringsKt.contains(cityName, name, false) || StringsKt.contains(name, cityName, false))) {
                            return cityInfoModel.getId();
                        }
                    }
                }
            }
        }
        return null;
    }

    public final String findCityName(String cityName) {
        List<AreaListInfoModel> allProvinceList;
        Intrinsics.checkParameterIsNotNull(cityName, "name");
        CityOptionModel cityOption = INSTANCE.getHomeOption().getCityOption();
        if (cityOption != null && (allProvinceList = cityOption.getAllProvinceList()) != null) {
            for (AreaListInfoModel areaListInfoModel : allProvinceList) {
                List<CityInfoModel> childrenCity = areaListInfoModel.getChildrenCity();
                if (childrenCity != null) {
                    for (CityInfoModel cityInfoModel : childrenCity) {
                        String name = cityInfoModel.getName();
                        // Uses the same matching as findCityIdByName but returns the stored name,
                        // so a partial or longer query resolves to the name held in the options.
                        if (name != null && (Intrinsics.areEqual(name, cityName) || StringsKt.contains(cityName, name, false) || StringsKt.contains(name, cityName, false))) {
                            return name;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Resolves the persisted city id against the cached options by exact id match, unlike
     * getCurrentCity, which returns the in-memory geocoded city.
     */
    public final CityInfoModel getCurrentCityInfo() {
        List<AreaListInfoModel> allProvinceList;
        String cityId = INSTANCE.getCityId();
        CityOptionModel cityOption = INSTANCE.getHomeOption().getCityOption();
        if (cityOption != null && (allProvinceList = cityOption.getAllProvinceList()) != null) {
            for (AreaListInfoModel areaListInfoModel : allProvinceList) {
                List<CityInfoModel> childrenCity = areaListInfoModel.getChildrenCity();
                if (childrenCity != null) {
                    for (CityInfoModel cityInfoModel : childrenCity) {
                        String id = cityInfoModel.getId();
                        if (id != null && Intrinsics.areEqual(id, cityId)) {
                            return cityInfoModel;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final String getCurrentCityName() {
        List<AreaListInfoModel> allProvinceList;
        String cityId = INSTANCE.getCityId();
        CityOptionModel cityOption = INSTANCE.getHomeOption().getCityOption();
        if (cityOption != null && (allProvinceList = cityOption.getAllProvinceList()) != null) {
            for (AreaListInfoModel areaListInfoModel : allProvinceList) {
                List<CityInfoModel> childrenCity = areaListInfoModel.getChildrenCity();
                if (childrenCity != null) {
                    for (CityInfoModel cityInfoModel : childrenCity) {
                        String id = cityInfoModel.getId();
                        if (id != null && Intrinsics.areEqual(id, cityId)) {
                            // A matched city without a name yields an empty string, while no match
                            // at all yields null, so callers can tell the two cases apart.
                            String name = cityInfoModel.getName();
                            if (name != null) {
                                return name;
                            }
                            return "";
                        }
                    }
                }
            }
        }
        return null;
    }

    public final void refreshHomeOption(Context context, boolean force, Function1<? super OpinionInfoTask, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // A forced call fetches without checking the age of the cache.
        if (force) {
            fetchHomeOption(context, callback);
            return;
        }
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        // Cached options are refreshed at most once a day unless forced
        if (calendar.getTimeInMillis() - getHomeCacheTime() > 86400000) {
            // For example, options saved 23 hours ago give a difference of 82,800,000 ms, so
            // nothing is fetched. The callback runs only when a fetch actually happens.
            fetchHomeOption(context, callback);
        }
    }

    public final void reverseGeocode(Context context, Double x, Double y, Function1<? super RegeoTask, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Coordinates are sent as their String.valueOf text, so a null Double becomes "null".
        // RegeoCallback replaces currentCity with the response's data, or with null when there is
        // no response, before calling the callback.
        RequestManager2.INSTANCE.findHolder(context).execute(new RegeoTask.Parameters(String.valueOf(x), String.valueOf(y)), RegeoTask.class, new RegeoCallback(callback));
    }

    public final void setCurrentCity(CityInfoModel cityInfoModel) {
        currentCity = cityInfoModel;
    }
}
