/*
 * Wraps CitySelView's confirmSelectCity as a one-argument function object bound to a given view,
 * which CitySelView passes to CityListShowView as its city-picked callback. The name and signature
 * overrides describe that target for Kotlin reflection. invoke casts its argument to
 * CityInfoModel, forwards it through CitySelView's static accessor and returns Unit.
 */
package com.evrario.workservice.pages.joblist.view;

import com.evrario.workservice.model.CityInfoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class CityConfirmCallback extends FunctionReference implements Function1 {
    CityConfirmCallback(CitySelView citySelView) {
        super(1, citySelView);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CitySelView.class);
    }

    @Override
    public final String getName() {
        return "confirmSelectCity";
    }

    @Override
    public final String getSignature() {
        return "confirmSelectCity(Lcom/evrario/workservice/model/CityInfoModel;)V";
    }

    @Override
    public Object invoke(Object obj) {
        onCitySelected((CityInfoModel) obj);
        return Unit.INSTANCE;
    }

    public final void onCitySelected(CityInfoModel cityInfoModel) {
        // A null city throws here before it reaches the view.
        Intrinsics.checkParameterIsNotNull(cityInfoModel, "p1");
        CitySelView.onCityConfirmed((CitySelView) this.receiver, cityInfoModel);
    }
}
