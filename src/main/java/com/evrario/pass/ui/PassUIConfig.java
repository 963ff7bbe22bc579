/*
 * Holds the UI options for the account screens, fixed at construction: logo, button backgrounds
 * and text colors, the register and login agreements, and switches for registration, password
 * recovery, login-type switching and automatic register-on-login. Background fields hold drawable
 * resource ids, resolved through the application's resources each time a drawable getter is
 * called. equals, hashCode and toString cover all thirteen fields in the same order.
 */
package com.evrario.pass.ui;

import android.app.Application;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class PassUIConfig {
    /**
     * Source of resources for the background drawables; it must be non-null.
     */
    private Application application;
    /**
     * May be null: the builder leaves both agreement models null until one is set.
     */
    private AgreementModel loginAgreementModel;
    /**
     * The builder's defaults for this and the other text and button colors are color resource ids,
     * not packed color values.
     */
    private int loginButtonTextColor;
    private boolean autoRegisterLogin;
    private boolean forgetPasswordEnable;
    private int commonButtonTextColor;
    /**
     * Drawable resource id, resolved by getLoginButtonDrawable; commonButtonBackground works the
     * same way through getCommonButtonDrawable.
     */
    private int loginButtonBackground;
    private int  commonButtonBackground;
    private Drawable logo;
    /**
     * In the builder, only setting a register agreement turns this on.
     */
    private boolean registerEnable;
    private AgreementModel registerAgreementModel;
    private boolean switchLoginTypeEnable;
    private int registerEnableBtnColor;

    /**
     * Only application and logo are null-checked; every other value, including null agreements, is
     * stored as passed.
     */
    public PassUIConfig(Application application, Drawable logo, int loginButtonBackground, int loginButtonTextColor, int commonButtonBackground, int commonButtonTextColor,
                        AgreementModel registerAgreementModel, AgreementModel loginAgreementModel, boolean registerEnable, int registerEnableBtnColor, boolean forgetPasswordEnable, boolean switchLoginTypeEnable, boolean autoRegisterLogin) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        Intrinsics.checkParameterIsNotNull(logo, "logo");
        this.application = application;
        this.logo = logo;
        this.loginButtonBackground = loginButtonBackground;
        this.loginButtonTextColor = loginButtonTextColor;
        this.commonButtonBackground = commonButtonBackground;
        this.commonButtonTextColor = commonButtonTextColor;
        this.registerAgreementModel = registerAgreementModel;
        this.loginAgreementModel = loginAgreementModel;
        this.registerEnable = registerEnable;
        this.registerEnableBtnColor = registerEnableBtnColor;
        this.forgetPasswordEnable = forgetPasswordEnable;
        this.switchLoginTypeEnable = switchLoginTypeEnable;
        this.autoRegisterLogin = autoRegisterLogin;
    }

    /**
     * Resolves the id through the application's resources on each call, without caching. An id
     * that names no drawable makes getDrawable throw Resources.NotFoundException.
     */
    public final Drawable getCommonButtonDrawable() {
        Drawable drawable = this.application.getResources().getDrawable(this.commonButtonBackground);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "application.resources.ge…e(commonButtonBackground)");
        return drawable;
    }

    /**
     * Same resolution as getCommonButtonDrawable, applied to the login button background.
     */
    public final Drawable getLoginButtonDrawable() {
        Drawable drawable = this.application.getResources().getDrawable(this.loginButtonBackground);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "application.resources.ge…le(loginButtonBackground)");
        return drawable;
    }


    public final Application getApplication() {
        return this.application;
    }

    public final Drawable getLogo() {
        return this.logo;
    }

    /**
     * Returned as stored; it is not turned into a color here, so callers resolve it.
     */
    public final int getLoginButtonTextColor() {
        return this.loginButtonTextColor;
    }

    /**
     * Compares the fields one by one and returns true only if all thirteen match. Drawable and
     * Application do not override equals, so logo and application compare by identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PassUIConfig) {
                PassUIConfig passUIConfig = (PassUIConfig) obj;
                if (Intrinsics.areEqual(this.application, passUIConfig.application)) {
                    if (Intrinsics.areEqual(this.logo, passUIConfig.logo)) {
                        if (this.loginButtonBackground == passUIConfig.loginButtonBackground) {
                            if (this.loginButtonTextColor == passUIConfig.loginButtonTextColor) {
                                if (this.commonButtonBackground == passUIConfig.commonButtonBackground) {
                                    if (this.commonButtonTextColor == passUIConfig.commonButtonTextColor) {
                                        if (Intrinsics.areEqual(this.registerAgreementModel, passUIConfig.registerAgreementModel)) {
                                            if (Intrinsics.areEqual(this.loginAgreementModel, passUIConfig.loginAgreementModel)) {
                                                if (this.registerEnable == passUIConfig.registerEnable) {
                                                    if (this.registerEnableBtnColor == passUIConfig.registerEnableBtnColor) {
                                                        if (this.forgetPasswordEnable == passUIConfig.forgetPasswordEnable) {
                                                            if (this.switchLoginTypeEnable == passUIConfig.switchLoginTypeEnable) {
                                                                if (this.autoRegisterLogin == passUIConfig.autoRegisterLogin) {
                                                                    return true;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached when obj is a PassUIConfig but some field differs.
                return false;

            }
            // Reached for null or any other type.
            return false;
        }
        return true;
    }

    public final int getCommonButtonTextColor() {
        return this.commonButtonTextColor;
    }

    /**
     * Returns null when no register agreement was configured.
     */
    public final AgreementModel getRegisterAgreementModel() {
        return this.registerAgreementModel;
    }

    /**
     * Returns null when no login agreement was configured. The builder shown has no setter for it,
     * so configs it builds always carry null here.
     */
    public final AgreementModel getLoginAgreementModel() {
        return this.loginAgreementModel;
    }

    /**
     * Folds the fields in equals order with a multiplier of 31, each boolean adding 1 or 0, so
     * equal configs hash equally. A null agreement adds 0, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int i = 0;
        Application application = this.application;
        // A null application would count as 0, though the constructor rejects null.
        int hashCode = (application != null ? application.hashCode() : 0) * 31;
        Drawable drawable = this.logo;
        if (drawable != null) {
            i = drawable.hashCode();
        }
        hashCode = (((((((((hashCode + i) * 31) + this.loginButtonBackground) * 31) + this.loginButtonTextColor) * 31) + this.commonButtonBackground) * 31) + this.commonButtonTextColor) * 31;
        AgreementModel agreementModel = this.registerAgreementModel;
        hashCode = (hashCode + (agreementModel != null ? agreementModel.hashCode() : 0)) * 31;
        agreementModel = this.loginAgreementModel;
        hashCode = (hashCode + (agreementModel != null ? agreementModel.hashCode() : 0)) * 31;
        // For example, with the earlier parts folded to h, registerEnable true and
        // registerEnableBtnColor 5 give ((h + 1) * 31 + 5) * 31 before forgetPasswordEnable is
        // added.
        hashCode = ((((hashCode + (this.registerEnable ? 1 : 0)) * 31) + this.registerEnableBtnColor) * 31) + (this.forgetPasswordEnable ? 1 : 0);
        hashCode = ((hashCode * 31) + (this.switchLoginTypeEnable ? 1 : 0)) * 31;
        return hashCode + (this.autoRegisterLogin ? 1 : 0);
    }

    /**
     * True when the builder was given a register agreement.
     */
    public final boolean isRegisterEnable() {
        return this.registerEnable;
    }

    public final int getRegisterEnableBtnColor() {
        return this.registerEnableBtnColor;
    }

    public final boolean isForgetPasswordEnable() {
        return this.forgetPasswordEnable;
    }

    public final boolean isSwitchLoginTypeEnable() {
        return this.switchLoginTypeEnable;
    }

    public final boolean isAutoRegisterLogin() {
        return this.autoRegisterLogin;
    }

    /**
     * Lists every field in constructor order; the application and logo print through their own
     * toString.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("PassUIConfig(application=");
        stringBuilder.append(this.application);
        stringBuilder.append(", logo=");
        stringBuilder.append(this.logo);
        stringBuilder.append(", loginButtonBackground=");
        stringBuilder.append(this.loginButtonBackground);
        stringBuilder.append(", loginButtonTextColor=");
        stringBuilder.append(this.loginButtonTextColor);
        stringBuilder.append(", commonButtonBackground=");
        stringBuilder.append(this.commonButtonBackground);
        stringBuilder.append(", commonButtonTextColor=");
        stringBuilder.append(this.commonButtonTextColor);
        stringBuilder.append(", registerAgreementModel=");
        stringBuilder.append(this.registerAgreementModel);
        stringBuilder.append(", loginAgreementModel=");
        stringBuilder.append(this.loginAgreementModel);
        stringBuilder.append(", registerEnable=");
        stringBuilder.append(this.registerEnable);
        stringBuilder.append(", registerEnableBtnColor=");
        stringBuilder.append(this.registerEnableBtnColor);
        stringBuilder.append(", forgetPasswordEnable=");
        stringBuilder.append(this.forgetPasswordEnable);
        stringBuilder.append(", switchLoginTypeEnable=");
        stringBuilder.append(this.switchLoginTypeEnable);
        stringBuilder.append(", autoRegisterLogin=");
        stringBuilder.append(this.autoRegisterLogin);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
