/*
 * Immutable holder of one non-null image URL string.
 */
package com.evrario.workservice.model

data class JobQRCode(
    val img_url: String
)
