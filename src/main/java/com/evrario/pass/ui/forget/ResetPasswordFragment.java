/*
 * Last step of a password change: the user types a new password twice and, on confirm, the
 * fragment sends it encoded together with the token from its arguments. The input_acc argument
 * picks the request. Without it, a reset request is sent, and on success the top two fragments are
 * removed and popped. With it, a set-password request is sent, and on success the returned stoken
 * values and phone are stored and PassResultSuccess is reported. Server and network errors are
 * written to the tv_error view, and views are found through a per-fragment id cache that is
 * cleared when the view is destroyed.
 */
package com.evrario.pass.ui.forget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;

import com.evrario.pass.core.CodecUtils;
import com.evrario.pass.core.SessionStore;
import com.evrario.pass.core.net.RequestManager2;
import com.evrario.pass.core.task.ResetPasswordResponse;
import com.evrario.pass.core.task.SetPasswordResponse;
import com.evrario.pass.core.model.request.ResetPasswordRequestModel;
import com.evrario.pass.core.model.request.SetPasswordRequestModel;
import com.evrario.pass.core.model.response.BaseResponseModel;
import com.evrario.pass.core.model.response.NetStatus;
import com.evrario.pass.core.model.response.NetStatusFailed;
import com.evrario.pass.core.model.response.NetStatusSuccess;
import com.evrario.pass.core.model.response.PassAccountModel;
import com.evrario.pass.ui.FragmentStack;
import com.evrario.pass.ui.PassResult;
import com.evrario.pass.ui.PassUiManager;
import com.evrario.pass.ui.R;
import com.evrario.pass.ui.TitleBarFragment;
import com.evrario.pass.ui.prefs.InputHelpers;
import com.evrario.pass.ui.prefs.SharedPrefHelper;
import com.evrario.pass.ui.view.DialogHelper;
import com.evrario.pass.ui.view.PassTitleBar;
import com.evrario.pass.ui.view.QuickDelEditView;

import java.util.HashMap;

public final class ResetPasswordFragment extends TitleBarFragment {

    public static final Factory Companion = new Factory();
    private HashMap<Integer, View> _$_findViewCache;

    public static final class Factory {
        private Factory() {}

        /**
         * Reset-only variant: with no input_acc, the confirm button takes the reset path and the
         * title shows the second-step text.
         */
        public final ResetPasswordFragment newInstance(String token) {
            ResetPasswordFragment resetPwdFragment = new ResetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("token_key", token);
            resetPwdFragment.setArguments(bundle);
            return resetPwdFragment;
        }

        /**
         * Adding input_acc switches the title to the original-password text, and a non-null
         * errorMessage is shown in a dialog once the view is created. A null or empty account
         * still sends the reset request, because that check reads the value, while the title and
         * onDestroyView check only containsKey.
         */
        public final ResetPasswordFragment newInstance(String token, String inputAccount, String errorMessage) {
            ResetPasswordFragment resetPwdFragment = new ResetPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("token_key", token);
            bundle.putString("error_message_key", errorMessage);
            bundle.putString("input_acc", inputAccount);
            resetPwdFragment.setArguments(bundle);
            return resetPwdFragment;
        }
    }

    /**
     * The third argument is always passed as true; on false the click handler returns without
     * sending anything.
     */
    private boolean comparePasswords(EditText et1, EditText et2) {
        return InputHelpers.instance.checkPasswordsMatch(et1, et2, true);
    }

    /**
     * Only wires the confirm button; the title itself is set in onTitleBarReady.
     */
    private void initTitleBar() {
        setupConfirmButton();
    }

    /**
     * Styles the button from the shared UI config, so PassUiManager must have been initialized
     * before this view is created, or getPassUiConfig returns null.
     */
    private void setupConfirmButton() {
        ((Button) _$_findCachedViewById(R.id.btn_confirm)).setBackgroundDrawable(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonDrawable());
        ((Button) _$_findCachedViewById(R.id.btn_confirm)).setTextColor(getResources().getColorStateList(PassUiManager.INSTANCE.getPassUiConfig().getCommonButtonTextColor()));
        ((Button) _$_findCachedViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwdNew = ((QuickDelEditView) _$_findCachedViewById(R.id.et_new_pwd)).getEditableText().toString();
                String pwdConfirm = ((QuickDelEditView) _$_findCachedViewById(R.id.et_confirm_new_pwd)).getEditableText().toString();
                // If either field is empty, the incomplete-info toast is shown and nothing is
                // sent; this check runs before the match check.
                if (TextUtils.isEmpty(pwdConfirm) || TextUtils.isEmpty(pwdNew)) {
                    InputHelpers.instance.showToast(getString(R.string.please_input_complete_info));
                    return;
                }
                if (!comparePasswords((QuickDelEditView) _$_findCachedViewById(R.id.et_new_pwd),
                        (QuickDelEditView) _$_findCachedViewById(R.id.et_confirm_new_pwd))) {
                    return;
                }
                // The token goes into both request types unchanged, while the password is passed
                // through CodecUtils.encode.
                String token = getArguments().getString("token_key");
                // Loading is shown before the request, and each response callback hides it first,
                // whatever the status.
                showLoading();
                Bundle arguments = getArguments();
                String inputAccount = arguments != null ? arguments.getString("input_acc") : null;
                // A null or empty input_acc selects the reset request; for example, arguments from
                // newInstance(token) have no input_acc, so inputAccount is null and this branch
                // runs.
                if (inputAccount == null || inputAccount.length() == 0) {
                    RequestManager2.INSTANCE.sendRequest(ResetPasswordResponse.class,
                            new ResetPasswordRequestModel(CodecUtils.encode(pwdNew), token),
                            new kotlin.jvm.functions.Function1<ResetPasswordResponse, Unit>() {
                                @Override
                                public Unit invoke(ResetPasswordResponse it) {
                                    hideLoading();
                                    NetStatus status = it.getResponse().getStatus();
                                    // There are three outcomes: a success status with a successful
                                    // body, a success status with a failed body whose errmsg is
                                    // shown, or a failed status whose error message is shown; any
                                    // other status only hides loading.
                                    if (NetStatusSuccess.INSTANCE.equals(status)) {
                                        BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                                        if (model.isResultSuccessful()) {
                                            android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                                            if (fragmentManager != null) {
                                                android.support.v4.app.FragmentManager manager = getFragmentManager();
                                                if (manager != null) {
                                                    FragmentTransaction transaction = manager.beginTransaction();
                                                    if (transaction != null) {
                                                        // Both removals look up FragmentStack.topFragment
                                                        // before anything is committed, and the two
                                                        // popBackStack calls below then pop two back-stack
                                                        // entries.
                                                        FragmentTransaction first = transaction.remove(FragmentStack.topFragment(fragmentManager));
                                                        if (first != null) {
                                                            FragmentTransaction second = first.remove(FragmentStack.topFragment(fragmentManager));
                                                            if (second != null) {
                                                                second.commitAllowingStateLoss();
                                                            }
                                                        }
                                                    }
                                                }
                                                getFragmentManager().popBackStack();
                                                getFragmentManager().popBackStack();
                                            }
                                            // Returning here keeps tv_error untouched on success.
                                            return Unit.INSTANCE;
                                        }
                                        TextView errorView = (TextView) _$_findCachedViewById(R.id.tv_error);
                                        if (errorView != null) {
                                            errorView.setText(model.getErrmsg());
                                        }
                                    } else if (status instanceof NetStatusFailed) {
                                        TextView errorView = (TextView) _$_findCachedViewById(R.id.tv_error);
                                        if (errorView != null) {
                                            errorView.setText(((NetStatusFailed) status).getErrorMessage());
                                        }
                                    }
                                    return Unit.INSTANCE;
                                }
                            });
                } else {
                    // The set-password request takes the same encoded password and token as the
                    // reset path, plus the fixed value "login" as its third argument.
                    SetPasswordRequestModel model = new SetPasswordRequestModel(CodecUtils.encode(pwdNew), token, "login");
                    RequestManager2.INSTANCE.sendRequest(SetPasswordResponse.class, model,
                            new kotlin.jvm.functions.Function1<SetPasswordResponse, Unit>() {
                                @Override
                                public Unit invoke(SetPasswordResponse it) {
                                    hideLoading();
                                    NetStatus status = it.getResponse().getStatus();
                                    if (NetStatusSuccess.INSTANCE.equals(status)) {
                                        BaseResponseModel model = (BaseResponseModel) it.getResponse().getJsonData();
                                        if (model.isResultSuccessful()) {
                                            // Saves the account the user typed under
                                            // login_user_name, apart from the phone that is saved
                                            // further down.
                                            SharedPrefHelper.Companion.saveString("login_user_name", getArguments().getString("input_acc"));
                                            PassAccountModel data = (PassAccountModel) model.getData();
                                            String stoken;
                                            // Missing data or a null stoken is stored as an empty
                                            // string, which isLoggedIn reads as not logged in.
                                            if (data == null || (stoken = data.getStoken()) == null) {
                                                stoken = "";
                                            }
                                            SessionStore.INSTANCE.setStokenValue(stoken);
                                            PassAccountModel keyData = (PassAccountModel) model.getData();
                                            String stokenKey;
                                            // The key gets the same empty-string fallback and is
                                            // stored through setStoken.
                                            if (keyData == null || (stokenKey = keyData.getStokenKey()) == null) {
                                                stokenKey = "";
                                            }
                                            SessionStore.INSTANCE.setStoken(stokenKey);
                                            PassAccountModel phoneData = (PassAccountModel) model.getData();
                                            // A null phone ends up saved as an empty string by
                                            // saveLoginPhone.
                                            PassUiManager.INSTANCE.saveLoginPhone(phoneData != null ? phoneData.getPhone() : null);
                                            // The outcome goes to the flow's result callback;
                                            // unlike the reset path, this path removes no
                                            // fragments itself.
                                            PassUiManager.INSTANCE.onResult(PassResult.PassResultSuccess.INSTANCE);
                                            return Unit.INSTANCE;
                                        }
                                        TextView errorView = (TextView) _$_findCachedViewById(R.id.tv_error);
                                        if (errorView != null) {
                                            errorView.setText(model.getErrmsg());
                                        }
                                    } else if (status instanceof NetStatusFailed) {
                                        TextView errorView = (TextView) _$_findCachedViewById(R.id.tv_error);
                                        if (errorView != null) {
                                            errorView.setText(((NetStatusFailed) status).getErrorMessage());
                                        }
                                    }
                                    return Unit.INSTANCE;
                                }
                            });
                }
            }
        });
    }

    /**
     * Lookups are cached by id while the fragment has a view; with no view, the method returns
     * null and caches nothing. A null lookup is stored too, but get returns null for it as well,
     * so such ids are searched again on each call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_pass_fragment_forget_reset, container, false);
    }

    @Override
    protected void onTitleBarReady(PassTitleBar titleView) {
        super.onTitleBarReady(titleView);
        Bundle arguments = getArguments();
        // The title is chosen by containsKey, not by the value; the three-argument newInstance
        // always adds the key, even for a null account.
        titleView.setTitleContent(arguments != null && arguments.containsKey("input_acc")
                ? getString(R.string.modify_origin_password)
                : getString(R.string.modify_password_second_step));
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        Bundle arguments = getArguments();
        // For the account variant this reports false to a login flow's Boolean callback every time
        // the view is destroyed, regardless of how the request turned out.
        if (arguments != null && arguments.containsKey("input_acc")) {
            PassUiManager.INSTANCE.notifyLoginCallback(false);
        }
        super.onDestroyView();
        // The cache is cleared once the view is gone, so a recreated view is never served views
        // from the old hierarchy.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, and the cached lookups go through getView, which is set
        // by this point.
        initTitleBar();
        Bundle arguments = getArguments();
        if (arguments != null) {
            String errorMessage = arguments.getString("error_message_key");
            if (errorMessage != null) {
                // The factory's error message is shown in a dialog with the confirm-button text
                // each time the view is created.
                new DialogHelper().showMessage((Context) getHostActivity(), errorMessage, getString(R.string.confirm_ok));
            }
        }
    }

}
