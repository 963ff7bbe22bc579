/*
 * Wraps the job list found under "job_list".
 */
package com.evrario.workservice.model

import com.google.gson.annotations.SerializedName

/**
 * The field is typed java.util.ArrayList, so Gson fills it with an ArrayList.
 */
data class CollectList(

        @SerializedName("job_list")
        var jobList: java.util.ArrayList<Job>? = null

)
