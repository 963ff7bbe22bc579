/*
 * Holds option groups that Gson fills from the JSON keys named in the annotations, and every group
 * may be null. The five lookup methods each follow the same pattern over one list inside
 * selectOption. Each one scans for an entry whose selectType equals the given code and returns
 * that entry's content as a description.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class HomeInfoModel(
    @SerializedName("city_option")
    var cityOption: CityOptionModel? = null,
    @SerializedName("job_option")
    var jobOption: JobOptionModel? = null,
    @SerializedName("synthesize_option_list")
    var synthesizeOption: List<SyntheSizeListModel>? = null,
    @SerializedName("resume_select_option")
    var selectOption: SelectOptionModel? = null,
    @SerializedName("feedback_type")
    var feedbackTypes: ArrayList<FeedbackProblemModel>? = null,
    @SerializedName("home_tag_option")
    var tagOption: TagOptionModel? = null,
    @SerializedName("order_option")
    var orderOption: OrderOptionModel? = null
) {
    /**
     * Returns the first match's content. It returns null when selectOption or the list is null,
     * when the list is empty, or when no entry matches. A null code can match only an entry whose
     * selectType is null.
     */
    fun getEducationDesc(educationType: String?): String? {
        // Because forEach is inline, the return inside it leaves the whole function at the first
        // match.
        selectOption?.educations?.forEach {
            if (it.selectType == educationType) {
                return it.content
            }
        }
        return null
    }

    /**
     * Uses the same first-match lookup, over the educationMode list.
     */
    fun getEducationModeDesc(EducationType: String?): String? {
        selectOption?.educationMode?.forEach {
            if (it.selectType == EducationType) {
                return it.content
            }
        }
        return null
    }

    fun getJobSearchStatusDesc(jobSearchType: String?): String? {
        selectOption?.jobSearchStatus?.forEach {
            if (it.selectType == jobSearchType) {
                return it.content
            }
        }
        return null
    }

    fun getWorkModesDesc(workModesType: String?): String? {
        selectOption?.workModes?.forEach {
            if (it.selectType == workModesType) {
                return it.content
            }
        }
        return null
    }


    /**
     * Uses the same lookup over workYears; the name's lowercase "work" is how callers must spell
     * it.
     */
    fun getworkYearsDesc(workYearsType: String?): String? {
        selectOption?.workYears?.forEach {
            if (it.selectType == workYearsType) {
                return it.content
            }
        }
        return null
    }
}
