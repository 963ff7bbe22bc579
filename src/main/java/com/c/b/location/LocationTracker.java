/*
 * Singleton that turns requests into single fixes from the map SDK, filters and rounds each fix,
 * keeps a short in-memory history, optionally uploads it, persists the latest point and fans
 * results out to listeners on the main thread. init must run first: it stores the context and
 * preferences, hands amapListener to LocationHelper and re-registers the platform listener.
 * requestLocation or startLocate2 set locateRequested and locating, arm a timeout and start the
 * SDK. amapListener then clears the timeout and ends in notifySuccess, notifyOneShotSuccess or
 * notifyFailure. Platform fixes arriving in gpsListener trigger startLocate2, and LocateHandler
 * can repeat one-shot requests at a fixed interval.
 */
package com.c.b.location;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocationTracker {

    /**
     * init sets this back to AMAP, and the tracker builds every LocationInfo with
     * MapProvider.AMAP, whatever this field holds.
     */
    public static MapProvider provider = MapProvider.AMAP;
    private static Context appContext;
    private static LocationTracker instance;
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * getInstance limits this to six fraction digits. Locale.US keeps the decimal separator a '.',
     * so Double.parseDouble can read the output back when coordinates are rounded.
     */
    private static final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
    /**
     * 定位超时时间，单位：毫秒
     */
    private static long locateTimeoutMs = 30000;
    /**
     * 是否启用过滤
     */
    private static boolean filterEnabled = false;
    /**
     * 是否启动定位监听
     */
    private static boolean locationListening = false;
    /**
     * 允许缓存几个定位点
     */
    private static int cacheSize = 20;
    /**
     * 允许重试次数
     */
    private static int maxRetryCount = 5;
    /**
     * 各个状态定位间隔时间
     */
    private static int reLocateIntervalMs = 10 * 1000;
    /**
     * 定位状态回调
     */
    private LocateCallback callback;
    /**
     * 本地存储对象
     */
    private SharedPreferences preferences;
    /**
     * 上传服务
     */
    private CacheUploader cacheUploader;
    /**
     * Platform location service, used only to register and remove gpsListener; it stays null until
     * init.
     */
    private LocationManager locationManager;
    /**
     * Last platform fix, rounded to six decimals; it is 0 until the first fix, which makes the
     * distance log print -1.
     */
    private double lastLongitude;
    private double lastLatitude;
    /**
     * Gate for amapListener: SDK updates are ignored unless a locate has started and has not since
     * been stopped, timed out or run out of retries.
     */
    private boolean locateRequested = false;
    /**
     * 定位中标志
     */
    private AtomicBoolean locating = new AtomicBoolean(false);
    /**
     * 重试次数
     */
    private int retryCount = 0;
    /**
     * 上一次定位成功时间
     */
    private long lastSuccessTime = 0;
    /**
     * 上一次定位开始时间
     */
    private long lastStartTime = 0;
    /**
     * 上一次上传时间
     */
    private long lastUploadTime = 0;
    /**
     * 前一次定位数据
     */
    private LocationInfo lastLocation;
    /**
     * 定位保存缓存，保存最近的几个定位数据
     */
    private List<LocationInfo> cacheList = new ArrayList<>();
    /**
     * 主线程Handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handler定位重试
     */
    private LocateHandler retryHandler = new LocateHandler(Looper.getMainLooper());
    /**
     * Persistent listeners; after a one-shot result, notifySuccess stops the SDK only when this
     * list is empty.
     */
    private ArrayList<LocationCallback> listeners = new ArrayList<>();
    /**
     * Listeners for the next result only; each notify method clears them after calling them, so
     * each gets at most one result.
     */
    private ArrayList<LocationCallback> oneShotListeners = new ArrayList<>();

    private LocationTracker() {
    }

    /**
     * 获取单例
     */
    public static LocationTracker getInstance() {
        // Creation is lazy and unsynchronised. The number format is configured here, and because
        // an instance can only be obtained this way, it is set before any of this tracker's
        // listeners formats a coordinate.
        if (instance == null) {
            instance = new LocationTracker();
            numberFormat.setMaximumFractionDigits(6);
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Application application) {
        // Must run before requestLocation or startLocate2, which otherwise fail with
        // LOCATE_NOT_INIT; the preferences opened here back saveLastLocation and loadLastLocation.
        appContext = application;
        preferences = appContext.getSharedPreferences("sf_location_preferences", Context.MODE_PRIVATE);
        provider = MapProvider.AMAP;
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        // amapListener is the path by which every SDK fix comes back to the tracker.
        LocationHelper.getInstance().start(appContext, amapListener);
        // Registers the platform listener only when locationListening is true; otherwise this just
        // removes any earlier registration.
        restartLocationListener2();
    }

    /**
     * 发起一次定位请求，该请求中的定位回调只作用本次调用
     * 注意: 不能在onLocation中再次发起定位请求，否则会递归调用发生{@link java.util.ConcurrentModificationException}
     *
     * @param listener 定位成功
     */
    public void requestLocation(LocationCallback listener) {
        // Before init the listener is still queued, so the posted failure reaches it before the
        // one-shot list is cleared.
        if (appContext == null) {
            if (listener != null) {
                oneShotListeners.add(listener);
            }
            notifyFailure(LocationError.LOCATE_NOT_INIT, "定位SDK尚未初始化，请在Application中调用RiderLocationManager.init()方法");
            return;
        }
        if (listener == null) {
            return;
        }
        oneShotListeners.add(listener);
        // Debounce: a request within 1000 ms of the last start is answered from lastLocation with
        // no LOCATE_SUCCESS status. For example, with calls at t=0 and t=400 ms the second caller
        // gets the stored fix, and persistent listeners hear it too.
        if (System.currentTimeMillis() - lastStartTime < 1000 && lastLocation != null) {
            notifySuccess(lastLocation, false);
            return;
        }
        if (callback != null) {
            callback.onLocateStatus(LocateStatus.LOCATE_START);
        }
        // This is updated before the busy check, so repeated calls while a locate is running keep
        // pushing the 1000 ms window forward.
        lastStartTime = System.currentTimeMillis();
        // A request during a running locate does not start another; it only counts. With
        // maxRetryCount 5, the sixth such call makes retryCount 6, which abandons the run: the
        // flags are cleared, the timeout is cancelled and every listener gets
        // LOCATE_OUT_RETRYCOUNT.
        if (locating.get()) {
            log("startLocate()", "isLoacting");
            retryCount++;
            if (retryCount > maxRetryCount) { // 超过最大重试次数
                retryCount = 0;
                locating.set(false);
                locateRequested = false;
                mainHandler.removeCallbacks(locateTimeoutTask);
                notifyFailure(LocationError.LOCATE_OUT_RETRYCOUNT, "定位失败，请稍后重试");
                log("startLocate()", "mLocatingRetryCount > " + maxRetryCount);
            }
        } else {
            log("startLocate()", "start");
            retryCount = 0;
            locateRequested = true;
            locating.set(true);
            // Removing before posting keeps only one timeout pending; if no SDK result arrives
            // within locateTimeoutMs (30000 ms), locateTimeoutTask reports LOCATE_TIMEOUT.
            mainHandler.removeCallbacks(locateTimeoutTask);
            mainHandler.postDelayed(locateTimeoutTask, locateTimeoutMs);
            LocationHelper.getInstance().startLocation();
        }
    }

    /**
     * 刷新缓存信息
     *
     * @param location 地址定位
     * @return 是否命中缓存
     */
    public boolean refreshCachedLocation(LocationInfo location) {
        // Coordinates are compared exactly, which matches repeats because amapListener rounds them
        // to six decimals before caching. Only the first match has its time updated, and location
        // must be non-null.
        for (LocationInfo loc : cacheList) { // 寻找相同数据，更新时间
            if (loc.getLongitude() == location.getLongitude() && loc.getLatitude() == location.getLatitude()) {
                loc.setTime(location.getTime());
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as requestLocation but registers no listener, so results reach only persistent
     * listeners and one-shot listeners already queued; gpsListener calls this on each platform
     * fix.
     */
    public void startLocate2() {
        if (appContext == null) {
            notifyFailure(LocationError.LOCATE_NOT_INIT, "定位SDK尚未初始化，请在Application中调用RiderLocationManager.init()方法");
            return;
        }
        if (System.currentTimeMillis() - lastStartTime < 1000 && lastLocation != null) {
            notifySuccess(lastLocation, false);
            return;
        }
        if (callback != null) {
            callback.onLocateStatus(LocateStatus.LOCATE_START);
        }
        lastStartTime = System.currentTimeMillis();
        if (locating.get()) {
            log("startLocate()", "isLoacting");
            retryCount++;
            if (retryCount > maxRetryCount) { // 超过最大重试次数
                retryCount = 0;
                locating.set(false);
                locateRequested = false;
                mainHandler.removeCallbacks(locateTimeoutTask);
                notifyFailure(LocationError.LOCATE_OUT_RETRYCOUNT, "定位失败，请稍后重试");
                log("startLocate()", "mLocatingRetryCount > " + maxRetryCount);
            }
        } else {
            log("startLocate()", "start");
            retryCount = 0;
            locateRequested = true;
            locating.set(true);
            mainHandler.removeCallbacks(locateTimeoutTask);
            mainHandler.postDelayed(locateTimeoutTask, locateTimeoutMs);
            LocationHelper.getInstance().startLocation();
        }
    }

    public void stopLocate() {
        // Clearing both flags makes amapListener ignore any later SDK updates.
        locating.set(false);
        locateRequested = false;
        LocationHelper.getInstance().stopLocation();
        log("stopLocate", "stopLocate");
    }

    /**
     * 最近一次的定位结果
     *
     * @return 最近一次定位结果
     */
    public LocationInfo getLastLocation() {
        // Falls back to the value saved by saveLastLocation; that path reads preferences, so it
        // needs init whenever no fix is held in memory.
        return lastLocation != null ? lastLocation : loadLastLocation();
    }

    private static void log(String title, String message) {
        Log.d("SFLocationManager", title + " --- " + message);
    }

    /**
     * Runs on the main looper when no SDK result arrived in time; clearing locateRequested makes a
     * late result get ignored.
     */
    private Runnable locateTimeoutTask = new Runnable() {
        @Override
        public void run() {
            locating.set(false);
            locateRequested = false;
            notifyFailure(LocationError.LOCATE_TIMEOUT, "定位超时，请稍后重试");
            log("startLocate", "locate time out");
        }
    };

    private AMapLocationListener amapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Drops updates nobody asked for, e.g. those after stopLocate or a timeout.
            if (!locateRequested) {
                return;
            }
            // Any result, even a bad one, ends the pending timeout.
            mainHandler.removeCallbacks(locateTimeoutTask);
            if (aMapLocation == null) {
                notifyFailure(LocationError.LOCATE_DATA_ERROR, "定位失败(null)，请稍后重试");
                locating.set(false);
                return;
            } else if (aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
                if (aMapLocation.getErrorCode() == 12) {
                    notifyFailure(LocationError.LOCATE_NO_PERMISSION, "应用没有定位权限，请在手机设置中打开本应用的定位权限");

                } else {
                    notifyFailure(LocationError.LOCATE_DATA_ERROR,
                            "定位无效(" + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + ")，请稍后重试，错误信息[Code:" +
                                    aMapLocation.getErrorCode() + "; " + aMapLocation.getErrorInfo() + "]");
                }
                locating.set(false);
                return;
            }

            LocationInfo locationInfo = new LocationInfo(MapProvider.AMAP, aMapLocation);
            // With filtering on, a rejected fix ends the locate silently: no status or listener is
            // called and queued one-shot listeners stay queued.
            if (filterEnabled && filterLocation2(locationInfo)) {
                locating.set(false);
                return;
            }
            // 格式化定位数据
            locationInfo.setLatitude(Double.parseDouble(numberFormat.format(aMapLocation.getLatitude())));
            locationInfo.setLongitude(Double.parseDouble(numberFormat.format(aMapLocation.getLongitude())));

            // 添加至缓存
            addCacheLocation2(locationInfo);

            // 上报服务器
            if (cacheUploader != null && cacheUploader.isUploadReady()) {
                lastUploadTime = System.currentTimeMillis();
                cacheUploader.upload(cacheList, uploadObserver);
            }

            // Persists the fix only when more than 5000 ms have passed since the last notified
            // success.
            if ((System.currentTimeMillis() - lastSuccessTime) > 5000) {
                saveLastLocation(locationInfo);
            }
            // Measured before lastSuccessTime is updated below.
            long time = System.currentTimeMillis() - lastSuccessTime;
            // A repeat of the last rounded point gets a fresh timestamp, but persistent listeners
            // hear it only if more than 10000 ms have passed since the last success. For example,
            // at 4 s only one-shot listeners are told, while at 12 s everyone is and the clock
            // resets. A new point always notifies everyone.
            if (lastLocation != null && lastLocation.getLatitude() == locationInfo.getLatitude() && lastLocation.getLongitude() == locationInfo.getLongitude()) {
                locationInfo.setTime(System.currentTimeMillis());
                lastLocation = locationInfo;
                locating.set(false);
                if (time > 10000) {
                    lastSuccessTime = System.currentTimeMillis();
                    notifySuccess(locationInfo, true);
                } else {
                    notifyOneShotSuccess(locationInfo, true);
                }
            } else {
                lastSuccessTime = System.currentTimeMillis();
                lastLocation = locationInfo;
                locating.set(false);
                notifySuccess(locationInfo, true);
            }
        }
    };

    /**
     * Passed along with every upload; it adds no members of its own.
     */
    private LocationSink uploadObserver = new LocationSink() {

    };

    /**
     * Posts even when already on the main thread, so callbacks run after the current message;
     * callbackListener false skips the LOCATE_SUCCESS status, as on the debounce path.
     */
    private void notifySuccess(final LocationInfo location, final boolean callbackListener) {
        GeoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    return;
                }
                Log.d("SFLocationManager", "定位成功(" + location.getLatitude() + "," + location.getLongitude() + ")");
                if (callback != null && callbackListener) {
                    callback.onLocateStatus(LocateStatus.LOCATE_SUCCESS);
                }
                for (LocationCallback listener : listeners) {
                    if (listener != null) {
                        listener.onLocation(location);
                    }
                }

                for (LocationCallback listener : oneShotListeners) {
                    if (listener != null) {
                        listener.onLocation(location);
                    }
                }

                // After a one-shot result, the SDK is stopped if no persistent listener remains to
                // receive updates; the one-shot list is cleared either way.
                if (!oneShotListeners.isEmpty()) {
                    if (listeners.isEmpty()) {
                        log("notifyListenersSuccess", "单次定位后无持续定位，stop locate");
                        stopLocate();
                    }
                    oneShotListeners.clear();
                }
            }
        });
    }

    /**
     * Only timeout, data error and retry exhaustion map to a status; other errors such as
     * LOCATE_NOT_INIT or LOCATE_NO_PERMISSION reach only the listeners.
     */
    private void notifyFailure(final LocationError error, final String message) {
        GeoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d("SFLocationManager", "定位失败(" + message + ")");
                if (callback != null) {
                    if (error == LocationError.LOCATE_TIMEOUT) {
                        callback.onLocateStatus(LocateStatus.LOCATE_TIMEOUT);
                    } else if (error == LocationError.LOCATE_DATA_ERROR) {
                        callback.onLocateStatus(LocateStatus.LOCATE_DATA_ERROR);
                    } else if (error == LocationError.LOCATE_OUT_RETRYCOUNT) {
                        callback.onLocateStatus(LocateStatus.LOCATE_OUT_RETRYCOUNT);
                    }
                }
                for (LocationCallback listener : listeners) {
                    if (listener != null) {
                        listener.onError(error, message);
                    }
                }

                for (LocationCallback listener : oneShotListeners) {
                    if (listener != null) {
                        listener.onError(error, message);
                    }
                }
                oneShotListeners.clear();
            }
        });
    }

    /**
     * Keeps at most cacheSize (20) distinct points, oldest first: a 21st distinct point makes the
     * size 21, and removing index 0 brings it back to 20. A point already cached only has its time
     * refreshed.
     */
    private void addCacheLocation2(LocationInfo location) {
        if (location == null) {
            log("addCacheLocation()", "location is null");
            return;
        }
        if (refreshCachedLocation(location)) { // 命中缓存直接刷新缓存并返回
            log("addCacheLocation()", "isLocationCacheExists");
            return;
        }
        cacheList.add(location);
        if (cacheList.size() > cacheSize) {
            cacheList.remove(0);
        }
        log("addCacheLocation()", "add=" + location.getLatitude() + "," + location.getLongitude() +
                "," + location.getFormattedTime() + ",size=" + cacheList.size());
    }

    /**
     * Like notifySuccess, but it skips persistent listeners and never stops the SDK; it is used
     * when a repeated point arrives within 10000 ms.
     */
    private void notifyOneShotSuccess(final LocationInfo location, final boolean callbackListener) {
        GeoUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (location == null) {
                    return;
                }
                Log.d("SFLocationManager", "定位成功(" + location.getLatitude() + "," + location.getLongitude() + ")");
                if (callback != null && callbackListener) {
                    callback.onLocateStatus(LocateStatus.LOCATE_SUCCESS);
                }
                for (LocationCallback listener : oneShotListeners) {
                    if (listener != null) {
                        listener.onLocation(location);
                    }
                }
                oneShotListeners.clear();
            }
        });
    }

    /**
     * Returns true to reject a fix with missing or zero coordinates, accuracy above 1000 or speed
     * above 50.
     */
    private boolean filterLocation2(LocationInfo location) {
        if (location == null || Double.MIN_VALUE == location.getLatitude() || Double.MIN_VALUE == location.getLongitude()
                || 0 == location.getLatitude() || 0 == location.getLongitude()) {
            log("filterLocation() ", "【location null】");
            return true;
        } else if (location.getAccuracy() > 1000) {
            log("filterLocation() ", "location too radius=" + location.getAccuracy() + ">1000");
            return true;
        } else if (location.getSpeed() > 50) {
            log("filterLocation() ", "【location too fast】" + location.getSpeed() + ">50");
            return true;
        }
        return false;
    }

    /**
     * Stores the fix under last_location as Base64 text of its parcel bytes; apply writes in the
     * background, and the result is always true.
     */
    private boolean saveLastLocation(LocationInfo location) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last_location", Base64.encodeToString(ParcelHelper.marshall(location), Base64.DEFAULT));
        editor.apply();
        return true;
    }

    /**
     * Platform fixes never reach listeners; they only log the distance from the previous platform
     * fix and start an SDK locate through startLocate2.
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                log("mGPSLocationListener", "location is null ");
                return;
            }

            // Logs -1 when either stored coordinate is 0 or below, which includes the first fix;
            // otherwise it logs distanceBetween in whole metres.
            log("【onLocationChanged()】", "distance=" + (lastLatitude <= 0 || lastLongitude <= 0 ? "-1" :
                    (GeoUtils.distanceBetween(lastLatitude, lastLongitude, location.getLatitude(), location.getLongitude()) + "")));
            lastLatitude = Double.parseDouble(numberFormat.format(location.getLatitude()));
            lastLongitude = Double.parseDouble(numberFormat.format(location.getLongitude()));

            startLocate2();
        }

        @Override
        public void onProviderDisabled(String provider) {
            log("onProviderDisabled()", "onProviderDisabled=" + provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            log("onProviderEnabled()", "onProviderEnabled=" + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only logs; availability changes leave the tracker state alone.
            if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                log("onProviderDisabled", "onStatusChanged=" + provider);
            }
        }
    };

    private void restartLocationListener2() {
        // Removing first keeps gpsListener from being registered twice.
        closeLocationListener2();

        try {
            if (locationListening) {
                // Requests updates at most every getMinTime ms and after getMinDistance metres of
                // movement; any exception, such as a missing permission, is logged and swallowed.
                locationManager.requestLocationUpdates(getBestProvider(), getMinTime(), getMinDistance(), gpsListener);
            }
            log("restartLocationListener()", "start");
        } catch (Exception e) {
            log("restartLocationListener()", "open fail " + e.getMessage());
        }
    }

    private void closeLocationListener2() {
        // Before init there is nothing to remove.
        if (locationManager == null) {
            return;
        }

        try {
            locationManager.removeUpdates(gpsListener);
            log("closeLocationListener()", "close success");
        } catch (Exception e) {
            log("closeLocationListener()", "close fail " + e.getMessage());
        }
    }

    private int getMinTime() {
        int minTime = 10000;
        return minTime;
    }

    private int getMinDistance() {
        int minMeters = 30;
        return minMeters;
    }

    /**
     * Asks the platform for a provider with fine accuracy, speed and bearing, no cost and low
     * power; enabledOnly true rules out disabled providers.
     */
    private String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(true);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        String bestProvider = locationManager.getBestProvider(criteria, true);
        return bestProvider;
    }

    /**
     * Reverses saveLastLocation. A missing value gives null, and a value that fails to decode is
     * erased, so later calls return null straight away.
     */
    private LocationInfo loadLastLocation() {
        String content = preferences.getString("last_location", "");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(content, Base64.DEFAULT);
            Parcel parcel = ParcelHelper.unmarshall(data);
            LocationInfo location = LocationInfo.CREATOR.createFromParcel(parcel);
            return location;
        } catch (Exception e) {
            e.printStackTrace();
            preferences.edit().putString("last_location", "").apply();
        }
        return null;
    }

    /**
     * Runs a repeating one-shot loop on the main looper: each 4112 message requests one location,
     * and on success or error it stops the SDK and schedules the next 4112 after
     * reLocateIntervalMs (10000 ms).
     */
    private class LocateHandler extends Handler {
        public LocateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == 4112) {
                // Drops any other queued 4112 so only one loop runs.
                retryHandler.removeMessages(4112);
                requestLocation(new LocationCallback() {
                    @Override
                    public void onLocation(LocationInfo location) {
                        stopLocate();
                        retryHandler.sendEmptyMessageDelayed(4112, reLocateIntervalMs);
                    }

                    @Override
                    public void onError(LocationError error, String message) {
                        stopLocate();
                        retryHandler.sendEmptyMessageDelayed(4112, reLocateIntervalMs);
                    }
                });
            }

        }
    }
}
