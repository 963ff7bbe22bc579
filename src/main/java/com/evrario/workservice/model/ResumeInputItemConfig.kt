package com.evrario.workservice.model

import com.evrario.workservice.pages.resume.writeresume.ResumeInputType

import java.io.Serializable

/**
 * Description: <用于配置单个简历输入项目>                      <br/>
 */
data class ResumeInputItemConfig(var title: String,
                                 var maxLimit: Int,
                                 var content: String,
                                 var type: ResumeInputType,
                                 var minLimit: Int = 0,
                                 var minNumber: Int = 0,
                                 var maxNumber: Int = Int.MAX_VALUE) : Serializable
