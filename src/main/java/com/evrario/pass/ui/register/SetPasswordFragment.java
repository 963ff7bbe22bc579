/*
 * Lets the user choose a password, confirm it and submit it with the token this fragment was
 * created with. Both fields feed an EditTextGroup that enables the register button only when both
 * are filled. A click checks that the two entries match, passes the password through
 * CodecUtils.encode and sends a SetPasswordTask request. A successful reply stores session values
 * in SessionStore, saves the returned phone and reports success to PassUiManager, while failures
 * go to tv_error.
 */
package com.evrario.pass.ui.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrario.pass.core.CodecUtils;
import com.evrario.pass.core.SessionStore;
import com.evrario.pass.core.model.request.SetPasswordRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.core.model.response.PassAccountModel;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.SetPasswordTask;
import com.evrario.pass.ui.PassResult;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.view.EditTextGroup;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SetPasswordFragment extends TitleBarFragment {
    /**
     * Id-to-view cache, created on the first lookup and emptied when the view is destroyed.
     */
    private HashMap viewCache;
    public static final Factory factory = new Factory(null);

    /**
     * Serves a cached view if present, else searches the root view. It returns null and caches
     * nothing when there is no view yet or any more, and a stored null is searched again on the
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
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this.viewCache.put(i, findViewById);
        return findViewById;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.lib_pass_fragment_register_pwd, viewGroup, false);
        return inflate;
    }

    @Override
    protected void onTitleBarReady(PassTitleBar passTitleBar) {
        super.onTitleBarReady(passTitleBar);
        String string = getString(R.string.set_password_title);
        passTitleBar.setTitleContent(string);
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The group listener is attached first, then initRegisterButton sets the button disabled,
        // so it starts disabled until the group reports both fields filled.
        initTitleBar();
        initRegisterButton();
    }

    /**
     * Registers both password fields with the group under the keys "pass1" and "pass2"; the
     * group's two callbacks toggle btn_register.
     */
    private final void initTitleBar() {
        // The register button is only enabled while both password fields are filled
        EditTextGroup editTextGroup = new EditTextGroup(new EditTextGroup.GroupListener() {
            @Override
            public void onAllFilled() {
                Button button = (Button) findViewById(R.id.btn_register);
                button.setEnabled(true);
            }

            @Override
            public void onNotAllFilled() {
                Button button = (Button) findViewById(R.id.btn_register);
                button.setEnabled(false);
            }
        });
        QuickDelEditView quickDelEditView = (QuickDelEditView) findViewById(R.id.et_new_pwd);
        editTextGroup.addEditText(quickDelEditView, "pass1");
        QuickDelEditView quickDelEditView2 = (QuickDelEditView) findViewById(R.id.et_confirm_new_pwd);
        editTextGroup.addEditText(quickDelEditView2, "pass2");
    }

    /**
     * Applies the shared button colours and drawable from the UI config and sets the starting
     * disabled state.
     */
    private final void initRegisterButton() {
        ((Button) findViewById(R.id.btn_register)).setTextColor(getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) findViewById(R.id.btn_register)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable());
        Button button = (Button) findViewById(R.id.btn_register);
        button.setEnabled(false);
        ((Button) findViewById(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView errorView = (TextView) findViewById(R.id.tv_error);
                // Clears any earlier message before this attempt is checked.
                errorView.setText("");
                QuickDelEditView newPwdView = (QuickDelEditView) findViewById(R.id.et_new_pwd);
                String pass1 = newPwdView.getEditableText().toString();
                QuickDelEditView confirmPwdView = (QuickDelEditView) findViewById(R.id.et_confirm_new_pwd);
                // Exact string comparison: "abc1" and "abc1 " differ, so a stray space shows the
                // mismatch tip and no request is sent.
                if (!pass1.equals(confirmPwdView.getEditableText().toString())) {
                    TextView tipView = (TextView) findViewById(R.id.tv_error);
                    tipView.setText(getString(R.string.two_pwd_differ_tips));
                    return;
                }
                // The token comes from the arguments set by Factory.newInstance. Loading is shown
                // only once the fields match, and the callback below hides it.
                Bundle arguments = getArguments();
                String token = arguments.getString("token_key");
                showLoading();
                String encryptedPassword = CodecUtils.encode(pass1);
                // The request carries the encode result, not the typed text, together with the
                // token and the fixed value "login".
                SetPasswordRequestModel model = new SetPasswordRequestModel(encryptedPassword, token, "login");
                RequestManager2.INSTANCE.sendRequest(SetPasswordTask.class, model, new Function1<SetPasswordTask, Unit>() {
                    @Override
                    public Unit invoke(SetPasswordTask it) {
                        hideLoading();
                        NetStatus status = it.getResponse().getStatus();
                        if (Objects.equals(status, NetStatusSuccess.INSTANCE)) {
                            BaseResponseModel jsonData = (BaseResponseModel) it.getResponse().getJsonData();
                            if (jsonData != null && jsonData.isResultSuccessful()) {
                                // getStoken goes to setStokenValue and getStokenKey goes to
                                // setStoken, each replaced by an empty string when the data or
                                // value is missing. The phone may be null and is saved as is.
                                PassAccountModel data = (PassAccountModel) jsonData.getData();
                                String stoken;
                                if (data == null || (stoken = data.getStoken()) == null) {
                                    stoken = "";
                                }
                                SessionStore.INSTANCE.setStokenValue(stoken);
                                PassAccountModel data1 = (PassAccountModel) jsonData.getData();
                                String stokenKey;
                                if (data1 == null || (stokenKey = data1.getStokenKey()) == null) {
                                    stokenKey = "";
                                }
                                SessionStore.INSTANCE.setStoken(stokenKey);
                                PassAccountModel data2 = (PassAccountModel) jsonData.getData();
                                PassUiManager.INSTANCE.saveLoginPhone(data2 != null ? data2.getPhone() : null);
                                // Success is reported to PassUiManager, and the return skips the
                                // error handling below.
                                PassUiManager.INSTANCE.onResult(PassResult.PassResultSuccess.INSTANCE);
                                return Unit.INSTANCE;
                            }
                            // Reached when the body is missing or its result is not successful; a
                            // missing body sets null, which leaves the error text empty.
                            TextView resultView = (TextView) findViewById(R.id.tv_error);
                            if (resultView != null) {
                                resultView.setText(jsonData != null ? jsonData.getErrmsg() : null);
                            }
                        } else if (status instanceof NetStatusFailed) {
                            // A network failure shows its message, while any other status only
                            // hides loading.
                            TextView resultView = (TextView) findViewById(R.id.tv_error);
                            if (resultView != null) {
                                resultView.setText(((NetStatusFailed) status).getErrorMessage());
                            }
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    public static final class Factory {
        private Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The only shown way to give this fragment its token: the string is stored under
         * "token_key", the key the click handler reads back.
         */
        public final SetPasswordFragment newInstance(String str) {
            SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("token_key", str);
            setPasswordFragment.setArguments(bundle);
            return setPasswordFragment;
        }
    }
}
