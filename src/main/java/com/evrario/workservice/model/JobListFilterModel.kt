/*
 * Mutable holder of four integer filter values, each defaulting to zero.
 */
package com.evrario.workservice.model

data class JobListFilterModel(
        var age: Int = 0,
        var work_experience: Int = 0,
        var education: Int = 0,
        var salary: Int = 0
)
