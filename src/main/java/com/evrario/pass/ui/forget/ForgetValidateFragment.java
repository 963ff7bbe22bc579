/*
 * Runs the first step of a password-reset flow: the user types a mobile number, asks for an SMS
 * code, types the code and submits it, and a returned token opens ResetPasswordFragment.
 * onViewCreated wires every listener through initTitleBar. All view access goes through a per-id
 * cache that onDestroyView empties. Both network calls go through RequestManager2, with callbacks
 * that either act on success or write the error text into tv_error. The send and submit buttons
 * are enabled and disabled by text watchers and an EditTextGroup as the two fields change.
 */
package com.evrario.pass.ui.forget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;

import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.GetSmsResponse;
import com.evrario.pass.core.task.NetResponse2;
import com.evrario.pass.core.model.request.GetSmsRequestModel;
import com.evrario.pass.core.model.request.ValidateVCodeRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.GetSmsTaskModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.core.model.response.ValidateVcodeTaskModel;
import com.evrario.pass.ui.BaseFragment;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.prefs.InputHelpers;
import com.evrario.pass.ui.prefs.LoadingDialogs;
import com.evrario.pass.ui.view.CountDownButton;
import com.evrario.pass.ui.view.EditTextGroup;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;

public final class ForgetValidateFragment extends TitleBarFragment {
    /**
     * Shared factory instance; creator.newInstance() returns a new fragment each time.
     */
    public static final ForgetValidateFragment.Creator creator = new Creator(null);
    /**
     * Attached to et_sms_code in initTitleBar; after each edit it sets btn_switch enabled to
     * isSmsCodeValid(false). The EditTextGroup listener in setupInputValidation also sets this
     * same button, so after an edit the state comes from whichever of the two runs last.
     */
    private final TextWatcher smsCodeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
            Button button = (Button) ForgetValidateFragment.this.findViewById(R.id.btn_switch);
            Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
            button.setEnabled(isSmsCodeValid(false));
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
     * Maps a view id to the View found under getView(); findViewById creates it lazily and
     * clearViewCache empties it.
     */
    private HashMap viewCache;

    /**
     * Empties the map but keeps it; does nothing if findViewById has never run.
     */
    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false, so the inflated view is returned rather than added to container.
        View inflate = inflater.inflate(R.layout.lib_pass_fragment_forget_validate, container, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…lidate, container, false)");
        return inflate;
    }

    /**
     * Returns the view with id i from the cache, looking it up under getView() on a miss. Before a
     * view exists, or after it is gone, getView() is null and this returns null without caching. A
     * lookup that finds nothing stores null, and since get then returns null, the lookup is
     * repeated on the next call.
     */
    @Override
    public View findViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Reads the current text of et_mobile_num at each request, so both the SMS request and the
     * validation request send whatever the field holds at that moment.
     */
    private final String getMobileNumber() {
        QuickDelEditView quickDelEditView = (QuickDelEditView) findViewById(R.id.et_mobile_num);
        Intrinsics.checkExpressionValueIsNotNull(quickDelEditView, "et_mobile_num");
        return quickDelEditView.getEditableText().toString();
    }

    /**
     * Attaches the SMS-code watcher, then sets up the send button, the submit button and the group
     * check in that order. setupInputValidation runs last, so btn_switch ends up disabled after
     * setupSubmitButton has styled it.
     */
    private final void initTitleBar() {
        ((QuickDelEditView) findViewById(R.id.et_sms_code)).addTextChangedListener(this.smsCodeWatcher);
        setupSendSmsButton();
        setupSubmitButton();
        setupInputValidation();
    }

    /**
     * Delegates to InputHelpers.checkPhoneValid with true as its second argument; the send-SMS
     * click goes on only when this is true.
     */
    private final boolean isMobileValid(EditText editText) {
        return InputHelpers.instance.checkPhoneValid(editText, true);
    }

    /**
     * Returns the negation of checkVCodeFilled for et_sms_code, passing z through: false from the
     * text watcher, true from submitValidateCode. A true result here therefore means
     * checkVCodeFilled returned false.
     */
    private final boolean isSmsCodeValid(boolean z) {
        InputHelpers.InputChecker checkVCodeFilled = InputHelpers.instance;
        QuickDelEditView editText = (QuickDelEditView) findViewById(R.id.et_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(editText, "et_sms_code");
        return !checkVCodeFilled.checkVCodeFilled(editText, z);
    }

    private final void requestSmsCode() {
        // Handles the SMS reply in three cases. A success status with a successful body starts the
        // countdown on btn_send_sms. A success status with an unsuccessful body shows the body's
        // errmsg. A NetStatusFailed shows its error message in tv_error. Any other status is
        // ignored.
        final class GetSmsCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            GetSmsCallback() {
                super(1);
            }

            public final void onResult(GetSmsResponse it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                NetStatus status = it.getResponse().getStatus();
                if (Intrinsics.areEqual(status, NetStatusSuccess.INSTANCE)) {
                    Object jsonData = it.getResponse().getJsonData();
                    // A success status with no JSON body throws a NullPointerException here
                    // instead of reaching the cast.
                    if (jsonData == null) {
                        Intrinsics.throwNpe();
                    }
                    BaseResponseModel model = (BaseResponseModel) jsonData;
                    if (model.isResultSuccessful()) {
                        CountDownButton button = (CountDownButton) ForgetValidateFragment.this.findViewById(R.id.btn_send_sms);
                        GetSmsTaskModel data = (GetSmsTaskModel) model.getData();
                        String count;
                        Integer integer;
                        int intValue;
                        // The countdown is 60 when there is no data, no count, or StringsKt.toIntOrNull(count) gives
                        // null.
                        if (data != null && (count = data.getCount()) != null && (integer = StringsKt.toIntOrNull(count)) != null) {
                            intValue = integer;
                        } else {
                            intValue = 60;
                        }
                        // findViewById returns null once the view is gone, so a reply arriving
                        // after onDestroyView skips the countdown.
                        if (button != null) {
                            button.start(intValue);
                        }
                        return;
                    }
                    // Reached only when the body reports failure; the server's errmsg is shown as
                    // it arrives.
                    TextView textView = (TextView) ForgetValidateFragment.this.findViewById(R.id.tv_error);
                    if (textView != null) {
                        textView.setText(model.getErrmsg());
                    }
                } else if (status instanceof NetStatusFailed) {
                    TextView textView = (TextView) ForgetValidateFragment.this.findViewById(R.id.tv_error);
                    if (textView != null) {
                        textView.setText(((NetStatusFailed) status).getErrorMessage());
                    }
                }
            }

            /**
             * Function1 entry point: the argument is cast to GetSmsResponse, and Unit is returned
             * to satisfy the Kotlin function type.
             */
            @Override
            public Object invoke(Object o) {
                onResult((GetSmsResponse) o);
                return Unit.INSTANCE;
            }
        }
        // The callback is an inner class, so it reaches this fragment's views through findViewById
        // when the reply arrives.
        RequestManager2.INSTANCE.sendRequest(GetSmsResponse.class, new GetSmsRequestModel(getMobileNumber()), new GetSmsCallback());
    }

    /**
     * btn_switch starts disabled. The EditTextGroup then tracks both fields under the keys "phone"
     * and "smscode"; its listener enables the button in onAllFilled and disables it in
     * onNotAllFilled.
     */
    private final void setupInputValidation() {
        Button button = (Button) findViewById(R.id.btn_switch);
        Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
        button.setEnabled(false);
        EditTextGroup smsCodeInputGroup = new EditTextGroup(new EditTextGroup.GroupListener() {
            @Override
            public void onNotAllFilled() {
                Button button;
                button = (Button) ForgetValidateFragment.this.findViewById(R.id.btn_switch);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
                button.setEnabled(false);
            }

            @Override
            public void onAllFilled() {
                Button button;
                button = (Button) ForgetValidateFragment.this.findViewById(R.id.btn_switch);
                Intrinsics.checkExpressionValueIsNotNull(button, "btn_switch");
                button.setEnabled(true);
            }
        });
        QuickDelEditView editText = (QuickDelEditView) findViewById(R.id.et_mobile_num);
        Intrinsics.checkExpressionValueIsNotNull(editText, "et_mobile_num");
        smsCodeInputGroup.addEditText(editText, "phone");
        QuickDelEditView editText2 = (QuickDelEditView) findViewById(R.id.et_sms_code);
        Intrinsics.checkExpressionValueIsNotNull(editText2, "et_sms_code");
        smsCodeInputGroup.addEditText(editText2, "smscode");
    }

    /**
     * The send button's public enable flag starts false and is recomputed from et_mobile_num on
     * each edit. A click checks the number, clears any earlier error and sends the request; an
     * invalid number sends nothing.
     */
    private final void setupSendSmsButton() {
        ((CountDownButton) findViewById(R.id.btn_send_sms)).setPublicEnableFlag(false);
        ((CountDownButton) findViewById(R.id.btn_send_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                QuickDelEditView editText = (QuickDelEditView) ForgetValidateFragment.this.findViewById(R.id.et_mobile_num);
                Intrinsics.checkExpressionValueIsNotNull(editText, "et_mobile_num");
                if (isMobileValid(editText)) {
                    TextView textView = (TextView) ForgetValidateFragment.this.findViewById(R.id.tv_error);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_error");
                    // Clearing tv_error first means any error shown afterwards comes from this
                    // request.
                    textView.setText((CharSequence) null);
                    requestSmsCode();
                }
            }
        });
        // Sets the flag to the negation of checkAccountFilled on the mobile field, with false as
        // its second argument, so the flag follows the field as it is edited.
        TextWatcher mobileWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                CountDownButton button = (CountDownButton) ForgetValidateFragment.this.findViewById(R.id.btn_send_sms);
                InputHelpers.InputChecker checker = InputHelpers.instance;
                QuickDelEditView editText = (QuickDelEditView) ForgetValidateFragment.this.findViewById(R.id.et_mobile_num);
                Intrinsics.checkExpressionValueIsNotNull(editText, "et_mobile_num");
                button.setPublicEnableFlag(!checker.checkAccountFilled(editText, false));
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
        ((QuickDelEditView) findViewById(R.id.et_mobile_num)).addTextChangedListener(mobileWatcher);
    }

    /**
     * Styles btn_switch with the shared PassUiConfig drawable and text color list; a click clears
     * tv_error before submitting.
     */
    private final void setupSubmitButton() {
        ((Button) findViewById(R.id.btn_switch)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable());
        ((Button) findViewById(R.id.btn_switch)).setTextColor(getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) findViewById(R.id.btn_switch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView textView = (TextView) ForgetValidateFragment.this.findViewById(R.id.tv_error);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_error");
                textView.setText((CharSequence) null);
                submitValidateCode();
            }
        });
    }

    /**
     * Does nothing unless isSmsCodeValid(true) holds. Otherwise it shows loading, reads the code
     * and sends it with the current mobile number. The callback hides loading first, so loading
     * ends on every reply, and then opens the reset screen when a token comes back.
     */
    private final void submitValidateCode() {
        if (isSmsCodeValid(true)) {
            showLoading();
            QuickDelEditView editText = (QuickDelEditView) findViewById(R.id.et_sms_code);
            Intrinsics.checkExpressionValueIsNotNull(editText, "et_sms_code");
            String smsCode = editText.getEditableText().toString();
            final class ValidateVCodeCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                ValidateVCodeCallback() {
                    super(1);
                }

                public final void onResult(NetResponse2 it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    ForgetValidateFragment.this.hideLoading();
                    NetStatus status = it.getResponse().getStatus();
                    if (Intrinsics.areEqual(status, NetStatusSuccess.INSTANCE)) {
                        Object jsonData = it.getResponse().getJsonData();
                        if (jsonData == null) {
                            Intrinsics.throwNpe();
                        }
                        BaseResponseModel model = (BaseResponseModel) jsonData;
                        if (model.isResultSuccessful()) {
                            ValidateVcodeTaskModel data = (ValidateVcodeTaskModel) model.getData();
                            // When data or its token is null, the success path returns without
                            // navigating and without writing tv_error.
                            if (data != null) {
                                String token = data.getToken();
                                if (token != null) {
                                    // mask 6: both flags take their default values
                                    ForgetValidateFragment.this.start(
                                            ResetPasswordFragment.Companion.newInstance(token), true, true);
                                }
                            }
                            return;
                        }
                        TextView textView = (TextView) ForgetValidateFragment.this.findViewById(R.id.tv_error);
                        if (textView != null) {
                            textView.setText(model.getErrmsg());
                        }
                    } else if (status instanceof NetStatusFailed) {
                        TextView textView = (TextView) ForgetValidateFragment.this.findViewById(R.id.tv_error);
                        if (textView != null) {
                            textView.setText(((NetStatusFailed) status).getErrorMessage());
                        }
                    }
                }

                @Override
                public Object invoke(Object o) {
                    onResult((NetResponse2) o);
                    return Unit.INSTANCE;
                }
            }
            RequestManager2.INSTANCE.sendRequest(NetResponse2.class, new ValidateVCodeRequestModel(smsCode, getMobileNumber()), new ValidateVCodeCallback());
        }
    }

    /**
     * Emptying the cache after the view is destroyed keeps findViewById from returning views of
     * the old hierarchy once a new view is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * super runs first, then initTitleBar; getView() is already set at this point, so findViewById
     * resolves the views that initTitleBar uses.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        initTitleBar();
    }

    /**
     * After the parent setup, sets the title text from the account_validate_step_one_in_two string
     * resource.
     */
    @Override
    protected void onTitleBarReady(PassTitleBar passTitleBar) {
        Intrinsics.checkParameterIsNotNull(passTitleBar, "titleView");
        super.onTitleBarReady(passTitleBar);
        String string = getString(R.string.account_validate_step_one_in_two);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.accou…validate_step_one_in_two)");
        passTitleBar.setTitleContent(string);
    }

    /**
     * Factory holder; the public constructor taking a DefaultConstructorMarker only delegates to
     * the private one so the static creator field can be built.
     */
    public static final class Creator {
        private Creator() {}

        public Creator(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final ForgetValidateFragment newInstance() {
            return new ForgetValidateFragment();
        }
    }
}
