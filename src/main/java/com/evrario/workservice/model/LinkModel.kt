/*
 * Mutable link with an integer type defaulting to zero and an empty address.
 */
package com.evrario.workservice.model

data class LinkModel(
        var link_type: Int = 0,
        var link_address: String = ""
)
