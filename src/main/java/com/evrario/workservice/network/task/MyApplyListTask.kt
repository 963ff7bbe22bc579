/*
 * Requests one page of the apply list from "/ui/app/applylist"; page_no and page_size are required
 * Ints.
 */
package com.evrario.workservice.network.task

import com.evrario.workservice.model.MyApplyListModel

class MyApplyListTask : BaseTask<MyApplyListTask.Params, BaseResponseModel<MyApplyListModel>>() {

    data class Params(val page_no: Int, val page_size: Int) : BaseRequestData() {
        override val path: String
            get() = "/ui/app/applylist"
    }
}
