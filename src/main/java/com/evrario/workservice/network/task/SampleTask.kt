/*
 * Shows the pattern for a task: a request class extending BaseRequestData plus a response class
 * with @SerializedName mappings, both named as BaseTask type arguments.
 */
package com.evrario.workservice.network.task

import com.google.gson.annotations.SerializedName

/**
 * The first type argument is the request class and the second wraps the response class in
 * BaseResponseModel, the same pairing every task here uses.
 */
class SampleTask : BaseTask<SampleTask.SampleRequestData, BaseResponseModel<SampleTask.SampleResponseData>>() {
    /**
     * 创建一个继承自BaseRequestData的RequestData
     * 只需设置这个API自身用到的参数
     * 例如：传递过来的shop_id，现定义 shop_id 参数
     * */
    class SampleRequestData(
        val shop_id: String?
    ) :
        BaseRequestData() {
        /**
         * 需定义 sample_param 参数，默认值即可
         * */
        val sample_param: String = ""
        /**
         * 每一个业务逻辑的 API，都需定义path路径属性
         * */
        override val path: String
            get() = "/yimple/ermple/sample"
    }

    /**
     * 创建一个用于接收接口返回数据的 ResponseData 实体类
     * 可以用@SerializedName 指定接口所传字段
     * */
    data class SampleResponseData(@SerializedName("order_count")
                                  var orderCount: String? = null,
                                  @SerializedName("sales_count")
                                  var salesCount: String? = null,
                                  @SerializedName("stat_url")
                                  var statUrl: String? = null)
}
