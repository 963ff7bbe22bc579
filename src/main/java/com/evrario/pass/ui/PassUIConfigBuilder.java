/*
 * Mutable builder for PassUIConfig. The constructor fills library defaults and chained setters
 * replace some of them. build copies the current values into a new config, so later setter calls
 * do not change configs already built.
 */
package com.evrario.pass.ui;

import android.app.Application;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class PassUIConfigBuilder {

    private final Application application;
    private Drawable logo;
    private int loginButtonBackground;
    private AgreementModel loginAgreementModel;
    private int loginButtonTextColor;

    private int commonButtonBackground;

    private int registerEnableBtnColor;

    private int commonButtonTextColor;
    private boolean forgetPasswordEnable;
    private boolean autoRegisterLogin;
    private boolean registerEnable;
    private AgreementModel registerAgreementModel;

    private boolean switchLoginTypeEnable;


    public PassUIConfigBuilder(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.application = application;


        // The default logo is loaded once here, so every config built keeps this same drawable
        // object until setLogo replaces it.
        Drawable drawable = this.application.getResources().getDrawable(R.drawable.lib_pass_logo_icon);
        Intrinsics.checkExpressionValueIsNotNull(drawable, "application.resources.ge…wable.lib_pass_logo_icon)");
        this.logo = drawable;
        this.loginButtonBackground = R.drawable.lib_pass_sel_button;
        this.loginButtonTextColor = R.color.lib_pass_sel_button_text_color;
        this.commonButtonBackground = R.drawable.lib_pass_blue_button_bg;
        this.commonButtonTextColor = R.color.lib_pass_sel_button_text_color;
        this.registerEnableBtnColor = R.color.lib_pass_red;
        // Both switches default to true. registerEnable and autoRegisterLogin stay false and both
        // agreements stay null, as Java field defaults.
        this.forgetPasswordEnable = true;
        this.switchLoginTypeEnable = true;
    }


    /**
     * Can be called repeatedly; each call yields a separate config from the values set so far.
     */
    public final PassUIConfig build() {
        return new PassUIConfig(this.application, this.logo, this.loginButtonBackground, this.loginButtonTextColor, this.commonButtonBackground, this.commonButtonTextColor, this.registerAgreementModel, this.loginAgreementModel, this.registerEnable, this.registerEnableBtnColor, this.forgetPasswordEnable, this.switchLoginTypeEnable, this.autoRegisterLogin);
    }

    public final PassUIConfigBuilder setLogo(Drawable drawable) {
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        this.logo = drawable;
        return this;
    }

    // Setting a register agreement also enables registration
    public final PassUIConfigBuilder setRegisterAgreementModel(AgreementModel agreementModel) {
        Intrinsics.checkParameterIsNotNull(agreementModel, "agreementModel");
        this.registerEnable = true;
        this.registerAgreementModel = agreementModel;
        return this;
    }

    /**
     * Takes a drawable resource id, which PassUIConfig resolves later, so an invalid id only fails
     * when the drawable is requested.
     */
    public final PassUIConfigBuilder setLoginButtonBackground(int i) {
        this.loginButtonBackground = i;
        return this;
    }


    public final PassUIConfigBuilder setCommonButtonBackground(int i) {
        this.commonButtonBackground = i;
        return this;
    }


    /**
     * Takes a color resource id like the default lib_pass_red; it is passed through unchanged.
     */
    public final PassUIConfigBuilder setRegisterEnableBtnColor(int i) {
        this.registerEnableBtnColor = i;
        return this;
    }
}
