/*
 * Common base for the form parameters of the tasks in this package. It supplies the host and a set
 * of fields that each request object fills in when it is constructed. Device fields (os, osv,
 * version, model, cuid) and account fields (USS, STOKEN) are read from DeviceInfo, PassUiManager
 * and the preferences, and city and location come from CacheManager. Subclasses add a path and
 * their own fields. Because the values are taken at construction, an object built before a login
 * or a location change still carries the older values.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.Intrinsics;

import com.evrario.network.anno.IgnoreVerify;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.workservice.SfApplication;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.media.DeviceInfo;
import com.evrario.workservice.network.NetworkApis;

public abstract class BaseRequestData extends SealedRequestParams.AbsFormRequestParams {
    @Override
    public String getHost() {
        // The host is BASE_HTTP_URL unless the workservice.server system property redirects it;
        // NetworkApis.server makes that choice on each call.
        return NetworkApis.server(NetworkApis.BASE_HTTP_URL);
    }

    public String getCity_id() {
        return city_id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * city_id, lat and lng keep the values read from CacheManager when this object was created,
     * unless these setters replace them. The setters fail on null.
     */
    public void setCity_id(String city_id) {
        Intrinsics.checkParameterIsNotNull(city_id, "<set-?>");
        this.city_id = city_id;
    }

    public void setLat(String lat) {
        Intrinsics.checkParameterIsNotNull(lat, "<set-?>");
        this.lat = lat;
    }

    public void setLng(String lng) {
        Intrinsics.checkParameterIsNotNull(lng, "<set-?>");
        this.lng = lng;
    }

    private final String os = "android";
    private final String osv = DeviceInfo.INSTANCE.getOsVersion();
    /**
     * The version string is fixed here and is not read from the package, so it must be changed by
     * hand when the app version changes.
     */
    private final String version = "2.9.0";
    private final String model = DeviceInfo.INSTANCE.getDeviceModel();
    private final String cuid = com.baidu.android.common.util.CommonParam.getCUID(SfApplication.Companion.getWorkPrefs());

    public final String getOs() {
        return this.os;
    }

    public final String getOsv() {
        return this.osv;
    }

    public final String getVersion() {
        return this.version;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getCuid() {
        return this.cuid;
    }


    /**
     * The account id and the token are read from PassUiManager at construction, so a request
     * object created before login holds whatever PassUiManager returned at that moment.
     */
    @IgnoreVerify()
    private final String USS = PassUiManager.INSTANCE.getAccountId();

    public final String getUSS() {
        return this.USS;
    }

    @IgnoreVerify()
    private final String STOKEN = PassUiManager.INSTANCE.getAccountToken();

    public final String getSTOKEN() {
        return this.STOKEN;
    }

    @IgnoreVerify()
    private String city_id = CacheManager.INSTANCE.getCityId();
    @IgnoreVerify()
    private String lat = CacheManager.INSTANCE.getLastLocationLat();
    @IgnoreVerify()
    private String lng = CacheManager.INSTANCE.getLastLocationLng();

}
