/*
 * Request on the /api/ssn path, using the base headers and the base URL.
 */
package com.evrario.pass.core.model.request;

public final class SSNRequestModel extends AbsBaseRequestModel {
    @Override
    public String path() {
        return "/api/ssn";
    }
}
