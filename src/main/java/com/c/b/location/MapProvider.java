/*
 * Provider enum that crosses Parcel boundaries as its int code. createFromParcel uses the code as
 * an index into values(), which works because BAIDU is 0 and AMAP is 1, their declaration order;
 * any new constant must keep its code equal to its position.
 */
package com.c.b.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图提供方式
 *
 */
public enum  MapProvider implements Parcelable {
    BAIDU(0),
    AMAP(1);

    private int code;

    private MapProvider(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
    }

    public static final Creator<MapProvider > CREATOR = new Creator<MapProvider >() {
        public MapProvider createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        public MapProvider[] newArray(int size) {
            return new MapProvider[size];
        }
    };

}
