/*
 * Lets a user replace their mobile number. They enter a new phone number, request an SMS code for
 * it, then submit the number, the code and a token passed in through the fragment arguments. Two
 * text watchers re-evaluate the form on each edit, enabling the submit button and the send-code
 * button. The click handlers send requests through RequestManager2, and their callbacks either
 * report success to PassUiManager or show the server's message in the error line. All view lookups
 * go through a per-fragment cache that is filled lazily and emptied when the view is destroyed.
 * The token must be supplied through Companion.newInstance, because the submit handler throws when
 * the arguments are absent.
 */
package com.evrario.pass.ui.modifymobile;

import android.os.Bundle;
import android.text.Editable;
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
import kotlin.text.StringsKt;

import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.GetSmsResponse;
import com.evrario.pass.core.task.ModifyPhoneResponse;
import com.evrario.pass.core.model.request.GetSmsRequestModel;
import com.evrario.pass.core.model.request.ModifyPhoneRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.GetSmsTaskModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.ui.PassResult;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.prefs.InputHelpers;
import com.evrario.pass.ui.view.CountDownButton;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;

public final class ModifyPhoneFragment extends TitleBarFragment {
    /**
     * Holder for the factory method, created once when the class loads.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views found under getView(). It stays null until the first lookup and is
     * cleared in onDestroyView, so a rebuilt view hierarchy is not served views from the old one.
     */
    private HashMap cachedViews;
    /**
     * Re-checks the form after each edit of the code field, so the submit button always tracks the
     * current input.
     */
    private final TextWatcher smsCodeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            Button modifyButton = (Button) ModifyPhoneFragment.this.findViewById(R.id.btn_modify_phone);
            Intrinsics.checkExpressionValueIsNotNull(modifyButton, "btn_modify_phone");
            // Passes false so the check runs silently while typing, and no messages appear for a
            // half-typed form.
            modifyButton.setEnabled(ModifyPhoneFragment.this.isFormValid(false));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }
    };
    /**
     * Watches the phone field. Besides the submit button, it also decides whether the send-code
     * button may be used.
     */
    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            Button modifyButton = (Button) ModifyPhoneFragment.this.findViewById(R.id.btn_modify_phone);
            Intrinsics.checkExpressionValueIsNotNull(modifyButton, "btn_modify_phone");
            modifyButton.setEnabled(ModifyPhoneFragment.this.isFormValid(false));
            CountDownButton sendSmsButton = (CountDownButton) ModifyPhoneFragment.this.findViewById(R.id.btn_send_sms);

            InputHelpers.InputChecker checker = InputHelpers.instance;
            QuickDelEditView phoneView = (QuickDelEditView) ModifyPhoneFragment.this.findViewById(R.id.et_phone);

            Intrinsics.checkExpressionValueIsNotNull(phoneView, "et_phone");
            // The send-code button's public enable flag is set to the inverse of
            // checkAccountFilled on the phone field, so the button becomes usable exactly when
            // that check returns false.
            sendSmsButton.setPublicEnableFlag(!checker.checkAccountFilled((EditText) phoneView, false));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }
    };

    /**
     * Styles the submit button from the shared UI config and starts it disabled until a watcher
     * finds the form valid. It also installs the click handler that sends the phone change.
     */
    private final void initModifyButton() {
        ((Button) this.findViewById(R.id.btn_modify_phone)).setTextColor(this.getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) this.findViewById(R.id.btn_modify_phone)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable());
        Button modifyButton = (Button) this.findViewById(R.id.btn_modify_phone);
        Intrinsics.checkExpressionValueIsNotNull(modifyButton, "btn_modify_phone");
        // Only the two watchers turn this back on later, through isFormValid.
        modifyButton.setEnabled(false);
        (this.findViewById(R.id.btn_modify_phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QuickDelEditView inputView = (QuickDelEditView) ModifyPhoneFragment.this.findViewById(R.id.et_phone);
                Intrinsics.checkExpressionValueIsNotNull(inputView, "et_phone");
                // Field text is read at click time rather than stored earlier, so the request
                // reflects the latest edits exactly as typed.
                String phone = inputView.getEditableText().toString();
                inputView = (QuickDelEditView) ModifyPhoneFragment.this.findViewById(R.id.et_sms_code);
                Intrinsics.checkExpressionValueIsNotNull(inputView, "et_sms_code");
                String smsCode = inputView.getEditableText().toString();
                // The arguments come from newInstance. A fragment created without arguments throws
                // here instead of sending a request with no token.
                Bundle arguments = ModifyPhoneFragment.this.getArguments();
                if (arguments == null) {
                    Intrinsics.throwNpe();
                }

                // Bundle.getString returns null when the key is missing, and that null is passed
                // straight into the request model.
                String token = arguments.getString("token_key");
                // Loading is shown before the request is sent, and every reply through
                // ModifyPhoneCallback hides it before anything else.
                ModifyPhoneFragment.this.showLoading();
                // Adapts the one-argument function that sendRequest expects to a typed onResponse
                // method. invoke casts the reply and returns Unit.
                final class ModifyPhoneCallback extends Lambda implements Function1 {
                    ModifyPhoneCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object response) {
                        this.onResponse((ModifyPhoneResponse) response);
                        return Unit.INSTANCE;
                    }

                    public final void onResponse(ModifyPhoneResponse it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        // Hidden before any branch, so a failed or unrecognised status still
                        // removes the loading indicator.
                        ModifyPhoneFragment.this.hideLoading();
                        NetStatus status;
                        // There are three outcomes. A network success whose body reports success
                        // ends the flow through PassUiManager. A success with a failing body, or a
                        // NetStatusFailed, shows its message. Any other status only hides loading.
                        if (Intrinsics.areEqual(status = it.getResponse().getStatus(), NetStatusSuccess.INSTANCE)) {
                            BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                            if (model == null) {
                                // A success status is expected to carry a parsed body; a null body
                                // throws here rather than being shown as an error.
                                Intrinsics.throwNpe();
                            }

                            if (model.isResultSuccessful()) {
                                PassUiManager.INSTANCE.onResult((PassResult) PassResult.PassResultSuccess.INSTANCE);
                            } else {
                                ModifyPhoneFragment.this.showError(model.getErrmsg());
                            }
                        } else if (status instanceof NetStatusFailed) {
                            ModifyPhoneFragment.this.showError(((NetStatusFailed) status).getErrorMessage());
                        }

                    }
                }
                RequestManager2.INSTANCE.sendRequest(ModifyPhoneResponse.class, new ModifyPhoneRequestModel(phone, smsCode, token), new ModifyPhoneCallback());
            }
        });
    }

    /**
     * Starts the send-code button with its public enable flag off. A click asks the server to send
     * a code to the current phone number, and on success starts a countdown on the button.
     */
    private final void initSendSmsButton() {
        ((CountDownButton) this.findViewById(R.id.btn_send_sms)).setPublicEnableFlag(false);
        ((CountDownButton) this.findViewById(R.id.btn_send_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clears any earlier error when a new code is requested. Unlike the submit path,
                // no loading indicator is shown here.
                ModifyPhoneFragment.this.hideError();
                final class GetSmsCallback extends Lambda implements Function1 {
                    GetSmsCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object response) {
                        this.onResponse((GetSmsResponse) response);
                        return Unit.INSTANCE;
                    }

                    public final void onResponse(GetSmsResponse it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        NetStatus status;
                        if (Intrinsics.areEqual(status = it.getResponse().getStatus(), NetStatusSuccess.INSTANCE)) {
                            BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                            if (model == null) {
                                Intrinsics.throwNpe();
                            }

                            if (model.isResultSuccessful()) {
                                // The button is looked up again inside the callback because the
                                // reply may arrive after the view is destroyed. In that case
                                // findViewById returns null and the countdown is skipped.
                                CountDownButton sendSmsButton = (CountDownButton) ModifyPhoneFragment.this.findViewById(R.id.btn_send_sms);
                                if (sendSmsButton != null) {
                                    GetSmsTaskModel smsTask = (GetSmsTaskModel) model.getData();
                                    Integer parsedCount;
                                    if (smsTask != null) {
                                        String count = smsTask.getCount();
                                        // Parses the server's count with toIntOrNull. For example,
                                        // "45" gives a 45 second countdown, while "abc" or a
                                        // missing count gives null and takes the fallback below.
                                        parsedCount = count != null ? StringsKt.toIntOrNull(count) : null;
                                    } else {
                                        parsedCount = null;
                                    }

                                    // Falls back to a 60 second countdown when the server sends no usable count
                                    int seconds = parsedCount != null ? parsedCount.intValue() : 60;
                                    sendSmsButton.start(seconds);
                                }
                            } else {
                                ModifyPhoneFragment.this.showError(model.getErrmsg());
                            }
                        } else if (status instanceof NetStatusFailed) {
                            ModifyPhoneFragment.this.showError(((NetStatusFailed) status).getErrorMessage());
                        }

                    }
                }
                // The phone text is read when the button is clicked, not when the reply arrives.
                RequestManager2.INSTANCE.sendRequest(GetSmsResponse.class, new GetSmsRequestModel(ModifyPhoneFragment.this.getPhoneText()), new GetSmsCallback());
            }
        });
    }

    /**
     * Wires both buttons, then attaches the watchers that keep their enabled state in step with
     * the input. It is called once from onViewCreated.
     */
    private final void initTitleBar() {
        this.initSendSmsButton();
        this.initModifyButton();
        QuickDelEditView inputView = (QuickDelEditView) this.findViewById(R.id.et_phone);
        Intrinsics.checkExpressionValueIsNotNull(inputView, "et_phone");
        inputView.addTextChangedListener(this.phoneWatcher);
        inputView = (QuickDelEditView) this.findViewById(R.id.et_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(inputView, "et_sms_code");
        inputView.addTextChangedListener(this.smsCodeWatcher);
    }

    /**
     * Returns true only when checkPhoneValid accepts the phone field and checkVCodeFilled returns
     * false for the code field. The && short-circuits, so the code check is skipped when the phone
     * check fails. showErrors is forwarded to both checks.
     */
    private final boolean isFormValid(boolean showErrors) {
        InputHelpers.InputChecker checker = InputHelpers.instance;
        QuickDelEditView phoneView = (QuickDelEditView) this.findViewById(R.id.et_phone);
        Intrinsics.checkExpressionValueIsNotNull(phoneView, "et_phone");
        return checker.checkPhoneValid((EditText) phoneView, showErrors) && !InputHelpers.instance.checkVCodeFilled((QuickDelEditView) this.findViewById(R.id.et_sms_code), showErrors);
    }

    /**
     * Returns the phone text as typed, with no trimming or validation of its own.
     */
    private final String getPhoneText() {
        QuickDelEditView phoneView = (QuickDelEditView) this.findViewById(R.id.et_phone);
        Intrinsics.checkExpressionValueIsNotNull(phoneView, "et_phone");
        return phoneView.getEditableText().toString();
    }

    /**
     * The null check is needed because network callbacks can call this after the view is gone,
     * when the lookup returns null.
     */
    private final void showError(String message) {
        TextView errorView = (TextView) this.findViewById(R.id.tv_error);
        if (errorView != null) {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }

    }

    private final void hideError() {
        TextView errorView = (TextView) this.findViewById(R.id.tv_error);
        if (errorView != null) {
            errorView.setText("");
            // INVISIBLE keeps the error line's space in the layout, so hiding it does not shift
            // the fields below.
            errorView.setVisibility(View.INVISIBLE);
        }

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
        View contentView = inflater.inflate(R.layout.lib_pass_fragment_modify_new_mobile, container, false);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "inflater.inflate(R.layou…mobile, container, false)");
        return contentView;
    }

    @Override
    protected void onTitleBarReady(PassTitleBar titleView) {
        Intrinsics.checkParameterIsNotNull(titleView, "titleView");
        super.onTitleBarReady(titleView);
        String title = this.getString(R.string.modify_mobile_phone_step_two_in_two);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.modif…le_phone_step_two_in_two)");
        titleView.setTitleContent(title);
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
         * Stores the token under the same key the submit handler reads. A null token throws at the
         * check before the fragment is built.
         */
        public final ModifyPhoneFragment newInstance(String token) {
            Intrinsics.checkParameterIsNotNull(token, "token");
            ModifyPhoneFragment modifyPhoneFragment = new ModifyPhoneFragment();
            Bundle arguments = new Bundle();
            arguments.putString("token_key", token);
            modifyPhoneFragment.setArguments(arguments);
            return modifyPhoneFragment;
        }
    }
}
