/*
 * Value object wrapping a single picture URL; equality, hashing and the text form depend only on
 * that URL, handle null, and label it pic_url.
 */
package com.evrario.uploadimg;

import kotlin.jvm.internal.Intrinsics;

/**
 * 返回数据格式模板对象
 */
public final class PicUrlModel {

    private String picUrl;

    public final String getPicUrl() {
        return this.picUrl;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof com.evrario.uploadimg.PicUrlModel) {
                com.evrario.uploadimg.PicUrlModel other = (com.evrario.uploadimg.PicUrlModel)o;
                if (Intrinsics.areEqual(this.picUrl,  other.picUrl)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    public int hashCode() {
        String url = this.picUrl;
        // A null URL hashes to 0, which agrees with equals treating two null URLs as equal.
        return url != null ? url.hashCode() : 0;
    }


    public String toString() {
        return "PicUrlModel(pic_url=" + this.picUrl + ")";
    }
}
