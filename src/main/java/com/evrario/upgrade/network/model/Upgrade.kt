/*
 * Holds one update's title, content, version, force flag, package URL and size. It can be written
 * to and rebuilt from an Android Parcel.
 */
package com.evrario.upgrade.network.model

import android.os.Parcel
import android.os.Parcelable

data class Upgrade(var r_title: String? = null,//标题
                   var r_content: String? = null,//内容
                   var r_version: String? = null,//版本号
                   var r_force: String? = null,//是否强制更新：1为强制更新，其他（0）则不强制。
                   var r_url: String? = null,//安装包地址
                   var r_size: String? = null) : Parcelable {//安装包大小
    /**
     * Reads the six strings in the same order writeToParcel writes them, and changing one order
     * without the other shifts every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Only the exact string "1" means a forced update; null, "0" or any other value does not.
     */
    fun isForce(): Boolean {
        return "1" == r_force
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(r_title)
        parcel.writeString(r_content)
        parcel.writeString(r_version)
        parcel.writeString(r_force)
        parcel.writeString(r_url)
        parcel.writeString(r_size)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android requires this creator to be named CREATOR to unparcel instances.
     */
    companion object CREATOR : Parcelable.Creator<Upgrade> {
        override fun createFromParcel(parcel: Parcel): Upgrade {
            return Upgrade(parcel)
        }

        override fun newArray(size: Int): Array<Upgrade?> {
            return arrayOfNulls(size)
        }
    }

}
