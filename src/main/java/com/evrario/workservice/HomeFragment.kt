/*
 * Hosts two child fragments as tabs in one container and switches between them by showing one and
 * hiding the other, so neither is recreated on a tab change. onViewCreated adds the tabs, or
 * adopts instances the fragment manager restored under the same tags, then wires the labels,
 * selects the first tab and registers on the event bus. onDestroyView unregisters. Bus events
 * either reselect the first tab or change the tab bar's visibility.
 */
package com.evrario.workservice

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evrario.workservice.base.BaseFragment
import com.evrario.workservice.event.EventBean
import com.evrario.workservice.event.EventBusHelper
import com.evrario.workservice.pages.joblist.JobListFragment
import com.evrario.workservice.pages.usercenter.UserCenterFragment
import org.greenrobot.eventbus.Subscribe

/**
 * The home tabs: the job list and "我的". A filter panel covering the list hides the tab bar
 * (event 106 with a TabStyle); event 107 brings the job list tab back.
 */
class HomeFragment : BaseFragment() {
    sealed class TabStyle {
        object Shown : TabStyle()
        object Covered : TabStyle()
    }

    /**
     * Entries are swapped for restored instances in onViewCreated, so tabs[i] is the fragment
     * tagged "tab$i" and pairs with the label at tabViews[i].
     */
    private val tabs = arrayOf<Fragment>(JobListFragment(), UserCenterFragment())
    private lateinit var tabViews: Array<TextView>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabViews = arrayOf(view.findViewById<TextView>(R.id.tvTabHome)!!, view.findViewById<TextView>(R.id.tvTabMine)!!)
        val transaction = childFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val restored = childFragmentManager.findFragmentByTag("tab$i")
            // After a restore the manager already holds the tabs; adding the fresh instances as
            // well would stack duplicates in flTabContent.
            if (restored != null) tabs[i] = restored else transaction.add(R.id.flTabContent, tab, "tab$i")
        }
        // commitNow attaches the tabs before selectTab shows and hides them just below.
        transaction.commitNow()
        tabViews.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(0)
        // Registering only once tabViews is set keeps an event from reaching selectTab while the
        // lateinit field is still unassigned.
        EventBusHelper.INSTANCE.register(this)
    }

    override fun onDestroyView() {
        EventBusHelper.INSTANCE.unregister(this)
        super.onDestroyView()
    }

    private fun selectTab(index: Int) {
        val transaction = childFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab -> if (i == index) transaction.show(tab) else transaction.hide(tab) }
        // Allowing state loss lets a tab switch from a bus event go through even after state has
        // been saved, instead of throwing.
        transaction.commitNowAllowingStateLoss()
        tabViews.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    fun applyTabStyle(style: TabStyle) {
        // view is null once the view is destroyed, so a late call does nothing; only Covered hides
        // the bar.
        view?.findViewById<View>(R.id.llHomeTabs)?.visibility = if (style == TabStyle.Covered) View.GONE else View.VISIBLE
    }

    @Subscribe
    fun onReceiveMsg(eventBean: EventBean) {
        when (eventBean.type) {
            // Data that is not a TabStyle is ignored.
            106 -> (eventBean.data as? TabStyle)?.let { applyTabStyle(it) }
            107 -> selectTab(0)
        }
    }
}
