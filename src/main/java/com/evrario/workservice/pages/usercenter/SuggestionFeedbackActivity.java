/*
 * Feedback form screen: the user writes a suggestion, picks a problem type from a horizontal list,
 * enters a contact name and an 11-digit contact number, and may attach images through PicUploader.
 * Typing in any of the three fields, touching the problem list or selecting a type recomputes
 * whether the commit button is enabled. Commit runs buildParams, which validates the fields in
 * order and checks image uploads. It then either returns request params, shows a toast, or hands
 * over to a confirmation dialog. Submission goes through RequestManager2 and FeedbackTask and
 * closes the screen on success, while the title's back button asks for confirmation when anything
 * was entered. Views are found through findViewCached, and the problem-type list from CacheManager
 * is shared with the adapter.
 */
package com.evrario.workservice.pages.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.c.util.KeyboardUtils;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ErrorDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.lib_dialog.ButtonMessage;
import com.evrario.lib_dialog.ButtonStatus;
import com.evrario.lib_dialog.DialogManager;
import com.evrario.network.RequestManager2;
import com.evrario.uploadimg.Option;
import com.evrario.uploadimg.PicSource;
import com.evrario.uploadimg.PicUploader;
import com.evrario.uploadimg.PrimaryVision;
import com.evrario.uploadimg.StatusBarUtil;
import com.evrario.uploadimg.UploadImageView;
import com.evrario.workservice.R;
import com.evrario.workservice.manager.UserInfoManager;
import com.evrario.workservice.base.BaseTitleActivity;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.FeedbackProblemModel;
import com.evrario.workservice.model.UploadUrlModel;
import com.evrario.workservice.model.UserInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.NetworkApis;
import com.evrario.workservice.network.task.FeedbackTask;
import com.evrario.workservice.pages.usercenter.adapter.FeedbackProblemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public final class SuggestionFeedbackActivity extends BaseTitleActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {}

        /**
         * Opens the screen with an explicit intent and no extras; the form takes its starting data
         * from UserInfoManager and CacheManager instead.
         */
        public static void launch(AppCompatActivity activity) {
            activity.startActivity(new Intent(activity, SuggestionFeedbackActivity.class));
        }
    }

    /**
     * Lazily created map from view id to the View found for it; it is raw-typed, so lookups cast
     * the value back to View.
     */
    private HashMap viewCache;

    @Override
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        // An id that findViewById cannot resolve is stored as null, which reads back as a miss, so
        // such ids are searched again on every call.
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down outside the three text fields the soft keyboard is hidden; the event
        // is still passed on, so taps on other widgets keep working.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchOnInput(ev)) KeyboardUtils.hideSoftInput(this);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hit-tests the raw screen position against each field's on-screen rectangle, with lower edges
     * inclusive and upper edges exclusive: a field at (100, 200) sized 300 by 50 covers x from 100
     * up to 400 and y from 200 up to 250, excluding both upper bounds.
     */
    private boolean isTouchOnInput(MotionEvent ev) {
        int[] ids = {R.id.suggestionEt, R.id.feedbackLinkmanEt, R.id.feedbackContactEt};
        for (int id : ids) {
            View v = findViewCached(id);
            // Ids with no view in the layout are skipped rather than failing.
            if (v == null) continue;
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);
            if (ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + v.getWidth()
                    && ev.getRawY() >= loc[1] && ev.getRawY() < loc[1] + v.getHeight()) return true;
        }
        return false;
    }

    /**
     * Overall upload state of the attached images, as computed by checkUploads.
     */
    public enum FeedbackState {
        SUCCESS, UPLOADING, FAILED
    }

    /**
     * Value object pairing that state with the URLs of the images that finished uploading; urls is
     * null, not empty, when there are none.
     */
    public static final class UploadCheckResult {
        private final FeedbackState result;
        private List<String> urls;

        public UploadCheckResult(FeedbackState result, List<String> urls) {
            this.result = result;
            this.urls = urls;
        }

        public final FeedbackState getResult() {
            return result;
        }

        public final List<String> getUrls() {
            return urls;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof UploadCheckResult) {
                    UploadCheckResult check = (UploadCheckResult) other;
                    if (Objects.equals(result, check.result) && Objects.equals(urls, check.urls)) return true;
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the fields as 31 times the hash of result plus the hash of urls, with null
         * counting as 0, which keeps it consistent with the null-safe equals above.
         */
        @Override
        public int hashCode() {
            FeedbackState state = result;
            int hash = (state != null ? state.hashCode() : 0) * 31;
            List<String> urlList = urls;
            return hash + (urlList != null ? urlList.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "FeedbackUploadingCheckResult(result=" + result + ", urls=" + urls + ")";
        }
    }

    private FeedbackProblemAdapter problemClassAdapter;
    /**
     * Read from the cached home options when the activity is constructed; this list is what gets
     * passed to the adapter, and selectProblem changes its items' selected flags in place.
     */
    private final ArrayList<FeedbackProblemModel> feedbackTypes = CacheManager.INSTANCE.getHomeOption().getFeedbackTypes();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The listeners call refreshCommitEnabled and buildParams, which use problemClassAdapter,
        // so they must not fire before initViews has assigned it.
        bindListeners();
    }

    /**
     * Walks the image views in order: each SUCCESS image holding a URL source adds its URI, while
     * UPLOADING or FAIL overwrites the state. The last such status wins, so [FAIL, UPLOADING]
     * yields UPLOADING, [UPLOADING, FAIL] yields FAILED, and a null or all-success list yields
     * SUCCESS.
     */
    private UploadCheckResult checkUploads(List<UploadImageView> list) {
        List<String> urls = null;
        FeedbackState state = FeedbackState.SUCCESS;
        if (list != null) {
            for (UploadImageView image : list) {
                UploadImageView.UploadStatus status = image.getStatus();
                switch (status) {
                    case UPLOADING:
                        state = FeedbackState.UPLOADING;
                        break;
                    case SUCCESS:
                        PicSource data = image.getData();
                        // A successful image whose data is not a URL source contributes no URL.
                        if (!(data instanceof PicSource.UrlPicSource)) {
                            data = null;
                        }
                        PicSource.UrlPicSource urlSource = (PicSource.UrlPicSource) data;
                        if (urlSource != null) {
                            if (urls == null) {
                                urls = new ArrayList<String>();
                            }
                            if (urls != null) {
                                urls.add(urlSource.getUri());
                            }
                        }
                        break;
                    case FAIL:
                        state = FeedbackState.FAILED;
                        break;
                }
            }
        }
        return new UploadCheckResult(state, urls);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the shared type list again on each resume; this depends on initViews having run,
        // since problemClassAdapter is assigned only there.
        problemClassAdapter.setData(feedbackTypes);
    }

    @Override
    public void initViews() {
        getTitleView().setTitle("新建反馈");
        getTitleView().setLeftVisible(true);
        // The title's left button leaves only when showExitConfirmIfNeeded did not show its
        // dialog; otherwise that dialog decides.
        getTitleView().setLeftClickListener(new Function0<Unit>() {
            public void onLeftClick() {
                if (!showExitConfirmIfNeeded()) finish();
            }

            @Override
            public Unit invoke() {
                onLeftClick();
                return Unit.INSTANCE;
            }
        });
        EditText contactText = (EditText) findViewCached(R.id.feedbackContactEt);
        UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
        // Pre-fills the contact field with the profile phone, leaving it empty when no user is
        // known; showExitConfirmIfNeeded compares against the same value to detect edits.
        contactText.setText(userInfo == null ? null : userInfo.getPhone());
        problemClassAdapter = new FeedbackProblemAdapter(this);
        RecyclerView view = (RecyclerView) findViewCached(R.id.feedbackClassRv);
        // Problem types scroll horizontally.
        view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView view1 = (RecyclerView) findViewCached(R.id.feedbackClassRv);
        view1.setAdapter(problemClassAdapter);
        // The status-bar height goes into the upload page's Option, together with the theme
        // colour, the endpoint from NetworkApis.server, the "file" string and UploadUrlModel;
        // pictures land in uploadedImageContainerFl, which getPicViewList later reads back.
        int top = StatusBarUtil.getStatusBarHeight(this);
        PicUploader.showUploadPage$default(PicUploader.INSTANCE, this, R.id.uploadedImageContainerFl, new Option(getResources().getColor(R.color.app_theme_blue), null, NetworkApis.server("https://feedback.example/ui/app/uploadfile"), "file", UploadUrlModel.class, 0, null, false, null, top, PrimaryVision.Album, 482, null), null, 8, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to PicUploader first, so an open picture page can consume it; the
        // activity's default handling runs only when it does not.
        if (keyCode == KeyEvent.KEYCODE_BACK && PicUploader.INSTANCE.handleBackPress(this)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the request through the holder bound to this activity, and the callback receives the
     * finished task. An errNo of 0 shows a success toast and closes the screen. Anything else,
     * including a missing response, shows the server's errMsg or a generic retry message and keeps
     * the form open for another attempt.
     */
    private final void submitFeedback(FeedbackTask.Params params) {
        RequestManager2.instance.findHolder(this).execute(params, FeedbackTask.class, new Function1<FeedbackTask, Unit>() {
            public void handleResult(FeedbackTask feedbackTask) {
                BaseResponseModel<Object> response = feedbackTask.getResponse();
                if (response != null && response.getErrNo() == 0) {
                    ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "提交成功", 0, 4, null);
                    finish();
                } else {
                    ToastUtils toast = ToastUtils.INSTANCE;
                    DialogConfig config = new ErrorDialogConfig();
                    BaseResponseModel<Object> response1 = feedbackTask.getResponse();
                    String errMsg;
                    if (response1 == null || (errMsg = response1.getErrMsg()) == null) {
                        errMsg = "提交失败请重试";
                    }
                    ToastUtils.showToast(toast, config, errMsg, 0, 4, null);
                }
            }

            @Override
            public Unit invoke(FeedbackTask feedbackTask) {
                handleResult(feedbackTask);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Asks whether to submit even though some images failed. Cancel only dismisses; confirm
     * dismisses first and then submits the params already built, whose URL list holds just the
     * images that succeeded.
     */
    private final void showUploadFailDialog(final FeedbackTask.Params params) {
        DialogManager.instance.createDialogBuilder(this).content("有图片上传失败，是否确认提交？").addButton(new ButtonMessage("取消", ButtonStatus.BlackStatus.instance, DismissOnCancelAction.INSTANCE)).addButton(new ButtonMessage("确定", ButtonStatus.ThemeStatus.instance, new Function1<DialogFragment, Unit>() {
            public void onAction(DialogFragment dialog) {
                dialog.dismiss();
                submitFeedback(params);
            }

            @Override
            public Unit invoke(DialogFragment dialog) {
                onAction(dialog);
                return Unit.INSTANCE;
            }
        })).build().show();
    }

    /**
     * Validates in a fixed order and stops at the first problem, each with its own toast: contact
     * format, suggestion text, problem type, contact name, then uploads. It returns params only
     * when everything passes and no image is uploading or failed. Null means the caller must not
     * submit; in the failed-upload case submission may still happen later from the dialog.
     */
    private final FeedbackTask.Params buildParams() {
        String contact = validateContact();
        // validateContact has already shown its toast when it returns null.
        if (contact == null || contact.length() == 0) return null;
        EditText text = (EditText) findViewCached(R.id.suggestionEt);
        Editable suggestion = text.getText();
        if (suggestion != null ? suggestion.length() != 0 : false)  {
            FeedbackProblemAdapter adapter = problemClassAdapter;
            String problemType = adapter.getSelectedType();
            if (problemType.length() == 0) {
                ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请选择问题类型", 0, 4, null);
                return null;
            }
            EditText text1 = (EditText) findViewCached(R.id.feedbackLinkmanEt);
            Editable linkman = text1.getText();
            if (linkman != null ? linkman.length() != 0 : false)  {
                // Params are built before the upload state is checked, so the failed-upload dialog
                // can submit them unchanged.
                UploadCheckResult uploads = checkUploads(PicUploader.INSTANCE.getPicViewList(this, R.id.uploadedImageContainerFl));
                FeedbackTask.Params params = new FeedbackTask.Params(suggestion.toString(), problemType, linkman.toString(), contact.toString(), uploads.getUrls());
                FeedbackState state = uploads.getResult();
                switch (state) {
                    case UPLOADING:
                        ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "图片正在上传中，请稍后再试", 0, 4, null);
                        return null;
                    case FAILED:
                        showUploadFailDialog(params);
                        return null;
                    default:
                        return params;
                }
            }
            ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请填写联系人", 0, 4, null);
            return null;
        }
        ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请输入问题或建议", 0, 4, null);
        return null;
    }

    /**
     * Accepts exactly 11 characters: a 1 followed by ten digits. "12345678901" passes,
     * "123456789012" is rejected by the length check and "1234567890" by the pattern. Both
     * failures show the same toast and return null.
     */
    private final String validateContact() {
        EditText text = (EditText) findViewCached(R.id.feedbackContactEt);
        String contact = text.getText().toString();
        EditText text1 = (EditText) findViewCached(R.id.feedbackContactEt);
        if (text1.getText().toString().length() > 11) {
            ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请输入正确的联系方式", 0, 4, null);
            return null;
        } else {
            Pattern pattern = Pattern.compile("^[1]\\d{10}$");
            EditText text2 = (EditText) findViewCached(R.id.feedbackContactEt);
            if (!pattern.matcher(text2.getText().toString())
                    .matches()) {
                ToastUtils.showToast(ToastUtils.INSTANCE, new DefaultDialogConfig(), "请输入正确的联系方式", 0, 4, null);
                return null;
            }
        }
        return contact;
    }

    /**
     * Returns true when a leave confirmation dialog was shown instead of leaving directly.
     */
    private final boolean showExitConfirmIfNeeded() {
        UploadCheckResult uploads = checkUploads(PicUploader.INSTANCE.getPicViewList(this, R.id.uploadedImageContainerFl));
        // Counts images only when at least one URL exists and no image is uploading or failed, so
        // a form whose only change is a pending or failed image leaves without asking.
        boolean hasUploadSuccessImage = uploads.getUrls() != null && !uploads.getUrls().isEmpty() && uploads.getResult() == FeedbackState.SUCCESS;
        EditText text = (EditText) findViewCached(R.id.suggestionEt);
        CharSequence suggestion = text.getText();
        boolean hasSuggestion = !((suggestion == null || suggestion.length() == 0));
        FeedbackProblemAdapter adapter = problemClassAdapter;
        // An empty selected type means none was chosen, matching the "" that selectProblem stores
        // for a null type.
        boolean hasProblemClass = !(adapter.getSelectedType().length() == 0);
        EditText text2 = (EditText) findViewCached(R.id.feedbackLinkmanEt);
        CharSequence linkman = text2.getText();
        boolean hasLinkman = !((linkman == null || linkman.length() == 0));
        EditText text4 = (EditText) findViewCached(R.id.feedbackContactEt);
        String contact = text4.getText().toString();
        UserInfoModel model = UserInfoManager.INSTANCE.getUserInfo();
        // When the profile has no phone, the field reads "", so "" is the reference value.
        boolean hasChangedContact = !Objects.equals(contact, model != null && model.getPhone() != null ? model.getPhone() : "");
        // Any one of the five signals triggers the dialog; with none, false lets the caller finish
        // directly.
        if (!hasSuggestion && !hasProblemClass && !hasLinkman && !hasChangedContact && !hasUploadSuccessImage)
            return false;
        else
            DialogManager.instance.createDialogBuilder(this).content("返回后当前所填信息将清空，确认返回上一页?").addButton(new ButtonMessage("取消", ButtonStatus.BlackStatus.instance, DismissDialogAction.INSTANCE)).addButton(new ButtonMessage("确定", ButtonStatus.ThemeStatus.instance, new Function1<DialogFragment, Unit>() {
                // Confirm dismisses before finishing and discards the input; cancel uses
                // DismissDialogAction and keeps the form.
                public void onAction(DialogFragment dialog) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public Unit invoke(DialogFragment dialog) {
                    onAction(dialog);
                    return Unit.INSTANCE;
                }
            })).build().show();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion_feedback;
    }

    /**
     * The enabled state only tests for non-empty fields and a chosen type, so commit still runs
     * the full validation in buildParams.
     */
    private final void bindListeners() {
        ((TextView) findViewCached(R.id.commitTv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackTask.Params params = buildParams();
                // A null result means a toast or dialog has already handled the attempt.
                if (params != null) submitFeedback(params);
            }
        });
        ((EditText) findViewCached(R.id.suggestionEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit so the commit button follows the field contents; the other
                // two watchers do the same.
                refreshCommitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ((EditText) findViewCached(R.id.feedbackLinkmanEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshCommitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ((EditText) findViewCached(R.id.feedbackContactEt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                refreshCommitEnabled();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        ((RecyclerView) findViewCached(R.id.feedbackClassRv)).addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                // Refreshes whenever the list sees a touch; returning false leaves the touch to
                // the list items. selectProblem refreshes again once the selection has actually
                // changed.
                refreshCommitEnabled();
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView view, MotionEvent e) {
            }
        });
    }

    /**
     * Makes the chosen type the only selected one by clearing every item's flag and then flagging
     * the first item whose selectType equals the model's, so the model may be a separate instance.
     * The adapter then gets the list and the type string, with null stored as "", which counts as
     * no selection.
     */
    public final void selectProblem(FeedbackProblemModel model) {
        if (feedbackTypes != null) {
            for (FeedbackProblemModel problemModel : feedbackTypes) {
                problemModel.setSelected(false);
            }
        }
        FeedbackProblemModel selectedModel = null;
        if (feedbackTypes != null) {
            for (FeedbackProblemModel item : feedbackTypes) {
                if (Objects.equals(item.getSelectType(), model.getSelectType())) {
                    selectedModel = item;
                    break;
                }
            }
        }
        if (selectedModel != null) selectedModel.setSelected(true);
        problemClassAdapter.setData(feedbackTypes);
        problemClassAdapter.setSelectedType(model.getSelectType() == null ? "" : model.getSelectType());
        refreshCommitEnabled();
    }

    /**
     * Enables commit only when suggestion, contact name and contact are all non-empty and a type
     * is selected. For example, all three fields filled but no type chosen leaves the button
     * disabled. The contact format is checked later, in validateContact.
     */
    private void refreshCommitEnabled() {
        Editable suggestion = ((EditText) findViewCached(R.id.suggestionEt)).getText();
        Editable linkman = ((EditText) findViewCached(R.id.feedbackLinkmanEt)).getText();
        Editable contact = ((EditText) findViewCached(R.id.feedbackContactEt)).getText();
        boolean enable = suggestion != null && suggestion.length() != 0
                && linkman != null && linkman.length() != 0
                && contact != null && contact.length() != 0
                && problemClassAdapter.getSelectedType().length() != 0;
        ((TextView) findViewCached(R.id.commitTv)).setEnabled(enable);
    }

}
