/*
 * Immutable value describing an agreement link: its URL, the name shown and the color of that
 * name. equals, hashCode and toString are value-based over all three fields.
 */
package com.evrario.pass.ui;

import android.graphics.Color;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AgreementModel {
    private final String agreementName;
    private final String agreementUrl;
    private final int agreementNameTextColor;

    /**
     * Rejects a null URL or name; the color is taken as given.
     */
    public AgreementModel(String agreementUrl, String agreementName, int agreementNameTextColor)
    {
        Intrinsics.checkParameterIsNotNull(agreementUrl, "agreementUrl");
        Intrinsics.checkParameterIsNotNull(agreementName, "agreementName");
        this.agreementUrl = agreementUrl;
        this.agreementName = agreementName;
        this.agreementNameTextColor = agreementNameTextColor;
    }

    // Default-argument constructor: bit 4 of the mask selects the default text color
    public AgreementModel(String agreementUrl, String agreementName, int agreementNameTextColor, int defaultMask,
            DefaultConstructorMarker marker)
    {
        // Only the 4 bit of the mask counts. With defaultMask 4 the passed color is ignored and
        // #2D7EDD is parsed into the color int; with 0 the given color stands.
        this(agreementUrl, agreementName,
                (defaultMask & 4) != 0 ? Color.parseColor("#2D7EDD") : agreementNameTextColor);
    }

    public final String getAgreementUrl() {
        return this.agreementUrl;
    }

    public final String getAgreementName() {
        return this.agreementName;
    }

    public final int getTextColor() {
        return this.agreementNameTextColor;
    }

    /**
     * Two models are equal only when URL, name and color all match; the same reference
     * short-circuits to true.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AgreementModel) {
                AgreementModel agreementModel = (AgreementModel) obj;
                if (Intrinsics.areEqual(this.agreementUrl, agreementModel.agreementUrl)) {
                    if (Intrinsics.areEqual(this.agreementName, agreementModel.agreementName)) {
                        if (this.agreementNameTextColor == agreementModel.agreementNameTextColor) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Combines the fields as (url * 31 + name) * 31 + color, with null strings counting as 0. For
     * example, string hashes 1 and 2 with color 3 give (31 + 2) * 31 + 3 = 1026.
     */
    @Override
    public int hashCode() {
        String str = this.agreementUrl;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.agreementName;
        if (str != null) {
            i = str.hashCode();
        }
        return ((hashCode + i) * 31) + this.agreementNameTextColor;
    }

    @Override
    public String toString() {
        // Lists url, name and color in that order.
        StringBuilder stringBuilder = new StringBuilder("AgreementModel(agreementUrl=");
        stringBuilder.append(this.agreementUrl);
        stringBuilder.append(", agreementName=");
        stringBuilder.append(this.agreementName);
        stringBuilder.append(", agreementNameTextColor=");
        stringBuilder.append(this.agreementNameTextColor);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
