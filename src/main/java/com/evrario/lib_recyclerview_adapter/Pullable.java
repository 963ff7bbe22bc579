/*
 * Lets a pullable view report whether pulling down or up is currently allowed.
 */
package com.evrario.lib_recyclerview_adapter;

public interface Pullable {
        /** 是否可以下拉，如果不需要下拉功能可以直接return false */
        boolean canPullDown();

        /** 是否可以上拉，如果不需要上拉功能可以直接return false */
        boolean canPullUp();
}
