/*
 * Hosts the coupon screen, made of a titled toolbar, a two-tab TabLayout and a ViewPager whose
 * pages come from a CouponPagerAdapter built on the same tabTitles. Selecting a tab moves the
 * pager. Settling on a page selects the matching tab and asks that page's fragment to reload
 * without a loading indicator. Each tab shows a custom view, so setTabText and setTabSelected copy
 * the tab's own text into it; the fragments call them after they rewrite the tab counts.
 * couponTabLayout is public so the fragments can reach the tabs.
 */
package com.evrario.workservice.pages.usercenter

import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evrario.workservice.R
import com.evrario.workservice.base.BaseTitleActivity
import com.evrario.workservice.pages.usercenter.adapter.CouponPagerAdapter
import kotlinx.android.synthetic.main.activity_my_coupons.*

class CouponActivity : BaseTitleActivity() {

    // Initial labels with zero counts. Index 0 is the not-use tab and index 1 the overdue tab,
    // matching the pager positions.
    private val tabTitles = arrayOf("未使用(0)", "已失效(0)")
    lateinit var couponTabLayout: TabLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_my_coupons
    }

    override fun initViews() {

    }

    // setupTabLayout has to run before setupViewPager, because the page listener and the fragments
    // read the lateinit couponTabLayout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupTabLayout()
        setupViewPager()
    }

    private fun createTabView(position: Int): View {
        val tabSingle = LayoutInflater.from(this).inflate(R.layout.item_tab_sel, null)
        val tvTabSingle = tabSingle.findViewById<TextView>(R.id.tab_item_textview)!!
        tvTabSingle.text = tabTitles[position]
        return tabSingle
    }

    private fun setupToolbar() {
        titleView.title = "我的优惠券"
        titleView.setLeftVisible(true)

        titleView.setLeftClickListener { finish() }
    }

    /**
     * 设置ViewPager
     */
    private fun setupViewPager() {
        val adapter = CouponPagerAdapter(supportFragmentManager, tabTitles)
        coupon_view_pager.adapter = adapter

        coupon_view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Selecting a tab that is already selected only reaches the empty onTabReselected,
                // so the tab listener and the page listener do not keep triggering each other.
                couponTabLayout.getTabAt(position)!!.select()
                when (position) {
                    0 -> adapter.getNotUseFragment().loadData(false)
                    1 -> adapter.getOverdueFragment().loadData(false)
                }
            }
        })
    }


    /**
     * 设置Slide Tab
     */
    private fun setupTabLayout() {
        couponTabLayout = findViewById(R.id.coupon_tab_layout)!!
        couponTabLayout.setTabMode(TabLayout.MODE_FIXED)
        couponTabLayout.addTab(couponTabLayout.newTab().setText(tabTitles[0]))
        couponTabLayout.addTab(couponTabLayout.newTab().setText(tabTitles[1]))
        (0 until couponTabLayout.tabCount).forEach { couponTabLayout.getTabAt(it)?.setCustomView(createTabView(it)) }
        couponTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                coupon_view_pager.currentItem = tab!!.position
                setTabSelected(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabSelected(tab!!, false);
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    fun setTabText(tab: TabLayout.Tab) {
        val tabSingle = tab.customView!!
        val tvTabSingle = tabSingle.findViewById<TextView>(R.id.tab_item_textview)!!
        tvTabSingle.text = tab.text
    }

    // Selected tabs get bold text in color_333333, and other tabs get normal text in color_999999.
    // The text is copied again so a count changed on the tab also shows.
    fun setTabSelected(tab: TabLayout.Tab, isSelected: Boolean) {
        val tabSingle = tab.customView!!
        val tvTabSingle = tabSingle.findViewById<TextView>(R.id.tab_item_textview)!!
        if (isSelected) {
            tvTabSingle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            tvTabSingle.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            tvTabSingle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            tvTabSingle.setTextColor(resources.getColor(R.color.color_999999))
        }
        tvTabSingle.text = tab.text
    }

    companion object CouponActivityCompanion
}
