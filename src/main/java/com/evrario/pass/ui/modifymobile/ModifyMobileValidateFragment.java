/*
 * Verifies the user with an SMS code before opening ModifyPhoneFragment. When the view is created
 * it shows the locally saved login phone. It then asks the server through SsnTask for the
 * account's phone and replaces the label with it. The user requests a code with a countdown
 * button, types it, and submits it for validation. Each request shows a loading state that its
 * callback hides, errors from the server or the network go to the shared tv_error view, and a
 * successful validation hands the returned token to ModifyPhoneFragment.
 */
package com.evrario.pass.ui.modifymobile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrario.pass.core.model.request.GetSmsRequestModel;
import com.evrario.pass.core.model.request.SSNRequestModel;
import com.evrario.pass.core.model.request.ValidateVCodeRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.GetSmsTaskModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.core.model.response.SSNTaskModel;
import com.evrario.pass.core.model.response.ValidateVcodeTaskModel;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.GetSmsTask;
import com.evrario.pass.core.task.SsnTask;
import com.evrario.pass.core.task.ValidateVCodeTask;
import com.evrario.pass.ui.BaseFragment;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.prefs.InputHelpers;
import com.evrario.pass.ui.view.CountDownButton;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class ModifyMobileValidateFragment extends TitleBarFragment {
    /**
     * Lazily created cache from view id to the found View, keyed by the boxed int id. It is
     * emptied in onDestroyView so views from a destroyed hierarchy are not handed back.
     */
    private HashMap viewCache;
    public static final Factory factory = new Factory(null);

    /**
     * Returns the cached view for an id, otherwise searches the fragment's root view and caches
     * the result. Before the view exists or after it is gone, getView() is null, so this returns
     * null and caches nothing. A stored null counts as a miss, so that id is searched again on the
     * next call.
     */
    @Override
    public View findViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.lib_pass_fragment_modify_mobile_validate, viewGroup, false);
        return inflate;
    }

    @Override
    protected void onTitleBarReady(PassTitleBar passTitleBar) {
        super.onTitleBarReady(passTitleBar);
        String string = getString(R.string.account_validate_step_one_in_two);
        passTitleBar.setTitleContent(string);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Clearing after the base call means a later onViewCreated for a new view starts with an empty
     * cache.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * The SSN request goes out before the listeners are attached. Its callback hides the loading
     * shown here and, if the server returns a phone, overwrites the label that initTitleBar fills
     * from the saved phone.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        showLoading();
        RequestManager2.INSTANCE.sendRequest(SsnTask.class, new SSNRequestModel(), new SsnCallback());
        ((QuickDelEditView) findViewById(R.id.et_sms_code)).addTextChangedListener(this.textWatcher);
        initTitleBar();
        initSendSmsButton();
        initSwitchButton();
    }

    private final void initTitleBar() {
        String savedLoginPhone = PassUiManager.INSTANCE.getSavedLoginPhone();
        TextView textView = (TextView) findViewById(R.id.tv_phone);
        // Label format is the account_validate text, one space, then the phone, e.g.
        // "<account_validate> 5551234"; SsnCallback writes the same format, so the server value
        // simply replaces this one.
        textView.setText(new StringBuilder().append("").append(getResources().getText(R.string.account_validate)).append(' ').append(savedLoginPhone).toString());
    }

    private final void initSendSmsButton() {
        ((CountDownButton) findViewById(R.id.btn_send_sms)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old error text is cleared before each new request so only the latest outcome is
                // shown.
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                errorView.setText(null);
                sendSmsCode();
            }
        });
    }

    private final void initSwitchButton() {
        ((Button) findViewById(R.id.btn_switch)).setTextColor(getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) findViewById(R.id.btn_switch)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable());
        ((Button) findViewById(R.id.btn_switch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                errorView.setText(null);
                validateSmsCode();
            }
        });
    }

    private final void sendSmsCode() {
        // The loading state shown here is hidden first thing in SendSmsCallback, whatever the
        // outcome.
        showLoading();
        RequestManager2.INSTANCE.sendRequest(GetSmsTask.class, new GetSmsRequestModel(null), new SendSmsCallback());
    }

    private final void validateSmsCode() {
        // Nothing is sent when the check fails, and with showHint true the input checker may show
        // its hint on the field; otherwise the field's current text is sent as the code.
        if (isSmsCodeValid(true)) {
            showLoading();
            QuickDelEditView quickDelEditView = (QuickDelEditView) findViewById(R.id.et_sms_code);
            RequestManager2.INSTANCE.sendRequest(ValidateVCodeTask.class, new ValidateVCodeRequestModel(quickDelEditView.getEditableText().toString(), null), new ValidateCodeCallback());
        }
    }

    /**
     * Returns the negation of checkVCodeFilled for the code field. showHint is passed through, so
     * typing (false) checks silently while the submit click (true) lets the checker show feedback.
     */
    private final boolean isSmsCodeValid(boolean showHint) {
        InputHelpers.InputChecker inputChecker = InputHelpers.instance;
        QuickDelEditView quickDelEditView = (QuickDelEditView) findViewById(R.id.et_sms_code);
        return !inputChecker.checkVCodeFilled(quickDelEditView, showHint);
    }

    /**
     * Built during field initialisation, so it already exists when onViewCreated attaches it to
     * et_sms_code. After every edit it reruns the silent check and enables or disables btn_switch
     * to match.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            Button button = (Button) findViewById(R.id.btn_switch);
            button.setEnabled(isSmsCodeValid(false));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /** Shows the phone number of the current account once it is loaded. */
    private final class SsnCallback implements Function1<SsnTask, Unit> {
        /**
         * Loading is hidden first so it clears on any status. The label changes only when the
         * status is success and the body, its data and the phone are all non-null; otherwise the
         * saved phone stays shown.
         */
        @Override
        public Unit invoke(SsnTask it) {
            hideLoading();
            if (Objects.equals(it.getResponse().getStatus(), NetStatusSuccess.INSTANCE)) {
                BaseResponseModel<SSNTaskModel> jsonData = (BaseResponseModel<SSNTaskModel>) it.getResponse().getJsonData();
                if (jsonData != null) {
                    SSNTaskModel data = jsonData.getData();
                    if (data != null) {
                        String phone = data.getPhone();
                        if (phone != null) {
                            TextView textView = (TextView) findViewById(R.id.tv_phone);
                            if (textView != null) {
                                textView.setText(new StringBuilder().append("")
                                        .append(getResources().getText(R.string.account_validate)).append(' ')
                                        .append(phone).toString());
                            }
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * A successful result starts the send button's countdown, a rejected result shows the server's
     * errmsg, and a network failure shows the failure message; any other status only hides
     * loading.
     */
    private final class SendSmsCallback implements Function1<GetSmsTask, Unit> {
        @Override
        public Unit invoke(GetSmsTask it) {
            hideLoading();
            NetStatus status = it.getResponse().getStatus();
            if (Objects.equals(status, NetStatusSuccess.INSTANCE)) {
                BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                if (model.isResultSuccessful()) {
                    CountDownButton button = (CountDownButton) findViewById(R.id.btn_send_sms);
                    GetSmsTaskModel data = (GetSmsTaskModel) model.getData();
                    String count;
                    Integer parsedCount;
                    int countDown;
                    // Falls back to 60 when the server sends no usable count
                    if (data != null && (count = data.getCount()) != null && (parsedCount = StringsKt.toIntOrNull(count)) != null) {
                        // For example a count of "45" starts a 45 countdown, while a count such as
                        // "4x" that toIntOrNull cannot parse gives 60.
                        countDown = parsedCount;
                    } else {
                        countDown = 60;
                    }
                    if (button != null) {
                        button.start(countDown);
                    }
                    // Returning here skips the errmsg branch below, so tv_error stays as cleared
                    // by the click.
                    return Unit.INSTANCE;
                }
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                if (errorView != null) {
                    errorView.setText(model.getErrmsg());
                }
            } else if (status instanceof NetStatusFailed) {
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                if (errorView != null) {
                    errorView.setText(((NetStatusFailed) status).getErrorMessage());
                }
            }
            return Unit.INSTANCE;
        }
    }

    /** Moves on to entering the new phone number once the code is accepted. */
    private final class ValidateCodeCallback implements Function1<ValidateVCodeTask, Unit> {
        /**
         * On a successful result only the response token is passed on, to ModifyPhoneFragment. If
         * the data or token is missing, the method returns without navigating or showing an error.
         * A rejected result or a network failure writes its message to tv_error, as in
         * SendSmsCallback.
         */
        @Override
        public Unit invoke(ValidateVCodeTask it) {
            hideLoading();
            NetStatus status = it.getResponse().getStatus();
            if (Objects.equals(status, NetStatusSuccess.INSTANCE)) {
                BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                if (model.isResultSuccessful()) {
                    ValidateVcodeTaskModel data = (ValidateVcodeTaskModel) model.getData();
                    if (data != null) {
                        String token = data.getToken();
                        if (token != null) {
                            ModifyMobileValidateFragment.this.start(
                                    (BaseFragment) ModifyPhoneFragment.Companion.newInstance(token), true, true);
                        }
                    }
                    return Unit.INSTANCE;
                }
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                if (errorView != null) {
                    errorView.setText(model.getErrmsg());
                }
            } else if (status instanceof NetStatusFailed) {
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                if (errorView != null) {
                    errorView.setText(((NetStatusFailed) status).getErrorMessage());
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds the public static newInstance, which returns a fragment with no arguments; the
     * constructor taking a marker only delegates to the private one so the static field can be
     * built.
     */
    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ModifyMobileValidateFragment newInstance() {
            return new ModifyMobileValidateFragment();
        }
    }
}
