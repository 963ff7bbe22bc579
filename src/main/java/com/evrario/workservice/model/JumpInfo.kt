/*
 * Immutable jump descriptor with a required integer type and nullable details.
 */
package com.evrario.workservice.model

data class JumpInfo(val type: Int, val url: String?, val page_type: Int?, val appid: String?, val orgin_id: String?, val page: String?) {
    /**
     * Leaves appid, orgin_id and page out of the output.
     */
    override fun toString(): String {
        return "type: $type url: $url page_type: $page_type"
    }
}
