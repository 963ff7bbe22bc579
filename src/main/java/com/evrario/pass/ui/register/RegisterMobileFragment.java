/*
 * Runs a phone-number registration screen: the user enters a number, asks for an SMS code, ticks
 * the agreement box and submits both values, and a returned token opens the password-setting
 * screen. onViewCreated calls initTitleBar, which wires the agreement link, the submit button and
 * the SMS button in that order. Every view lookup goes through the overridden findViewById, whose
 * id-to-view cache is cleared in onDestroyView. Both requests go through RequestManager2 with a
 * callback that checks the transport status first, then the server's result flag, and writes any
 * error text into tv_error.
 */
package com.evrario.pass.ui.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrario.pass.core.model.request.GetSmsRequestModel;
import com.evrario.pass.core.model.request.RegisterRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.GetSmsTaskModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.core.model.response.RegisterTaskModel;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.GetSmsResponse;
import com.evrario.pass.core.task.RegisterResponse;
import com.evrario.pass.ui.AgreementModel;
import com.evrario.pass.ui.BaseFragment;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.h5.H5Fragment;
import com.evrario.pass.ui.prefs.InputHelpers;
import com.evrario.pass.ui.view.CountDownButton;
import com.evrario.pass.ui.view.EditTextGroup;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Fragment for the register-by-mobile step; the view is inflated in createContentView and all
 * listeners are attached once per view in onViewCreated.
 */
public final class RegisterMobileFragment extends TitleBarFragment {
    /**
     * Shared factory instance; it is the intended way to create the fragment.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * Maps view ids to views found under getView(); it is created on first lookup and emptied when
     * the view is destroyed.
     */
    private HashMap viewCache;

    /**
     * Reads the phone field for the SMS request; if the field cannot be found, String.valueOf of a
     * null object gives the text "null" rather than throwing.
     */
    private final String getPhoneNumber() {
        QuickDelEditView editText = (QuickDelEditView) findViewById(R.id.et_phone);
        return String.valueOf(editText != null ? editText.getEditableText() : null);
    }

    /**
     * Shows the agreement row and makes its name open the agreement page; a missing agreement,
     * name or URL throws IllegalArgumentException, and because initTitleBar calls this first, the
     * buttons are then never wired.
     */
    private final void showProtocol(AgreementModel agreement) {
        if (agreement == null || TextUtils.isEmpty(agreement.getAgreementName()) || TextUtils.isEmpty(agreement.getAgreementUrl())) {
            throw new IllegalArgumentException("\u5fc5\u987b\u8981\u6ce8\u518c\u534f\u8bae\uff0c\u5426\u5219\u516c\u53f8\u5c06\u627f\u62c5\u6cd5\u52a1\u98ce\u9669");
        }
        ((LinearLayout) findViewById(R.id.ll_protocol)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_protocol_url)).setText(agreement.getAgreementName());
        ((TextView) findViewById(R.id.tv_protocol_url)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Name and URL come from the same agreement object checked above, so both are
                // non-empty here.
                H5Fragment fragment = H5Fragment.companion.newInstance(agreement.getAgreementUrl(), agreement.getAgreementName());
                // mask 6: both flags take their default values
                RegisterMobileFragment.this.start(fragment, true, true);
            }
        });
    }

    /**
     * Styles the submit button from the shared UI config, keeps it disabled until both fields have
     * text, and on click validates, then posts the phone number and SMS code.
     */
    private final void setupRegisterButton() {
        ((Button) findViewById(R.id.btn_switch)).setTextColor(getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) findViewById(R.id.btn_switch)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable());
        Button button = (Button) findViewById(R.id.btn_switch);
        Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
        // Starts disabled; only the EditTextGroup callbacks below turn it on or off again.
        button.setEnabled(false);
        // The group tracks the fields added below and reports whether all of them are filled,
        // toggling the button on each change.
        final EditTextGroup editTextGroup = new EditTextGroup(new EditTextGroup.GroupListener() {
            @Override
            public void onAllFilled() {
                Button button = (Button) findViewById(R.id.btn_switch);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
                button.setEnabled(true);
            }

            @Override
            public void onNotAllFilled() {
                Button button = (Button) findViewById(R.id.btn_switch);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
                button.setEnabled(false);
            }
        });
        QuickDelEditView qu = (QuickDelEditView) findViewById(R.id.et_phone);
        Intrinsics.checkExpressionValueIsNotNull(qu, "et_phone");
        // Both the phone and the SMS code fields must be non-empty before onAllFilled enables the
        // button.
        editTextGroup.addEditText((EditText) qu, "phone");
        QuickDelEditView qu2 = (QuickDelEditView) findViewById(R.id.et_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(qu2, "et_sms_code");
        editTextGroup.addEditText((EditText) qu2, "vcode");
        ((Button) findViewById(R.id.btn_switch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView textView = (TextView) findViewById(R.id.tv_error);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_error");
                // Clears the previous error first so a stale message never stays beside a new
                // attempt.
                textView.setText((CharSequence) null);
                QuickDelEditView editText = (QuickDelEditView) findViewById(R.id.et_phone);
                Intrinsics.checkExpressionValueIsNotNull(editText, "et_phone");
                String phoneNum = editText.getEditableText().toString();
                QuickDelEditView editText2 = (QuickDelEditView) findViewById(R.id.et_sms_code);
                Intrinsics.checkExpressionValueIsNotNull(editText2, "et_sms_code");
                String sms = editText2.getEditableText().toString();
                // Empty input is still rejected here even though the button is normally disabled
                // in that case.
                if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(sms)) {
                    TextView textView2 = (TextView) findViewById(R.id.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_error");
                    textView2.setText(RegisterMobileFragment.this.getString(R.string.please_input_complete_info));
                    return;
                }
                // Checked after completeness, so when both checks fail only the missing-info
                // message is shown.
                CheckBox checkBox = (CheckBox) findViewById(R.id.cb_agree);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "cb_agree");
                if (!checkBox.isChecked()) {
                    TextView textView3 = (TextView) findViewById(R.id.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_error");
                    textView3.setText(RegisterMobileFragment.this.getString(R.string.please_read_agreement));
                    return;
                }
                // Loading is shown only once validation passes and is hidden first in the callback
                // for every outcome.
                showLoading();
                RequestManager2.INSTANCE.sendRequest(RegisterResponse.class, new RegisterRequestModel(phoneNum, sms), new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        invoke((RegisterResponse) obj);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(RegisterResponse data) {
                        Intrinsics.checkParameterIsNotNull(data, "it");
                        hideLoading();
                        // Only success and NetStatusFailed are handled; any other status just
                        // hides loading and leaves the screen as it was.
                        NetStatus status = data.getResponse().getStatus();
                        if (Intrinsics.areEqual(status, NetStatusSuccess.INSTANCE)) {
                            BaseResponseModel resp = (BaseResponseModel) data.getResponse().getJsonData();
                            // A success status with no parsed body throws a NullPointerException
                            // instead of showing an error.
                            if (resp == null) {
                                Intrinsics.throwNpe();
                            }
                            // On a successful result the token is handed on; a missing task model
                            // or null token returns silently with no message.
                            if (resp.isResultSuccessful()) {
                                RegisterTaskModel taskModel = (RegisterTaskModel) resp.getData();
                                if (taskModel != null) {
                                    String token = taskModel.getToken();
                                    if (token != null) {
                                        String str = token;
                                        // The token is the only value passed to the password step;
                                        // the phone number is not forwarded.
                                        SetPasswordFragment fragment = SetPasswordFragment.factory.newInstance(str);
                                        // mask 6: both flags take their default values
                                        RegisterMobileFragment.this.start(fragment, true, true);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            // Server-side rejection: the server's error message is shown.
                            TextView textView = (TextView) findViewById(R.id.tv_error);
                            if (textView != null) {
                                textView.setText(resp.getErrmsg());
                            }
                        } else if (status instanceof NetStatusFailed) {
                            // Transport failure: the failure's own message is shown.
                            TextView textView2 = (TextView) findViewById(R.id.tv_error);
                            if (textView2 != null) {
                                textView2.setText(((NetStatusFailed) status).getErrorMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Wires the SMS button: it starts disabled, is enabled only while the phone field passes the
     * validity check, and on success starts a countdown.
     */
    private final void setupSendSmsButton() {
        ((CountDownButton) findViewById(R.id.btn_send_sms)).setPublicEnableFlag(false);
        ((CountDownButton) findViewById(R.id.btn_send_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Sends whatever the phone field holds now; no loading indicator is shown for this
                // request.
                RequestManager2.INSTANCE.sendRequest(GetSmsResponse.class, new GetSmsRequestModel(getPhoneNumber()), new Function1() {
                    @Override
                    public Object invoke(Object obj) {
                        invoke((GetSmsResponse) obj);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(GetSmsResponse getSmsResponse) {
                        String count;
                        Integer intOrNull;
                        Intrinsics.checkParameterIsNotNull(getSmsResponse, "it");
                        NetStatus status = getSmsResponse.getResponse().getStatus();
                        if (Intrinsics.areEqual(status, NetStatusSuccess.INSTANCE)) {
                            BaseResponseModel resp = (BaseResponseModel) getSmsResponse.getResponse().getJsonData();
                            if (resp == null) {
                                Intrinsics.throwNpe();
                            }
                            if (resp.isResultSuccessful()) {
                                CountDownButton button = (CountDownButton) findViewById(R.id.btn_send_sms);
                                if (button != null) {
                                    GetSmsTaskModel taskModel = (GetSmsTaskModel) resp.getData();
                                    // count down from 60 when the server sends no usable count
                                    button.start((taskModel == null || (count = taskModel.getCount()) == null || (intOrNull = StringsKt.toIntOrNull(count)) == null) ? 60 : intOrNull.intValue());
                                    return;
                                }
                                return;
                            }
                            // Server rejection of the SMS request is shown in the same error view
                            // as registration errors.
                            TextView textView = (TextView) findViewById(R.id.tv_error);
                            if (textView != null) {
                                textView.setText(resp.getErrmsg());
                            }
                        } else if (status instanceof NetStatusFailed) {
                            TextView textView2 = (TextView) findViewById(R.id.tv_error);
                            if (textView2 != null) {
                                textView2.setText(((NetStatusFailed) status).getErrorMessage());
                            }
                        }
                    }
                });
            }
        });
        // After every edit the phone field is re-checked, so the SMS button turns on and off as
        // the number becomes valid or invalid.
        TextWatcher showAuthCodeWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                CountDownButton countDownButton = (CountDownButton) findViewById(R.id.btn_send_sms);
                InputHelpers.InputChecker instance = InputHelpers.instance;
                QuickDelEditView quickDelEditView = (QuickDelEditView) findViewById(R.id.et_phone);
                Intrinsics.checkExpressionValueIsNotNull(quickDelEditView, "et_phone");
                // The flag is set from the current check result each time, so deleting a digit can
                // disable the button again.
                countDownButton.setPublicEnableFlag(instance.checkPhoneValid(quickDelEditView, false));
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
        ((QuickDelEditView) findViewById(R.id.et_phone)).addTextChangedListener(showAuthCodeWatcher);
    }

    /**
     * Despite its name this sets up the agreement and both buttons, not the title, which is set in
     * onTitleBarReady; the order matters because showProtocol can throw before the buttons are
     * wired.
     */
    private final void initTitleBar() {
        AgreementModel agreementModel = PassUiManager.INSTANCE.getPassUiConfig().getRegisterAgreementModel();
        showProtocol(agreementModel);
        setupRegisterButton();
        setupSendSmsButton();
    }

    @Override
    public View findViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A cached null counts as a miss, so an id not found before is looked up again next time.
        if (view == null) {
            View view2 = getView();
            // With no view yet, or after it is gone, this returns null and caches nothing.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated without attaching to the container; the returned view is the fragment's
        // content.
        View inflate = inflater.inflate(R.layout.lib_pass_fragment_register_mobile_num, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…le_num, container, false)");
        return inflate;
    }

    @Override
    protected void onTitleBarReady(PassTitleBar passTitleBar) {
        Intrinsics.checkParameterIsNotNull(passTitleBar, "titleView");
        super.onTitleBarReady(passTitleBar);
        // Only the title text is changed; other title-bar setup is left to the base class call
        // above.
        String string = getString(R.string.regiest_title);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.regiest_title)");
        passTitleBar.setTitleContent(string);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after destroy so views from the old hierarchy are never returned once the view
        // is recreated.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // getView() is already set when this runs, so the lookups inside initTitleBar find the
        // inflated views.
        initTitleBar();
    }

    /**
     * Creates fragments with no arguments; the constructor that takes the marker exists so the
     * Companion field can be built by passing null.
     */
    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final RegisterMobileFragment newInstance() {
            return new RegisterMobileFragment();
        }
    }
}
