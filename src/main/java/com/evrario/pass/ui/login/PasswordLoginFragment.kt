/*
 * Shows the password login screen and sends its account, password and captcha answer as one login
 * request. On view creation the screen restores the last saved account name, styles the login
 * button from the shared UI config, and enables that button only while all three fields are
 * filled. A click encrypts the password and hands the request to the request manager, whose reply
 * arrives in the result callback. On success the callback stores the account name and session
 * token values and reports success. An error code that carries a token opens the reset-password
 * screen, and any other failure shows the message and reloads the captcha.
 */
package com.evrario.pass.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.evrario.pass.core.PassCoreUtil
import com.evrario.pass.core.SessionStore.INSTANCE as SessionStore
import com.evrario.pass.core.crypto.AesCipher
import com.evrario.pass.core.net.RequestManager2
import com.evrario.pass.core.task.LoginPasswordTask
import com.evrario.pass.core.model.request.LoginPasswordRequestModel
import com.evrario.pass.core.model.response.BaseResponseModel
import com.evrario.pass.core.model.response.NetStatusFailed
import com.evrario.pass.core.model.response.NetStatusSuccess
import com.evrario.pass.core.model.response.PassAccountModel
import com.evrario.pass.ui.BaseFragment as PassBaseFragment
import com.evrario.pass.ui.PassResult
import com.evrario.pass.ui.PassUiManager.INSTANCE as PassUiManager
import com.evrario.pass.ui.R
import com.evrario.pass.ui.forget.ForgetValidateFragment
import com.evrario.pass.ui.forget.ResetPasswordFragment
import com.evrario.pass.ui.prefs.InputHelpers
import com.evrario.pass.ui.prefs.SharedPrefHelper.Companion as SharedPrefHelper
import com.evrario.pass.ui.view.CaptchaImageView
import com.evrario.pass.ui.view.EditTextGroup
import com.evrario.pass.ui.view.PasswordEditor
import com.evrario.pass.ui.view.QuickDelEditView

class PasswordLoginFragment : PassBaseFragment() {
    companion object {
        fun newInstance(): PasswordLoginFragment {
            return PasswordLoginFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lib_pass_fragment_login_pwd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews so the captcha view is found in the finished layout. Its token is
        // read again when the request is built.
        requireView().findViewById<CaptchaImageView>(R.id.img_view_captcha)!!.loadCaptcha()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set by the host and invoked by the switch button. While it is null, the button click does
     * nothing.
     */
    var switchListener: (()->Unit)? = null

    /**
     * Taken from the username field at the moment of the click. Later edits made while the request
     * is in flight do not change the name that gets saved or passed to the reset screen.
     */
    private var accountName = ""


    private fun setupViews() {
        requireView().findViewById<ImageView>(R.id.iv_logo)!!.setImageDrawable(PassUiManager.passUiConfig.logo)
        restoreSavedUsername()
        setupLoginButton()
        setupInputWatchers()
        setForgotPwdVisible(PassUiManager.passUiConfig.isForgetPasswordEnable)
        requireView().findViewById<TextView>(R.id.btn_switch)!!.setOnClickListener { switchListener?.invoke() }
        requireView().findViewById<TextView>(R.id.btn_switch)!!.visibility = if (PassUiManager.passUiConfig.isSwitchLoginTypeEnable) View.VISIBLE else View.INVISIBLE
    }

    private fun setupInputWatchers() {
        // Drives the login button's enabled state from the three fields. This works together with
        // the button starting disabled in setupLoginButton.
        EditTextGroup(object : EditTextGroup.GroupListener {
            override fun onAllFilled() {
                requireView().findViewById<Button>(R.id.btn_login)!!.isEnabled = true
            }

            override fun onNotAllFilled() {
                requireView().findViewById<Button>(R.id.btn_login)!!.isEnabled = false
            }

        }).also {
            it.addEditText(requireView().findViewById<QuickDelEditView>(R.id.et_username)!!, "account")
            it.addEditText(requireView().findViewById<PasswordEditor>(R.id.et_password)!!.editor, "pwd")
            it.addEditText(requireView().findViewById<QuickDelEditView>(R.id.et_captcha)!!, "captcha")
        }
    }

    private fun setupLoginButton() {
        requireView().findViewById<Button>(R.id.btn_login)!!.apply {
            // The button starts disabled until the input group reports that every field is filled.
            this.isEnabled = false
            this.setBackgroundDrawable(PassUiManager.passUiConfig.loginButtonDrawable)
            this.setTextColor(resources.getColorStateList(PassUiManager.passUiConfig.loginButtonTextColor))
            this.setOnClickListener {
                this@PasswordLoginFragment.clearError()
                accountName = requireView().findViewById<QuickDelEditView>(R.id.et_username)!!.editableText.toString()
                val pwd = requireView().findViewById<PasswordEditor>(R.id.et_password)!!.editableText.toString()
                val captcha = requireView().findViewById<QuickDelEditView>(R.id.et_captcha)!!.editableText.toString()
                // Checked again on click, so an empty field shows a toast instead of sending a
                // request.
                if (accountName.isEmpty() || pwd.isEmpty() || captcha.isEmpty()) {
                    InputHelpers.showToast(getString(R.string.please_input_complete_info))
                } else {
                    showLoading()
                    // The password is first passed through PassCoreUtil.getEncrypt and then
                    // AES-encrypted under a fixed key string. If the cipher returns null, an empty
                    // string is sent as the password.
                    val passPwd = AesCipher.encrypt("YOUR_AES_KEY_16B", PassCoreUtil.getEncrypt(pwd)) ?: ""
                    RequestManager2.sendRequest(LoginPasswordTask::class.java, LoginPasswordRequestModel(accountName, passPwd, captcha, requireView().findViewById<CaptchaImageView>(R.id.img_view_captcha)!!.captchaToken), this@PasswordLoginFragment::loginResultCallback)
                }
            }
        }

    }

    private fun restoreSavedUsername() {
        // Reads the key that loginResultCallback writes after a successful login. An empty value
        // means nothing was saved, and the field keeps its current text.
        SharedPrefHelper.getString("login_user_name", "").also {
            if (it.isNotEmpty()) {
                requireView().findViewById<QuickDelEditView>(R.id.et_username)!!.setText(it)
            }
        }
    }

    private fun showError(content: String?) {
        // Uses the nullable view rather than requireView. A result that arrives after the view is
        // destroyed then does nothing here instead of throwing.
        view?.findViewById<TextView>(R.id.txt_error)?.text = content
        view?.findViewById<TextView>(R.id.txt_error)?.visibility = View.VISIBLE
    }

    private fun clearError() {
        view?.findViewById<TextView>(R.id.txt_error)?.text = ""
        view?.findViewById<TextView>(R.id.txt_error)?.visibility = View.INVISIBLE
    }


    private fun loginResultCallback(task: LoginPasswordTask) {
        // Pairs with the showLoading call made before the request. It runs first so the loading
        // state is cleared on every outcome.
        hideLoading()
        val status = task.response.status
        when(status){
            is NetStatusSuccess -> {
                // A successful transport status still needs the model's own result flag. A reply
                // can arrive well-formed yet carry an error number.
                val model = task.response.jsonData!! as BaseResponseModel<PassAccountModel>
                if (model.isResultSuccessful) {
                    SharedPrefHelper.saveString("login_user_name", accountName)
                    (task.response.jsonData as BaseResponseModel<PassAccountModel>?)?.also {
                        SessionStore.setStokenValue(it.data?.stoken ?: "")
                        SessionStore.setStoken(it.data?.stokenKey ?: "")
                        PassUiManager.saveLoginPhone(it.data?.phone)
                        PassUiManager.onResult(PassResult.PassResultSuccess.INSTANCE)
                        // Returning here stops a successful login from falling into the errno
                        // handling below.
                        return
                    }
                }
                // Reached only when the result flag is false. The errno value picks between the
                // password-reset route and a plain error message.
                when (model.errno) {
                    // The server requires a password reset and hands over a token for it
                    30002 -> {
                        val data = model.data
                        // The data is read as a map. A missing "token" key or a null value gives
                        // null, so that case shows the error and reloads the captcha instead of
                        // opening the reset screen.
                        val token = data?.run {
                            if (containsKey("token")) {
                                run {
                                    this["token"] as String?
                                }
                            } else {
                                null
                            }
                        } ?: run {
                            showError(model.errmsg)
                            view?.findViewById<CaptchaImageView>(R.id.img_view_captcha)?.loadCaptcha()
                            return
                        }
                        // The reset screen is pushed through the parent fragment, so the parent
                        // must be a PassBaseFragment. The server's errmsg goes along as the
                        // message shown there.
                        PassUiManager.notifyLoginCallback(true)
                        (parentFragment as PassBaseFragment).start(
                            ResetPasswordFragment.Companion.newInstance(
                                token,
                                accountName,
                                model.errmsg
                            )
                        )
                    }
                    else -> {
                        showError(model.errmsg)
                        // A fresh captcha is loaded after each failed attempt. The next submit
                        // then reads a new image and token.
                        view?.findViewById<CaptchaImageView>(R.id.img_view_captcha)?.loadCaptcha()
                    }
                }
            }
            is NetStatusFailed -> {
                // A transport failure uses the status's own message instead of a server errmsg.
                showError(status.errorMessage)
                view?.findViewById<CaptchaImageView>(R.id.img_view_captcha)?.loadCaptcha()
            }
        }
    }

    private fun setForgotPwdVisible(visible: Boolean){
        if (visible){
            requireView().findViewById<TextView>(R.id.btn_forgot_pwd)!!.apply {
                this.visibility = View.VISIBLE
                this.setOnClickListener {
                    (this@PasswordLoginFragment.parentFragment as PassBaseFragment).start(
                        ForgetValidateFragment.creator.newInstance()
                    )
                }
            }
        }else{
            requireView().findViewById<TextView>(R.id.btn_forgot_pwd)!!.apply {
                // GONE removes the link from the layout entirely. The switch button, by contrast,
                // becomes INVISIBLE and still holds its space.
                this.visibility = View.GONE
            }
        }
    }
}
