/*
 * Lets a user change their password by entering the old password, a new one and a confirmation,
 * then sending both passwords in encrypted form through RequestManager2. An EditTextGroup tracks
 * the three fields and toggles the modify button as they fill and empty, while per-field watchers
 * clear the error line on each edit. The click handler checks for empty input, runs
 * validateInputs, shows loading and sends the request. Its callback reports success to
 * PassUiManager or shows the error text in place of the password rule line. View lookups go
 * through a lazily filled cache that is cleared when the view is destroyed, and the
 * forgot-password link shows only when the UI config enables it.
 */
package com.evrario.pass.ui.modifypassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.evrario.pass.core.PassCoreUtil;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.ModifyPasswordResponse;
import com.evrario.pass.core.model.request.ModifyPasswordRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.ui.BaseFragment;
import com.evrario.pass.ui.PassResult;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.forget.ForgetValidateFragment;
import com.evrario.pass.ui.prefs.InputHelpers;
import com.evrario.pass.ui.view.EditTextGroup;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;

public final class ModifyPasswordFragment extends TitleBarFragment {
    /**
     * Holder for newInstance, created once when the class loads.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Cache from view id to view, used by findViewById and emptied in onDestroyView.
     */
    private HashMap cachedViews;

    public ModifyPasswordFragment() {
    }

    /**
     * Styles the modify button from the shared UI config and installs the submit handler. The
     * background is a new Drawable built from the configured one's constant state, so this button
     * does not reuse the same Drawable object. The button's enabled state is left to the
     * EditTextGroup set up in initTitleBar.
     */
    private final void initModifyButton() {
        ((Button) findViewById(R.id.btn_modify)).setTextColor(getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) findViewById(R.id.btn_modify)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable().getConstantState().newDrawable());
        ((Button) findViewById(R.id.btn_modify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                // Each attempt starts with a cleared error line and the rule text showing.
                ModifyPasswordFragment.this.resetErrorView();
                QuickDelEditView passwordView = (QuickDelEditView) ModifyPasswordFragment.this.findViewById(R.id.et_old_pwd);
                Intrinsics.checkExpressionValueIsNotNull(passwordView, "et_old_pwd");
                String pwdOld = passwordView.getEditableText().toString();
                passwordView = (QuickDelEditView) ModifyPasswordFragment.this.findViewById(R.id.et_new_pwd);
                Intrinsics.checkExpressionValueIsNotNull(passwordView, "et_new_pwd");
                String pwdNew = passwordView.getEditableText().toString();

                // Only the old and new fields are tested for emptiness here; the confirmation is
                // checked inside validateInputs. Text made only of spaces is not empty, so it
                // passes this test and reaches the blank check there.
                if (!TextUtils.isEmpty(pwdOld) && !TextUtils.isEmpty(pwdNew)) {
                    // Validation failures show their own toast or field error and stop before any
                    // loading or request.
                    if (!ModifyPasswordFragment.this.validateInputs()) {
                        return;
                    }
                    // Loading is shown before sending, and ModifyPasswordCallback hides it on
                    // every reply.
                    ModifyPasswordFragment.this.showLoading();
                    final class ModifyPasswordCallback extends Lambda implements Function1 {
                        ModifyPasswordCallback() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object response) {
                            this.onResponse((ModifyPasswordResponse) response);
                            return Unit.INSTANCE;
                        }

                        public final void onResponse(ModifyPasswordResponse it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            // Hidden first, so every outcome, including an unhandled status,
                            // clears the indicator.
                            ModifyPasswordFragment.this.hideLoading();
                            NetStatus status;
                            // A success status whose body reports success finishes through
                            // PassUiManager. A failing body or a NetStatusFailed shows its message
                            // through displayError, and any other status shows nothing.
                            if (Intrinsics.areEqual(status = it.getResponse().getStatus(), NetStatusSuccess.INSTANCE)) {
                                BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                                // A success status with no parsed body throws here.
                                if (model == null) {
                                    Intrinsics.throwNpe();
                                }

                                if (model.isResultSuccessful()) {
                                    PassUiManager.INSTANCE.onResult((PassResult) PassResult.PassResultSuccess.INSTANCE);
                                } else {
                                    ModifyPasswordFragment.this.displayError(model.getErrmsg());
                                }
                            } else if (status instanceof NetStatusFailed) {
                                ModifyPasswordFragment.this.displayError(((NetStatusFailed) status).getErrorMessage());
                            }

                        }
                    }
                    // Both passwords pass through PassCoreUtil.getEncrypt before sending. The
                    // model takes the new password first and the old one second.
                    RequestManager2.INSTANCE.sendRequest(ModifyPasswordResponse.class, new ModifyPasswordRequestModel(PassCoreUtil.getEncrypt(pwdNew), PassCoreUtil.getEncrypt(pwdOld)), new ModifyPasswordCallback());
                    // Returning here means the incomplete-input toast below is reached only when
                    // the old or new field was empty.
                    return;
                }

                // Reached when the old or new field is empty, for example old "" and new "abc". It
                // shows a toast rather than the inline error line.
                InputHelpers.InputChecker checker = InputHelpers.instance;
                String message = ModifyPasswordFragment.this.getString(R.string.please_input_complete_info);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.please_input_complete_info)");
                checker.showToast(message);
            }
        });
    }

    /**
     * Wires the modify button, an error-clearing watcher on each of the three fields, the group
     * that toggles the modify button, and the forgot-password link.
     */
    private final void initTitleBar() {
        this.initModifyButton();
        QuickDelEditView editView = (QuickDelEditView) this.findViewById(R.id.et_old_pwd);
        Intrinsics.checkExpressionValueIsNotNull(editView, "et_old_pwd");
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                // Runs in beforeTextChanged, so the error clears as soon as any edit starts,
                // including deletions.
                ModifyPasswordFragment.this.resetErrorView();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }
        });
        editView = (QuickDelEditView) this.findViewById(R.id.et_new_pwd);
        Intrinsics.checkExpressionValueIsNotNull(editView, "et_new_pwd");
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                ModifyPasswordFragment.this.resetErrorView();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }
        });
        editView = (QuickDelEditView) this.findViewById(R.id.et_confirm_new_pwd);
        Intrinsics.checkExpressionValueIsNotNull(editView, "et_confirm_new_pwd");
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                ModifyPasswordFragment.this.resetErrorView();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }
        });
        // Enables the modify button only while all password fields are filled
        EditTextGroup group = new EditTextGroup(new EditTextGroup.GroupListener() {
            @Override
            public void onAllFilled() {
                Button modifyButton = (Button) ModifyPasswordFragment.this.findViewById(R.id.btn_modify);
                Intrinsics.checkExpressionValueIsNotNull(modifyButton, "btn_modify");
                modifyButton.setEnabled(true);
            }

            @Override
            public void onNotAllFilled() {
                Button modifyButton = (Button) ModifyPasswordFragment.this.findViewById(R.id.btn_modify);
                Intrinsics.checkExpressionValueIsNotNull(modifyButton, "btn_modify");
                modifyButton.setEnabled(false);
            }
        });
        QuickDelEditView groupField = (QuickDelEditView) this.findViewById(R.id.et_old_pwd);
        Intrinsics.checkExpressionValueIsNotNull(groupField, "et_old_pwd");
        group.addEditText((EditText) groupField, "oldpwd");
        groupField = (QuickDelEditView) this.findViewById(R.id.et_new_pwd);
        Intrinsics.checkExpressionValueIsNotNull(groupField, "et_new_pwd");
        group.addEditText((EditText) groupField, "newpwd");
        groupField = (QuickDelEditView) this.findViewById(R.id.et_confirm_new_pwd);
        Intrinsics.checkExpressionValueIsNotNull(groupField, "et_confirm_new_pwd");
        group.addEditText((EditText) groupField, "confirmpwd");
        TextView resetPwdView = (TextView) this.findViewById(R.id.resetPwdTv);

        Intrinsics.checkExpressionValueIsNotNull(resetPwdView, "resetPwdTv");
        // GONE removes the link from the layout entirely when forgot-password is disabled in the
        // UI config.
        resetPwdView.setVisibility(PassUiManager.INSTANCE.getPassUiConfig().isForgetPasswordEnable() ? View.VISIBLE : View.GONE);
        ((TextView) this.findViewById(R.id.resetPwdTv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens a fresh ForgetValidateFragment from this screen.
                ModifyPasswordFragment.this.start((BaseFragment) ForgetValidateFragment.creator.newInstance(), true, true);
            }
        });
    }

    /**
     * Returns false after a toast when the old field is blank. Otherwise it returns
     * checkPasswordsMatch on the new and confirm fields, with errors shown, and that result
     * decides whether the request is sent.
     */
    private final boolean validateInputs() {
        if (InputHelpers.instance.isBlank((QuickDelEditView) this.findViewById(R.id.et_old_pwd))) {
            InputHelpers.instance.showToastRes(R.string.old_pwd_null_tips);
            return false;
        } else {
            InputHelpers.InputChecker checker = InputHelpers.instance;
            QuickDelEditView passwordView = (QuickDelEditView) this.findViewById(R.id.et_new_pwd);
            Intrinsics.checkExpressionValueIsNotNull(passwordView, "et_new_pwd");
            EditText newPasswordText = (EditText) passwordView;
            passwordView = (QuickDelEditView) this.findViewById(R.id.et_confirm_new_pwd);
            Intrinsics.checkExpressionValueIsNotNull(passwordView, "et_confirm_new_pwd");
            return checker.checkPasswordsMatch(newPasswordText, (EditText) passwordView, true);
        }
    }

    /**
     * Shows the message and hides the rule line with GONE, so the error takes its place. Both
     * views are null-checked because the callback can run after the view is destroyed.
     */
    private final void displayError(String message) {
        TextView errorView = (TextView) this.findViewById(R.id.tv_error);
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }

        TextView ruleView = (TextView) this.findViewById(R.id.tv_pwd_rule);
        if (ruleView != null) {
            ruleView.setVisibility(View.GONE);
        }

    }

    /**
     * Reverses displayError: it clears and removes the error line and brings back the rule text.
     * It is called at each click and by the watchers on every edit.
     */
    private final void resetErrorView() {
        TextView errorView = (TextView) this.findViewById(R.id.tv_error);
        errorView.setText("");
        errorView.setVisibility(View.GONE);
        TextView ruleView = (TextView) this.findViewById(R.id.tv_pwd_rule);
        Intrinsics.checkExpressionValueIsNotNull(ruleView, "tv_pwd_rule");
        ruleView.setVisibility(View.VISIBLE);
    }

    @Override
    public View findViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View) this.cachedViews.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(id);
            this.cachedViews.put(id, foundView);
            view = foundView;
        }

        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View contentView = inflater.inflate(R.layout.lib_pass_fragment_modify_pwd, container, false);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "inflater.inflate(R.layou…fy_pwd, container, false)");
        return contentView;
    }

    @Override
    protected void onTitleBarReady(PassTitleBar titleView) {
        Intrinsics.checkParameterIsNotNull(titleView, "titleView");
        super.onTitleBarReady(titleView);
        String title = this.getString(R.string.modify_password_title);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.modify_password_title)");
        titleView.setTitleContent(title);
        titleView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ModifyPasswordFragment.this.pop();
            }
        });

    }

    @Override
    public void clearViewCache() {
        HashMap views = this.cachedViews;
        if (views != null) {
            views.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.initTitleBar();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Takes no arguments, since this screen reads nothing from its caller.
         */
        public final ModifyPasswordFragment newInstance() {
            return new ModifyPasswordFragment();
        }
    }
}
