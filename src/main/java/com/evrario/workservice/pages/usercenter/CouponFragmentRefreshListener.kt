/*
 * Lets a pull on the coupon list reload its fragment. finishRefresh is called right after the
 * reload starts, not when the response arrives.
 */
package com.evrario.workservice.pages.usercenter

import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView
import com.evrario.lib_recyclerview_adapter.RefreshView

class CouponFragmentRefreshListener(private val view: PullToRefreshRecyclerView, private val fragment: CouponFragment) : RefreshView.OnRefreshListener {
    override fun onLoad(refreshView: RefreshView?) {
    }

    override fun onRefresh(refreshView: RefreshView?) {
        fragment.loadData(false)
        view.finishRefresh(0)
    }
}
