/*
 * Wraps one AMap location client and its listener in a process-wide singleton, so callers can
 * start, stop and swap continuous location updates. start builds a client from the application
 * context with fixed options and passes it to init. init stops and, if different, destroys any
 * previous client before storing the new pair in a LocationHolder. startLocation and stopLocation
 * then register or unregister that listener and toggle the client. Both do nothing until init has
 * stored a client and a non-null listener.
 */
package com.c.b.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    /** 全局上下文 */
    private static Context appContext;
    /** 地图定位数据对象 */
    private LocationHolder holder;

    /**
     * 静态内部类实现单例
     */
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call; class initialisation makes this lazy and
         * thread-safe without locking.
         */
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    /**
     * 获取单例的实例对象
     * @return 单例的实例对象
     */
    public static LocationHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LocationHelper() {
        super();
    }

    /**
     * Asks for continuous high-accuracy updates every 2000 ms (two seconds), tagged for transport
     * use.
     */
    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        option.setInterval(2000L);
        option.setOnceLocation(false);
        return option;
    }

    public void start(Context context, AMapLocationListener listener) {
        // Keeps the application context rather than the passed one, so the static field does not
        // hold on to an Activity.
        LocationHelper.appContext = context.getApplicationContext();
        AMapLocationClient client = new AMapLocationClient(appContext);
        client.setLocationOption(createClientOption());
        init(client, listener);
    }

    /**
     * Calling init or start again stops the previous client before replacing the holder.
     */
    public void init(AMapLocationClient client, AMapLocationListener listener) {
        if (holder != null && holder.client != null) {
            stopLocation();
            // Passing the same client again skips onDestroy so the caller's instance stays usable;
            // a different old client is destroyed after being stopped.
            if (holder.client != client) {
                holder.client.onDestroy();
            }
        }
        holder = new LocationHolder(client, listener);
    }

    /**
     * 启动地图定位
     */
    public void startLocation() {
        if (holder != null && holder.client != null && holder.listener != null) {
            holder.client.setLocationListener(holder.listener);
            holder.client.startLocation();
        }
    }

    /**
     * 停止地图定位
     */
    public void stopLocation() {
        if (holder != null && holder.client != null && holder.listener != null) {
            holder.client.unRegisterLocationListener(holder.listener);
            holder.client.stopLocation();
        }
    }

    /**
     * 地图定位数据对象
     */
    private static class LocationHolder {
        AMapLocationClient client;
        final AMapLocationListener listener;

        LocationHolder(AMapLocationClient client, AMapLocationListener listener) {
            this.client = client;
            this.listener = listener;
        }
    }
}
