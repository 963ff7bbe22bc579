/*
 * Runs phone-plus-SMS-code login for the pass UI. onViewCreated wires the views, and the send-SMS
 * button requests a code and starts a countdown. The login button sends an auto-register or a
 * plain SMS login task, and both report to loginResultCallback. That callback either stores
 * session tokens and reports success, opens password reset, or shows an error. The phoneNumber
 * field carries the submitted number from the click to the callback, and every setup step needs
 * the view to exist, since each uses requireView.
 */
package com.evrario.pass.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.evrario.pass.core.SessionStore.INSTANCE as SessionStore
import com.evrario.pass.core.net.BaseNetRequest as AbsNetworkTask
import com.evrario.pass.core.net.RequestManager2
import com.evrario.pass.core.task.AutoRegisterLoginTask
import com.evrario.pass.core.task.GetSmsResponse
import com.evrario.pass.core.task.LoginSmsTask
import com.evrario.pass.core.model.request.AutoRegisterLoginRequestModel
import com.evrario.pass.core.model.request.GetSmsRequestModel
import com.evrario.pass.core.model.request.LoginSmsRequestModel
import com.evrario.pass.core.model.response.BaseResponseModel
import com.evrario.pass.core.model.response.NetStatusFailed
import com.evrario.pass.core.model.response.NetStatusSuccess
import com.evrario.pass.core.model.response.PassAccountModel
import com.evrario.pass.ui.BaseFragment
import com.evrario.pass.ui.PassResult
import com.evrario.pass.ui.PassUiManager.INSTANCE as PassUiManager
import com.evrario.pass.ui.R
import com.evrario.pass.ui.forget.ResetPasswordFragment
import com.evrario.pass.ui.h5.H5Fragment
import com.evrario.pass.ui.prefs.InputHelpers
import com.evrario.pass.ui.prefs.SharedPrefHelper.Companion as SharedPrefHelper
import com.evrario.pass.ui.view.CountDownButton
import com.evrario.pass.ui.view.EditTextGroup
import com.evrario.pass.ui.view.QuickDelEditView

class LoginSmsFragment : BaseFragment() {

    companion object {
        fun createFragment(): LoginSmsFragment {
            return LoginSmsFragment()
        }

    }

    /**
     * Invoked by the btn_switch click; while null, that click does nothing.
     */
    var switchCallback : (() -> (Unit))? = null
    /**
     * Set only when the login button is clicked, so the callback saves the submitted number, not
     * whatever the field holds when the response arrives.
     */
    private var phoneNumber = ""

    /**
     * Shared result handler for both login tasks. Loading is hidden first, so every outcome, even
     * the silent else branch, ends the spinner.
     */
    private fun loginResultCallback(request: AbsNetworkTask<*, BaseResponseModel<PassAccountModel>>) {
        hideLoading()
        var errMsg:String? = null
        val status = request.response.status
        when(status) {
            is NetStatusSuccess -> {
                // The success status is assumed to carry a body; a null body throws here.
                val model = request.response.jsonData!!
                if (model.isResultSuccessful) {
                    SharedPrefHelper.saveString("login_user_name", phoneNumber)
                    SharedPrefHelper.saveString("login_user_phone_clear", phoneNumber)
                    // jsonData was already dereferenced above, so this block always runs and
                    // returns on a successful result; code below only sees unsuccessful ones.
                    request.response.jsonData?.let {jsonData ->
                        SessionStore.stokenValue = jsonData.data?.stoken ?: ""
                        SessionStore.stoken      = jsonData.data?.stokenKey ?: ""
                        PassUiManager.saveLoginPhone(jsonData.data?.phone)
                        PassUiManager.onResult(PassResult.PassResultSuccess.INSTANCE)
                        return
                    }
                }
                // The token must be present and castable to String?; a null token falls through to
                // the generic error message.
                if (model.errno == 30002 && model.data != null && model.data!!.containsKey("token")) {
                    // 30002：用返回的 token 打开 ResetPasswordFragment
                    (model.data!!["token"] as String?)?.let { token ->
                        PassUiManager.notifyLoginCallback(true)
                        (parentFragment as BaseFragment).start(ResetPasswordFragment.Companion.newInstance(token, phoneNumber, model.errmsg))
                        return
                    }
                }
                errMsg = model.errmsg
            }
            is NetStatusFailed -> {
                errMsg = status.errorMessage
            }
            else -> return
        }
        showError(errMsg)
    }

    /**
     * Uses the nullable view, so a response arriving after the view is destroyed is dropped.
     */
    private fun showError(message: String?) {
        view?.findViewById<TextView>(R.id.txt_error)?.apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space, so the layout does not jump.
     */
    private fun hideError() {
        view?.findViewById<TextView>(R.id.txt_error)?.apply {
            text = ""
            visibility = View.INVISIBLE
        }
    }

    private fun setupProtocol() {
        val view = requireView().findViewById<FlexboxLayout>(R.id.ll_protocol)!!
        // The agreement row appears only when auto-register login is on and an agreement model
        // exists; either missing hides it with GONE.
        if (PassUiManager.passUiConfig.isAutoRegisterLogin && PassUiManager.passUiConfig.loginAgreementModel != null) {
            val config = PassUiManager.passUiConfig.loginAgreementModel!!
            requireView().findViewById<TextView>(R.id.tv_protocol_url)!!.apply {
                text = config.agreementName
                setTextColor(config.textColor)
                setOnClickListener {
                    (parentFragment as BaseFragment).start(H5Fragment.companion.newInstance(config.agreementUrl, config.agreementName))
                }
            }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * The three calls look up the same button each time; the click handler validates input and
     * chooses the task. For example, isAutoRegisterLogin true sends AutoRegisterLoginTask,
     * otherwise LoginSmsTask.
     */
    private fun setupLoginButton() {
        requireView().findViewById<Button>(R.id.btn_login)!!.setBackgroundDrawable(PassUiManager.passUiConfig.loginButtonDrawable)
        requireView().findViewById<Button>(R.id.btn_login)!!.setTextColor(resources.getColorStateList(PassUiManager.passUiConfig.loginButtonTextColor))
        requireView().findViewById<Button>(R.id.btn_login)!!.setOnClickListener {
            hideError()
            phoneNumber = requireView().findViewById<QuickDelEditView>(R.id.edt_phone)!!.editableText.toString()
            val smsCode = requireView().findViewById<QuickDelEditView>(R.id.edt_sms_code)!!.editableText.toString()
            // An empty phone or code, such as phone "138..." with code "", shows a toast and sends
            // no request.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(smsCode)) {
                showLoading()
                if (PassUiManager.passUiConfig.isAutoRegisterLogin) {
                    RequestManager2.sendRequest(AutoRegisterLoginTask::class.java, AutoRegisterLoginRequestModel(phoneNumber, smsCode), this::loginResultCallback)
                } else {
                    RequestManager2.sendRequest(LoginSmsTask::class.java, LoginSmsRequestModel(phoneNumber, smsCode), this::loginResultCallback)
                }
            } else {
                InputHelpers.showToast(getString(R.string.please_input_correct_info))
            }
        }
    }

    /**
     * Reads the key written on a successful login; called before the button setup so the initial
     * enable checks see the restored number.
     */
    private fun restorePhone() {
        val phone = SharedPrefHelper.getString("login_user_phone_clear", "")
        if (!TextUtils.isEmpty(phone)) {
            requireView().findViewById<QuickDelEditView>(R.id.edt_phone)!!.setText(phone)
        }
    }

    private fun setupInputWatchers() {
        // Login is enabled only when the group reports all fields filled and the phone text is
        // non-empty; any unfilled report disables it.
        val group = EditTextGroup(object : EditTextGroup.GroupListener {
            override fun onAllFilled() {
                requireView().findViewById<Button>(R.id.btn_login)!!.isEnabled = hasPhoneNumber()
            }

            override fun onNotAllFilled() {
                requireView().findViewById<Button>(R.id.btn_login)!!.isEnabled = false
            }

        })
        group.addEditText(requireView().findViewById(R.id.edt_phone)!!, "phone")
        group.addEditText(requireView().findViewById(R.id.edt_sms_code)!!, "vcode")
    }

    private fun setupSendSmsButton() {
        // Initial enable state comes from the phone text present now, which may be the restored
        // number.
        requireView().findViewById<CountDownButton>(R.id.btn_send_sms)!!.setPublicEnableFlag(hasPhoneNumber())
        requireView().findViewById<CountDownButton>(R.id.btn_send_sms)!!.setOnClickListener {
            hideError()
            // Sends the live field text via getPhoneInput, not the phoneNumber field, which only
            // changes on login.
            RequestManager2.sendRequest(GetSmsResponse::class.java, GetSmsRequestModel(getPhoneInput())) { request ->
                val status = request.response.status
                when(status) {
                    // Matched by equality, not with is; any status besides these two does nothing
                    // here.
                    NetStatusSuccess -> {
                        val model = request.response.jsonData!!
                        if (model.isResultSuccessful) {
                            view?.findViewById<CountDownButton>(R.id.btn_send_sms)?.start(
                                model.data?.count?.toIntOrNull() ?: 60)
                        } else {
                            showError(model.errmsg)
                        }
                    }
                    is NetStatusFailed -> {
                        val message = status.errorMessage
                        showError(message)
                    }
                }
            }
        }
        requireView().findViewById<QuickDelEditView>(R.id.edt_phone)!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // Re-evaluated on every edit of the phone field, using the negation of
                // checkAccountFilled.
                requireView().findViewById<CountDownButton>(R.id.btn_send_sms)!!.setPublicEnableFlag(!InputHelpers.checkAccountFilled(requireView().findViewById(R.id.edt_phone)!!, false))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Always reads the current text, so hasPhoneNumber reflects edits made after setup.
     */
    private fun getPhoneInput() = requireView().findViewById<QuickDelEditView>(R.id.edt_phone)!!.editableText.toString()

    private fun hasPhoneNumber() = !TextUtils.isEmpty(getPhoneInput())

    override fun onCreateView(inflater: LayoutInflater,
                    container: ViewGroup?,
                    savedInstanceState: Bundle?): View? {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.lib_pass_fragment_login_sms, container, false)
    }

override fun onDestroyView() {
super.onDestroyView()
}
    override fun onResume() {
        super.onResume()
        // Runs on every resume; the view exists by then because onViewCreated precedes onResume.
        requireView().findViewById<CountDownButton>(R.id.btn_send_sms)!!.refresh()
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.iv_logo)!!.setImageDrawable(PassUiManager.passUiConfig.logo)
        // Order matters: the phone is restored before the send-SMS and input-watcher setup compute
        // their initial enabled states.
        restorePhone()
        setupSendSmsButton()
        setupInputWatchers()
        setupLoginButton()
        setupProtocol()
        requireView().findViewById<TextView>(R.id.btn_switch)!!.setOnClickListener {
            switchCallback?.invoke()
        }
        requireView().findViewById<TextView>(R.id.btn_switch)!!.apply {
            // The switch stays INVISIBLE rather than GONE when disabled, keeping its layout space.
            visibility = if (PassUiManager.passUiConfig.isSwitchLoginTypeEnable) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }
}
