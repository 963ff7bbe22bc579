/*
 * A plain pair of ids with no Gson annotations.
 */
package com.evrario.workservice.model

/**
 * Both ids default to empty strings, not null.
 */
data class CitySelModel(

        var proinceId:String = "",
        var cityId:String = ""
)
