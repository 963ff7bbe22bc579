/*
 * Holds one page of job results read from JSON: paging counts plus the entries in job_list, each
 * possibly null.
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

data class JobList(@SerializedName("total_num")var total_num:Int?=null,
                   @SerializedName("page_no")var page_no:Int?=null,
                   @SerializedName("page_size")var page_size:Int?=null,
                   @SerializedName("job_list")var job_list:ArrayList<Job>?=null
)
