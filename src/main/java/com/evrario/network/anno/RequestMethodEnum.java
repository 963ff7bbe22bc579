/*
 * The two request methods a class can declare through RequestMethod.
 */
package com.evrario.network.anno;

public enum RequestMethodEnum {
    POST, GET
}
