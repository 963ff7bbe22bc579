/*
 * Login modes offered: by password or by SMS.
 */
package com.evrario.pass.ui;

public enum  LoginType {
    PASSWORD,
    SMS;

    private LoginType() {
    }

}
