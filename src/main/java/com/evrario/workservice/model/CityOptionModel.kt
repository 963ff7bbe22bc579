/*
 * A response holding province entries and a separate hot-city list.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Either list stays null if its key is missing.
 */
data class CityOptionModel(

        @SerializedName("province_list")
        var allProvinceList: List<AreaListInfoModel>? = null,
        @SerializedName("hot_city_list")
        var hotCityList: List<CityInfoModel>? = null
)
