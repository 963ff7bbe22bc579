/*
 * Request for the captcha pair, using the base headers and the base URL.
 */
package com.evrario.pass.core.model.request;

public final class GetCaptchaPicUrlRequestModel extends AbsBaseRequestModel {
    @Override
    public String path() {
        return "/sfpass/openservice/captchapair";
    }
}
