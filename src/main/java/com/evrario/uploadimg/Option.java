/*
 * Immutable configuration for the upload page: theme color, picture frame size, upload endpoint
 * and form field name, the result class for the server response, picture limit, extra request
 * parameters, display flags, a click delegate, status bar height and whether camera or album opens
 * first. PicUploader.showUploadPage reads every getter and forwards the values to the container
 * fragment. Equality, hashing and the text form all cover the same eleven fields.
 */
package com.evrario.uploadimg;

import com.evrario.uploadimg.view.UploadResult;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 图片选择配置类
 */
public final class Option {
    private final int themeColor;

    private final PicStyle picStyle;

    private final String uploadUrl;

    private final String uploadName;

    private final Class<? extends UploadResult> responseClass;

    private final int maxCount;

    /**
     * May be null, which is also the default when bit 64 is set in the mask constructor.
     */
    private final java.util.HashMap<String, String> requestParams;

    private final boolean showWhenBind;

    private final Function0<Unit> delegateAdditionalInfoClick;

    private final int statusBarHeightPx;

    private final PrimaryVision primaryVision;

    public final int getThemeColor() { return themeColor; }

    public final PicStyle getPicStyle() { return picStyle; }

    public final String getUploadUrl() { return uploadUrl; }

    public final String getUploadName() { return uploadName; }

    public final Class<? extends UploadResult> getResponseClass() { return responseClass; }

    public final int getMaxCount() { return maxCount; }

    public final HashMap<String, String> getRequestParams() { return requestParams; }

    public final boolean getShowWhenBind() { return showWhenBind; }

    public final Function0<Unit> getDelegateAdditionalInfoClick() { return delegateAdditionalInfoClick; }

    public final int getStatusBarHeightPx() { return statusBarHeightPx; }

    public final PrimaryVision getPrimaryVision() { return primaryVision; }

    public Option(int themeColor, PicStyle picStyle, String uploadUrl, String uploadName, Class<? extends UploadResult> responseClass, int maxCount, HashMap<String, String> requestParams, boolean showWhenBind, Function0<Unit> delegateAdditionalInfoClick, int statusBarHeightPx, PrimaryVision primaryVision) {
        super();
        this.themeColor = themeColor;
        this.picStyle = picStyle;
        this.uploadUrl = uploadUrl;
        this.uploadName = uploadName;
        this.responseClass = responseClass;
        this.maxCount = maxCount;
        this.requestParams = requestParams;
        this.showWhenBind = showWhenBind;
        this.delegateAdditionalInfoClick = delegateAdditionalInfoClick;
        this.statusBarHeightPx = statusBarHeightPx;
        this.primaryVision = primaryVision;
    }

    /**
     * Each bit of mask replaces one argument with its default, in parameter order: 1 theme color
     * (a fixed color value), 2 a FixedPicStyle of 70 by 70, 4 an empty upload URL, 8 field name
     * "file", 16 DefaultUrlModel, 32 a maximum of 5 pictures, 64 no request parameters, 128
     * showWhenBind false, 256 no delegate, 512 status bar height 0, 1024 Camera first. Arguments
     * whose bit is clear are used as given.
     */
    public /* synthetic */ Option(int themeColor, PicStyle picStyle, String uploadUrl, String uploadName, Class responseClass, int maxCount, HashMap requestParams, boolean showWhenBind, Function0 delegateAdditionalInfoClick, int statusBarHeightPx, PrimaryVision primaryVision, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? -16711936 : themeColor,
                (mask & 2) != 0 ? (PicStyle)(new PicStyle.FixedPicStyle()) : picStyle,
                (mask & 4) != 0 ? "" : uploadUrl,
                (mask & 8) != 0 ? "file" : uploadName,
                (mask & 16) != 0 ? DefaultUrlModel.class : responseClass,
                (mask & 32) != 0 ? 5 : maxCount,
                (mask & 64) != 0 ? (HashMap)null : requestParams,
                (mask & 128) != 0 ? false : showWhenBind,
                (mask & 256) != 0 ? (Function0)null : delegateAdditionalInfoClick,
                (mask & 512) != 0 ? 0 : statusBarHeightPx,
                (mask & 1024) != 0 ? PrimaryVision.Camera : primaryVision);
    }

    /**
     * 2047 sets all eleven low bits (1 + 2 + ... + 1024), so every field takes its default and the
     * zero and null arguments passed here are ignored.
     */
    public Option() {
        this(0, (PicStyle)null, (String)null, (String)null, (Class)null, 0, (java.util.HashMap)null, false, (Function0)null, 0, (PrimaryVision)null, 2047, (DefaultConstructorMarker)null);
    }


    /**
     * Compares all eleven fields; reference fields go through Intrinsics.areEqual, which treats
     * two nulls as equal, so two options that both have null requestParams still match on that
     * field.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Option) {
                Option other = (Option)o;
                if (((this.themeColor == other.themeColor) ? 1 : 0) != 0 && Intrinsics.areEqual(this.picStyle, other.picStyle) && Intrinsics.areEqual(this.uploadUrl, other.uploadUrl) && Intrinsics.areEqual(this.uploadName, other.uploadName) && Intrinsics.areEqual(this.responseClass, other.responseClass) && ((this.maxCount == other.maxCount) ? 1 : 0) != 0 && Intrinsics.areEqual(this.requestParams, other.requestParams) && ((this.showWhenBind == other.showWhenBind) ? 1 : 0) != 0 && Intrinsics.areEqual(this.delegateAdditionalInfoClick, other.delegateAdditionalInfoClick) && ((this.statusBarHeightPx == other.statusBarHeightPx) ? 1 : 0) != 0 && Intrinsics.areEqual(this.primaryVision, other.primaryVision)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * A 31-multiplier chain over the fields in declaration order, where null references add 0 and
     * the boolean adds 1 or 0; keep it in step with equals whenever a field is added.
     */
    public int hashCode() {
        int result = this.themeColor;
        PicStyle style = this.picStyle;
        int visionHash = 0;
        int partial = (result * 31 + (style != null ? style.hashCode() : 0)) * 31;
        String text = this.uploadUrl;
        result = (partial + (text != null ? text.hashCode() : 0)) * 31;
        text = this.uploadName;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        Class clazz = this.responseClass;
        result = ((result + (clazz != null ? clazz.hashCode() : 0)) * 31 + this.maxCount) * 31;
        java.util.HashMap params = this.requestParams;
        result = (result + (params != null ? params.hashCode() : 0)) * 31;
        int bindHash = this.showWhenBind ? 1 : 0;

        result = (result + bindHash) * 31;
        Function0 delegate = this.delegateAdditionalInfoClick;
        result = (result + (delegate != null ? delegate.hashCode() : 0)) * 31 + this.statusBarHeightPx;
        PrimaryVision vision = this.primaryVision;
        if (vision != null) {
            visionHash = vision.hashCode();
        }

        return result * 31 + visionHash;
    }


    public String toString() {
        // maxCount is printed under the label max.
        return "Option(themeColor=" + this.themeColor + ", picStyle=" + this.picStyle + ", uploadUrl=" + this.uploadUrl + ", uploadName=" + this.uploadName + ", responseClass=" + this.responseClass + ", max=" + this.maxCount + ", requestParams=" + this.requestParams + ", showWhenBind=" + this.showWhenBind + ", delegateAdditionalInfoClick=" + this.delegateAdditionalInfoClick + ", statusBarHeightPx=" + this.statusBarHeightPx + ", primaryVision=" + this.primaryVision + ")";
    }
}
