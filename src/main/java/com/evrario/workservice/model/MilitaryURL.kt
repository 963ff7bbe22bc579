/*
 * Immutable holder of a single non-null URL string.
 */
package com.evrario.workservice.model

data class MilitaryURL(
    val url: String
)
