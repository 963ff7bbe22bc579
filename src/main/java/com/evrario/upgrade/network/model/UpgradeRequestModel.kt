package com.evrario.upgrade.network.model

import com.evrario.upgrade.network.annotation.EnumParamType
import com.evrario.upgrade.network.annotation.PassParam

/**
 * Description: 版本更新请求体
 */
data class UpgradeRequestModel(
    @field:PassParam(paramType = EnumParamType.FORM)
    val project_type: String,//项目类型
    @field:PassParam(paramType = EnumParamType.FORM)
    val platform_type: String,  //平台类型
    @field:PassParam(paramType = EnumParamType.FORM)
    val user_id: String,
    @field:PassParam(paramType = EnumParamType.FORM)
    val current_version: String
) : BaseRequestModel()
