/*
 * Holds one filter choice: a category string and an integer selection type.
 */
package com.evrario.workservice.model

data class FilterSelModel(
        var categoryType: String = "",
        var selType: Int = 0
)
