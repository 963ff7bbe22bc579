/*
 * Groups the category and tag lists that arrive together in one JSON object.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * Either list can be null when its key is absent.
 */
data class TagOptionModel(
    @SerializedName("category")
    var categories: ArrayList<CategoryBigModel>?,
    @SerializedName("tag")
    var tags: ArrayList<TagModel>?
)
