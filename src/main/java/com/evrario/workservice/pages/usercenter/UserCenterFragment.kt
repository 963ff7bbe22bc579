/*
 * Shows the user's card, a resume prompt and a menu list, and redraws them from SessionManager and
 * UserInfoManager state. The event bus subscription and the user-info listener are added in
 * onCreate and removed in onDestroy, so updates can arrive while the fragment has no view.
 * onViewCreated runs setupTitle for the first draw and click wiring. onVisible requests fresh info
 * when logged in and calls notifyChanged, which repaints the card and resume text and rebuilds the
 * option rows. Row taps go through handleMenuAction, which sends signed-out users to login first
 * and then routes by link name to native screens or openUrl.
 */
package com.evrario.workservice.pages.usercenter

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.c.util.image.GlideImageLoader
import com.c.util.image.ImageOptions
import com.evrario.toast.DefaultDialogConfig
import com.evrario.toast.ToastUtils
import com.evrario.workservice.HomeFragment
import com.evrario.workservice.R
import com.evrario.workservice.SfApplication
import com.evrario.workservice.base.BaseTitleFragment
import com.evrario.workservice.event.EventBean
import com.evrario.workservice.event.EventBusHelper.INSTANCE as EventBusHelper
import com.evrario.workservice.input.ViewUtilsKt.dpToPx
import com.evrario.workservice.input.ViewUtilsKt.getColor3 as getResColor
import com.evrario.workservice.input.DateFormatKt.isNativeLink
import com.evrario.workservice.input.ViewUtilsKt.openUrl
import com.evrario.workservice.media.MessageDialogHelper
import com.evrario.workservice.model.UserOptionItemModel
import com.evrario.workservice.pages.resume.myresume.MyResumeActivity
import com.evrario.workservice.pass.SFLoginActivity
import com.evrario.workservice.pass.SessionManager
import com.evrario.workservice.manager.UserInfoManager.INSTANCE as UserInfoManager
import org.greenrobot.eventbus.Subscribe

class UserCenterFragment : BaseTitleFragment() {

    /**
     * Shared listener for the user card. It acts only when no session exists, so a tap while
     * logged in does nothing. Login is started with the application context, not the activity.
     */
    private object LoginClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (!SessionManager.isLoggedIn()) {
                SFLoginActivity.start(SfApplication.getApplication())
            }
        }
    }

    /**
     * The listener calls requireView through notifyChanged, which throws when no view exists, so
     * changes arriving without a view are skipped; setupTitle redraws when the view returns.
     */
    private val userInfoListener: (Boolean, Boolean) -> Unit = { isChangeType, isNeedRefreshView ->
        if (isNeedRefreshView) {
            hideLoading()
        }
        if (isChangeType && view != null) {
            notifyChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onViewCreated keeps the subscription alive across view
        // recreation, so onReceiveMsg must check for a view before touching it.
        EventBusHelper.register(this)
        UserInfoManager.addListener(userInfoListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        UserInfoManager.removeListener(userInfoListener)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_user_center, container, false)

    override fun onVisible() {
        super.onVisible()
        (parentFragment as? HomeFragment)?.applyTabStyle(HomeFragment.TabStyle.Shown)
        // Only a logged-in session asks for fresh info. The result reaches userInfoListener, which
        // repaints only when isChangeType is true. The notifyChanged call below draws the cached
        // state straight away, without waiting for the request.
        if (SessionManager.isLoggedIn()) {
            UserInfoManager.refreshUserInfo(userInfoListener)
        }
        notifyChanged()
    }

    // 接收eventBus
    @Subscribe
    fun onReceiveMsg(eventBean: EventBean) {
        // Type 100 sets the full-colour avatar if a view exists and always queues a
        // MessageDialogHelper registration through enqueueAction. Type 101 resets the card to the
        // signed-out text and grey avatar and then redraws. Any other type is ignored.
        when (eventBean.type) {
            100 -> {
                view?.findViewById<ImageView>(R.id.ivUser)?.setImageResource(R.drawable.me_avatar)
                enqueueAction(Runnable {
                    MessageDialogHelper(getSupportActivity()).register()
                })
            }
            // The check is needed because requireView throws when no view exists.
            101 -> if (view != null) {
                requireView().findViewById<TextView>(R.id.tvUser)!!.text = "点击登录"
                requireView().findViewById<ImageView>(R.id.ivUser)!!.setImageResource(R.drawable.me_avatar_gray)
                notifyChanged()
            }
        }
    }

    /**
     * Sets up the title bar, and its Settings tap sends signed-out users to login instead. Then it
     * draws only the user card, the same way notifyChanged does; the resume tip and option rows
     * are left for the notifyChanged call in onVisible. Finally it attaches the click listeners.
     */
    private fun setupTitle() {
        titleView.title = "我的"
        titleView.findViewById<TextView>(R.id.naviRightTv)!!.text = "设置"
        titleView.setBottomLineHidden(true)
        titleView.findViewById<TextView>(R.id.naviRightTv)!!.setTextColor(getResColor(R.color.color_000000))
        titleView.findViewById<ImageView>(R.id.naviBackIv)!!.visibility = View.GONE
        titleView.setRightClickListener {
            if (!SessionManager.isLoggedIn()) {
                SFLoginActivity.start(SfApplication.getApplication())
                return@setRightClickListener
            }
            SettingsActivity.launcher.start(getSupportActivity())
        }

        // When logged in, the phone number falls back to "点击登录" if the user info or the phone is
        // null. In that case the prompt shows in bold black rather than grey.
        if (SessionManager.isLoggedIn()) {
            requireView().findViewById<TextView>(R.id.tvUser)!!.setTextColor(getResColor(R.color.black))
            requireView().findViewById<TextView>(R.id.tvUser)!!.typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<TextView>(R.id.tvUser)!!.text = UserInfoManager.getUserInfo()?.phone
                    ?: "点击登录"
            requireView().findViewById<ImageView>(R.id.ivUser)!!.setImageResource(R.drawable.me_avatar)
        } else {
            requireView().findViewById<TextView>(R.id.tvUser)!!.setTextColor(getResColor(R.color.color_666666))
            requireView().findViewById<TextView>(R.id.tvUser)!!.typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.tvUser)!!.text = "点击登录"
            requireView().findViewById<ImageView>(R.id.ivUser)!!.setImageResource(R.drawable.me_avatar_gray)
        }
        bindClickListeners()
    }

    private fun notifyChanged() {
        if (SessionManager.isLoggedIn()) {
            requireView().findViewById<TextView>(R.id.tvUser)!!.setTextColor(getResColor(R.color.black))
            requireView().findViewById<TextView>(R.id.tvUser)!!.typeface = Typeface.DEFAULT_BOLD
            requireView().findViewById<TextView>(R.id.tvUser)!!.text = UserInfoManager.getUserInfo()?.phone
                    ?: "点击登录"
            requireView().findViewById<ImageView>(R.id.ivUser)!!.setImageResource(R.drawable.me_avatar)
        } else {
            requireView().findViewById<TextView>(R.id.tvUser)!!.setTextColor(getResColor(R.color.color_666666))
            requireView().findViewById<TextView>(R.id.tvUser)!!.typeface = Typeface.DEFAULT
            requireView().findViewById<TextView>(R.id.tvUser)!!.text = "点击登录"
            requireView().findViewById<ImageView>(R.id.ivUser)!!.setImageResource(R.drawable.me_avatar_gray)
        }

        // 已完善简历 显示去查看
        if (UserInfoManager.getUserInfo()?.isResumeCompleted == "1") {
            requireView().findViewById<TextView>(R.id.tvTip)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.resumeTv)!!.text = "去查看"
        } else {
            requireView().findViewById<TextView>(R.id.tvTip)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.resumeTv)!!.text = "去完善"
        }

        // buildOptionList empties and refills the list, so each notifyChanged call recreates every
        // row.
        buildOptionList()
    }

    /**
     * Holds one option and a reference to the fragment, and passes the option's protocal to
     * handleMenuAction when its row is tapped.
     */
    private class OptionClickListener(private val option: UserOptionItemModel, private val fragment: UserCenterFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            fragment.handleMenuAction(option.protocal)
        }
    }

    /**
     * Every menu action first requires a session. Link names are checked in order with
     * isNativeLink, and the first match wins; anything unmatched goes to openUrl.
     */
    private fun handleMenuAction(protocal: String?) {
        if (!SessionManager.isLoggedIn()) {
            SFLoginActivity.start(SfApplication.getApplication())
            return
        }
        if (isNativeLink(protocal, "employeeInfo")) {
            // 员工信息
            showLoading()
            // The info is refreshed before deciding, so the isInOffice check uses the newly
            // fetched value. On failure only the loading indicator is hidden and nothing is shown.
            // The callback's second flag is ignored.
            UserInfoManager.refreshUserInfo { isSuccess, _ ->
                hideLoading()
                if (isSuccess) {
                    val userInfo = UserInfoManager.getUserInfo()
                    // Only "1" opens the link. Null user info or any other value shows the toast
                    // instead.
                    if (userInfo?.isInOffice == "1") {
                        openUrl(getSupportActivity(), protocal ?: "")
                    } else {
                        ToastUtils.showToast(DefaultDialogConfig(), "您未上岗，暂无员工信息")
                    }
                }
            }
        } else if (isNativeLink(protocal, "myCommision")) {
            // 我的佣金
            showLoading()
            // Works the same way as the employeeInfo branch and differs only in the toast text.
            UserInfoManager.refreshUserInfo { isSuccess, _ ->
                hideLoading()
                if (isSuccess) {
                    val userInfo = UserInfoManager.getUserInfo()
                    if (userInfo?.isInOffice == "1") {
                        openUrl(getSupportActivity(), protocal ?: "")
                    } else {
                        ToastUtils.showToast(DefaultDialogConfig(), "您未上岗，当前暂无佣金")
                    }
                }
            }
        } else if (isNativeLink(protocal, "suggestionFeedback")) {
            SuggestionFeedbackActivity.Companion.launch(getSupportActivity() as AppCompatActivity)
        } else if (isNativeLink(protocal, "contactService")) {
            // "114" is used when protocal is null or carries no "phone=". For example,
            // "...contactService?phone=123" gives "123".
            val cryForHelpPhone = protocal?.takeIf { it.contains("phone=") }?.substringAfter("phone=")
            CallCustomServiceActivity.launcher.start(getSupportActivity() as AppCompatActivity, cryForHelpPhone
                    ?: "114")
        } else {
            // This catch-all also receives a null protocal, which is passed on as an empty string.
            openUrl(getSupportActivity(), protocal ?: "")
        }
    }

    private fun buildOptionList() {
        // 先清空旧的选项，保证显示的是最新的数据
        requireView().findViewById<LinearLayout>(R.id.llOptionList)!!.removeAllViews()

        // A null page list produces a single fixed feedback row. An empty list produces no rows at
        // all; for example, page = [] leaves the container blank.
        val userOptionList = UserInfoManager.getUserInfo()?.page
        if (userOptionList == null) {
            val itemView = View.inflate(activity, R.layout.item_user_option, null)
            itemView.findViewById<ImageView>(R.id.ivUserOption)!!.setImageResource(R.drawable.icon_feedback)
            itemView.findViewById<TextView>(R.id.tvUserOption)!!.text = "意见反馈"
            // Each row fills the width and is 54 dp tall, converted with dpToPx.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(54f))
            itemView.layoutParams = layoutParams
            requireView().findViewById<LinearLayout>(R.id.llOptionList)!!.addView(itemView)
            itemView.setOnClickListener {
                SuggestionFeedbackActivity.Companion.launch(getSupportActivity() as AppCompatActivity)
            }
        }
        if (userOptionList != null) {
            for (option in userOptionList) {
                val itemView = View.inflate(activity, R.layout.item_user_option, null)
                // Each row's icon is loaded through a new GlideImageLoader. A null icon is passed
                // on as an empty string.
                GlideImageLoader().init(context).display(itemView.findViewById(R.id.ivUserOption), option.icon
                        ?: "", ImageOptions())
                itemView.findViewById<TextView>(R.id.tvUserOption)!!.text = option.name
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(54f))
                itemView.layoutParams = layoutParams
                requireView().findViewById<LinearLayout>(R.id.llOptionList)!!.addView(itemView)
                // Each row gets its own listener instance that carries its option.
                itemView.setOnClickListener(OptionClickListener(option, this))
            }
        }
    }

    /**
     * Called from setupTitle each time the view is created, because listeners belong to the view
     * and are lost along with it.
     */
    private fun bindClickListeners() {
        // 头像 点击登录
        requireView().findViewById<LinearLayout>(R.id.llUser)!!
            .setOnClickListener(LoginClickListener)
        // 我的简历
        requireView().findViewById<ImageView>(R.id.ivResume)!!.setOnClickListener {
            // Signed-out users are sent to login, and the resume screen opens only for an active
            // session.
            if (!SessionManager.isLoggedIn()) {
                SFLoginActivity.start(SfApplication.getApplication())
                return@setOnClickListener
            }

            MyResumeActivity.start(getSupportActivity() as AppCompatActivity)
        }
    }

    /**
     * The view exists at this point, so the requireView calls inside setupTitle are sure to
     * succeed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitle()
    }

    /**
     * No cleanup is done here; callbacks that come in without a view are guarded in
     * userInfoListener and onReceiveMsg instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the current view or throws IllegalStateException. Every drawing method relies on it,
     * so they may run only while the fragment has a view.
     */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
}
