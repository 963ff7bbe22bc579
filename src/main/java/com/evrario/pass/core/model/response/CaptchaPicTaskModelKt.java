/*
 * Extension helper that joins a captcha task's URL and token into one address with a token query
 * parameter.
 */
package com.evrario.pass.core.model.response;

import kotlin.jvm.internal.Intrinsics;

public final class CaptchaPicTaskModelKt {
    public static final String getUrlWithToken(CaptchaPicTaskModel captchaPicTaskModel) {
        Intrinsics.checkParameterIsNotNull(captchaPicTaskModel, "$receiver");
        return captchaPicTaskModel.getUrl() + "?token=" + captchaPicTaskModel.getToken();
    }
}
