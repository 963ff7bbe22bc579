/*
 * Static geo helpers: great-circle distance between two points in metres using the haversine
 * formula, and posting work to the main thread through one shared Handler.
 */
package com.c.b.location;

import android.os.Handler;
import android.os.Looper;

public class GeoUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static double toRadians(double angel){
        return Math.PI * angel / 180.0;
    }

    /**
     * 获取两点间距离,返回单位为m
     */
    public static double distanceBetween(double lat0,double lng0,double lat1,double lng1){
        double distance=0;

        double radLat1=toRadians(lat0);
        double radLat2=toRadians(lat1);
        double a=radLat1-radLat2;
        double b=toRadians(lng0)-toRadians(lng1);
        double s=2*Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2)+Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s=s*6378.137;//代表地球半径
        // The radius of 6378.137 km leaves s in km, which is rounded to tenths of a metre; long
        // division then truncates to whole metres, e.g. 1.23456 km → 12346 → 1234.0 m.
        s=Math.round(s*10000d)/10;
        distance=s;

        return distance;
    }

    public static final void runOnMainThread(Runnable tast) {
        mainHandler.post(tast);
    }
}
