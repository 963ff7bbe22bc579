/*
 * Parcelable wrapper around an AMapLocation plus its MapProvider, exposing position, accuracy,
 * speed, address and time, and letting callers overwrite latitude, longitude and time in place.
 * Every accessor reads or writes straight through to the wrapped location, so that location must
 * be non-null.
 */
package com.c.b.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LocationInfo implements Parcelable {
    /**
     * Shared by every instance and formats in the device's default locale and time zone.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    protected MapProvider info;
    protected AMapLocation location;

    /**
     * Reads info then location, the same order writeToParcel writes them; swapping either side
     * would mismatch the fields.
     */
    protected LocationInfo(Parcel in) {
        info = in.readParcelable(MapProvider.class.getClassLoader());
        location = in.readParcelable(AMapLocation.class.getClassLoader());
    }

    public LocationInfo(MapProvider info, AMapLocation location) {
        this.info = info;
        this.location = location;
    }

    /**
     * Treats the value as milliseconds since the epoch, as Date(long) expects.
     */
    private static String formatTime(long timestamp) {
        return DATE_FORMAT.format(new Date(timestamp));
    }

    public AMapLocation getLocation() {
        return location;
    }

    /**
     * Changes the wrapped AMapLocation itself, so any other holder of that object sees the new
     * value.
     */
    public void setLatitude(double latitude) {
        location.setLatitude(latitude);
    }

    public void setTime(long time) {
        this.location.setTime(time);
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public void setLongitude(double lon) {
        location.setLongitude(lon);
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public String getFormattedTime() {
        return formatTime(location.getTime());
    }

    public long getTime() {
        return location.getTime();
    }

    public String getAddress() {
        return location.getAddress();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeParcelable(location, flags);
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
