package com.evrario.pass.core;

/**
 * Password encoding shared by the login, set, reset and modify requests.
 */
public final class PassCoreUtil {

    private PassCoreUtil() {
    }

    /**
     * The form the server stores a password in: CodecUtils.encode (Base64, reversed).
     */
    public static String getEncrypt(String password) {
        return CodecUtils.encode(password);
    }
}
