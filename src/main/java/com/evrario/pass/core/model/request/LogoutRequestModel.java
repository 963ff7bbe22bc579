package com.evrario.pass.core.model.request;

/**
 * Logout request; the base headers and base URL are used unchanged.
 */
public final class LogoutRequestModel extends AbsBaseRequestModel {
    @Override
    public String path() {
        return "/api/logout";
    }
}
