/*
 * The two kinds, FORM and QUERY, that a PassParam field can name.
 */
package com.evrario.pass.core.annotation;

/*请求接口过程中的参数类型*/
public enum EnumParamType {
    FORM,
    QUERY

}
