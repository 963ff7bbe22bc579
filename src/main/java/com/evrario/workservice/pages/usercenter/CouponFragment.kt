/*
 * Shows the list for one coupon type and keeps the counts in the host activity's tabs up to date.
 * onCreateView sets up the pull-to-refresh list and calls loadData, which maps the type to a
 * request code and starts loadCoupons. The activity's page listener and
 * CouponFragmentRefreshListener call loadData again later. On a successful response the callback
 * refills the shared couponItems list, rebuilds mData, rewrites both tab labels through the
 * CouponActivity and hands the list to the adapter. The fragment must be hosted by a
 * CouponActivity, since the callback casts the activity to it.
 */
package com.evrario.workservice.pages.usercenter

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView
import com.evrario.network.RequestManager2
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseFragment
import com.evrario.workservice.model.CouponData
import com.evrario.workservice.model.CouponDataItem
import com.evrario.workservice.network.task.CouponTask
import com.evrario.workservice.pages.usercenter.adapter.CouponAdapter
import com.evrario.workservice.pages.usercenter.adapter.CouponPagerAdapter

/**
 * The coupon type travels in the arguments, so the fragment manager can recreate the fragment.
 */
class CouponFragment() : BaseFragment() {
    constructor(couponType: CouponPagerAdapter.CouponType) : this() {
        arguments = Bundle().apply { putSerializable("couponType", couponType) }
    }

    /**
     * This is read from the arguments on each access. A fragment made with the no-argument
     * constructor and no arguments throws here.
     */
    private val couponType get() = arguments!!.getSerializable("couponType") as CouponPagerAdapter.CouponType

    // 优惠券视图
    private lateinit var contentView: View
    private lateinit var mData: CouponData
    private lateinit var couponAdapter: CouponAdapter
    private lateinit var mRecyclerView: PullToRefreshRecyclerView
    /**
     * One list instance serves the fragment's whole lifetime. Each successful response clears and
     * refills it, and the same instance is handed to the adapter.
     */
    private var couponItems: ArrayList<CouponDataItem>


    init {
        couponItems = ArrayList()
    }

    /**
     * Each count maps to a label: 5 gives (5), 150 gives (99+) and 0 gives (0). Setting the tab
     * text does not change the custom view, so callers copy the text over afterwards.
     */
    private fun updateTabCountText(tabNotUse: TabLayout.Tab?, tabOverdue: TabLayout.Tab?) {

        mData.unused_total_num.let {
            when {
                it != 0 && it <= 99 -> tabNotUse?.setText("未使用($it)")
                it != 0 && it > 99 -> tabNotUse?.setText("未使用(99+)")
                else -> tabNotUse?.setText("未使用(0)")
            }
        }
        mData.expired_total_num.let {
            when {
                it != 0 && it <= 99 -> tabOverdue?.setText("已失效($it)")
                it != 0 && it > 99 -> tabOverdue?.setText("已失效(99+)")
                else -> tabOverdue?.setText("已失效(0)")
            }
        }
    }

    private fun loadCoupons(skip: Int, limit: Int, type: Int, hasLoading: Boolean) {
        if (hasLoading) {
            showLoading()
        }
        val parameters = CouponTask.Parameters(skip, limit, type)
        // The callback treats errNo 0 as success. Any other code, or a missing response, shows the
        // server message or a fallback toast.
        RequestManager2.findHolder(context!!).execute(parameters, CouponTask::class.java) { task ->
            if (task.response?.errNo == 0) {

                if (hasLoading) {
                    hideLoading()
                }
                couponItems.clear()
                val data = task.response?.data
                for (index in data?.list?.indices!!) {
                    val couponDataItem = CouponDataItem(data.list[index].name, data.list[index].value, data.list[index].unit, data.list[index].type_desc, data.list[index].valid_begin_date, data.list[index].valid_end_date, data.list[index].rule)
                    couponItems.add(couponDataItem)
                }
                // The 0 and 20 repeat the skip and limit that loadData always sends.
                mData = CouponData(data.unused_total_num, data.expired_total_num, 0, 20, couponItems)

                // The not-use fragment restyles the tabs with not-use selected. The overdue
                // fragment leaves the styles as they are and only copies the new labels into both
                // custom views.
                when (couponType) {
                    CouponPagerAdapter.CouponType.COUPON_NOT_USE -> {
                        val tabNotUse = (activity as CouponActivity).couponTabLayout.getTabAt(0)
                        val tabOverdue = (activity as CouponActivity).couponTabLayout.getTabAt(1)
                        updateTabCountText(tabNotUse!!, tabOverdue!!)
                        (context as CouponActivity).setTabSelected(tabNotUse, true)
                        (context as CouponActivity).setTabSelected(tabOverdue, false)
                    }
                    CouponPagerAdapter.CouponType.COUPON_OVERDUE -> {
                        val tabNotUse = (activity as CouponActivity).couponTabLayout.getTabAt(0)
                        val tabOverdue = (activity as CouponActivity).couponTabLayout.getTabAt(1)
                        updateTabCountText(tabNotUse!!, tabOverdue!!)
                        (context as CouponActivity).setTabText(tabNotUse)
                        (context as CouponActivity).setTabText(tabOverdue)
                    }
                    else -> {

                    }
                }
                couponAdapter.setItems(couponItems)
            } else {
                ToastUtils.showToast(DefaultDialogConfig(), task.response?.errMsg ?: "网络请求失败")
            }
        }
    }

    fun loadData(hasLoading: Boolean) {
        // Not-use requests type 1 and overdue requests type 2, both asking for the first 20
        // coupons. Any other type sends nothing.
        when (couponType) {
            CouponPagerAdapter.CouponType.COUPON_NOT_USE -> {
                loadCoupons(0, 20, 1, hasLoading)
            }
            CouponPagerAdapter.CouponType.COUPON_OVERDUE -> {
                loadCoupons(0, 20, 2, hasLoading)
            }
            else -> {
            }
        }
    }

    private fun setupCouponList() {
        couponAdapter = CouponAdapter(this, couponType)
        mRecyclerView.setAdapter(couponAdapter)
        // Only pull-to-refresh is enabled. Loading more is off, so the list never goes past the
        // first page.
        mRecyclerView.setAllowRefresh(true)
        mRecyclerView.setAllowLoad(false)
        mRecyclerView.setOnRefreshListener(CouponFragmentRefreshListener(mRecyclerView, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentView = inflater.inflate(R.layout.fragment_coupons, container, false)

        // 优惠券列表的加载
        mRecyclerView = contentView.findViewById(R.id.tickets_recyclerView)!!
        setupCouponList()
        loadData(false)

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
