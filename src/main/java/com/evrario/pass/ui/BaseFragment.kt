/*
 * Base fragment that stacks and switches fragments inside container views and offers a cached view
 * lookup and a loading dialog. Each fragment learns its container from an argument that
 * bindContainerId writes and onCreate reads, so the id must be bound before the target's onCreate
 * runs. start adds a sibling into the same container through the parent manager and hides the
 * current one, while loadMultiple, addFragment and showHideFragment work on the child manager. pop
 * walks back through the stack and hands off to the parent fragment when only one entry is left.
 */
package com.evrario.pass.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.evrario.pass.ui.prefs.InputHelpers
import com.evrario.pass.ui.prefs.LoadingDialogs

abstract class BaseFragment() : Fragment() {

    /**
     * Created in onAttach; until then showLoading and hideLoading do nothing.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Assigned in onAttach; reading it, or hostActivity, before attach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mActivity: FragmentActivity

    protected val hostActivity: FragmentActivity get() = mActivity

    /**
     * Created lazily by findViewById and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // 属于哪个ContainerId
    private var containerId = -1

    /**
     * Allowing state loss means a commit made after state is saved does not throw, but it may be
     * lost on restore.
     */
    private fun commitTransaction(transaction: FragmentTransaction) {
        transaction.commitAllowingStateLoss()
    }

    /**
     * Reuses the target's existing arguments bundle, so other arguments are kept.
     */
    protected fun bindContainerId(containerId: Int, to: BaseFragment = this) {
        val args = to.arguments ?: Bundle()
        args.putInt("fragmentation_arg_container", containerId)
        to.arguments = args
    }

    /**
     * Adds the target to the same container as this fragment, using the same fragmentManager, and
     * hides this one. If no container id was bound, containerId is 0 or -1 (see onCreate).
     */
    fun start(
        targetFragment: BaseFragment,
        shouldAddToBackStack: Boolean = true,
        animationEnable: Boolean = true
    ) {
        if (this@BaseFragment is PassNavigationFragment) {
            throw IllegalAccessException("PassNavigationFragment不允许启动同级Fragment")
        }
        // The !! throws when the fragment is not attached to a manager.
        val transaction = fragmentManager?.beginTransaction()!!

        val enterAnim: Int
        val popExitAnim: Int
        val popEnterAnim: Int
        val exitAnim: Int
        if (animationEnable) {
            transaction.setTransition(4099)
            enterAnim = R.anim.lib_pass_anim_fragment_enter
            popExitAnim = R.anim.lib_pass_anim_fragment_pop_exit
            popEnterAnim = R.anim.lib_pass_anim_fragment_pop_enter
            exitAnim = R.anim.lib_pass_anim_fragment_exit
        } else {
            transaction.setTransition(0)
            enterAnim = R.anim.lib_pass_no_anim
            popExitAnim = R.anim.lib_pass_no_anim
            popEnterAnim = R.anim.lib_pass_no_anim
            exitAnim = R.anim.lib_pass_no_anim
        }
        // Android applies these ids by position: enter, exit, pop-enter, pop-exit.
        transaction.setCustomAnimations(
            enterAnim,
            popExitAnim,
            popEnterAnim,
            exitAnim
        )
        // The target inherits this container, so it can start further siblings there.
        bindContainerId(containerId, targetFragment)
        transaction.add(containerId, targetFragment, targetFragment.javaClass.name).hide(this@BaseFragment)
        if (shouldAddToBackStack) {
            // Popping this entry reverses both the add and the hide, which shows this fragment
            // again.
            transaction.addToBackStack(targetFragment.javaClass.name)
        }
        commitTransaction(transaction)
    }

    /**
     * Throws before onCreateView or after onDestroyView, when view is null.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * A cached null is treated as a miss and searched again. With no root view it returns null
     * without caching.
     */
    open fun findViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 加载多个同级根[BaseFragment]
     *
     * @param containerId 容器id
     * @param showPosition 用于初始化时显示的Fragment
     * @param targetFragments 目标Fragments
     */
    protected fun loadMultiple(containerId: Int, showPosition: Int, vararg targetFragments: BaseFragment) {
        val transaction = childFragmentManager.beginTransaction()!!
        val length = targetFragments.size
        for (i in 0 until length) {
            val to = targetFragments[i]
            bindContainerId(containerId, to)
            transaction.add(containerId, to, to.javaClass.name)
            // If showPosition is outside 0 until size, every fragment stays hidden.
            if (i != showPosition) {
                transaction.hide(to)
            }
        }
        // Nothing is put on the back stack, so these root fragments cannot be popped.
        commitTransaction(transaction)
    }

    protected fun addFragment(
        containerId: Int,
        shouldAddToBackStack: Boolean,
        targetFragment: BaseFragment
    ) {
        val transaction = childFragmentManager.beginTransaction()!!
        bindContainerId(containerId, targetFragment)
        transaction.add(containerId, targetFragment, targetFragment.javaClass.name)
        if (shouldAddToBackStack) {
            transaction.addToBackStack(targetFragment.javaClass.name)
        }
        commitTransaction(transaction)
    }

    fun showHideFragment(showFragment: BaseFragment, hideFragment: BaseFragment) {
        // Returns early for the same instance, so a fragment is never shown and hidden in one
        // transaction.
        if (showFragment == hideFragment) {
            return
        }
        val transaction = childFragmentManager?.beginTransaction()!!
        transaction
            .show(showFragment)
            .hide(hideFragment)
            .commitAllowingStateLoss()
    }

    fun showLoading() {
        loadingDialog?.let {
            LoadingDialogs.showDialog(it)
        }
    }

    fun hideLoading() {
        loadingDialog?.let {
            LoadingDialogs.dismissDialog(it)
        }
    }

    /**
     * 子Fragment的pop,如果是Passport的nav,pop时进行接口回调
     */
    fun pop() {
        // The keyboard is hidden before any back-stack change.
        InputHelpers.instance.hideKeyboard(mActivity)
        if (this@BaseFragment is PassNavigationFragment) {
            fragmentManager!!.let {
                // commitAllowingStateLoss queues commits, so flushing them first lets the pop see
                // the latest stack.
                it.executePendingTransactions()
                it.popBackStack()
            }
            // Reports cancel even if the back stack was empty and nothing was popped.
            PassUiManager.INSTANCE.onResult(PassResult.PassResultCancel.INSTANCE)
        } else {
            val fm = fragmentManager!!
            // With one entry left, popping would empty the container. The call goes up to the
            // parent BaseFragment instead and does nothing if the parent is not one.
            if (fm.backStackEntryCount == 1) {
                (parentFragment as? BaseFragment)?.pop()
                return
            }
            fm.let {
                it.executePendingTransactions()
                it.popBackStack()
            }
        }

    }

    fun popChildFragments() {
        childFragmentManager.let {
            it.executePendingTransactions()
            it.popBackStack()
        }
    }


    /**
     * Base behaviour declines the back press; subclasses return true to consume it.
     */
    open fun interceptBackPress(): Boolean {
        return false
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // Throws if the host is not a FragmentActivity.
        mActivity = activity as FragmentActivity
        loadingDialog = LoadingDialogs.createLoadingDialog(activity)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // If arguments exist but lack the key, getInt yields 0; -1 only results when arguments is
        // null.
        containerId = arguments?.getInt("fragmentation_arg_container") ?: -1
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they must not outlive it.
        clearViewCache()
    }

    companion object {

    }


}
