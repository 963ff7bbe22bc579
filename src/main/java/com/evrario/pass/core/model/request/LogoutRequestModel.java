package com.evrario.pass.core.model.request;

/**
 * Logout request; the base headers, taken when it is made, and the base URL.
 */
public final class LogoutRequestModel extends AbsBaseRequestModel {
    // PassUiManager.logout clears the tokens right after handing this on; the worker thread must still send them.
    private final java.util.Map<String, String> header = super.header();

    @Override
    public java.util.Map<String, String> header() {
        return header;
    }

    @Override
    public String path() {
        return "/api/logout";
    }
}
