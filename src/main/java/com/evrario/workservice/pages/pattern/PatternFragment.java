/*
 * Shows one work pattern: either the user's own pattern or, in detail mode, a pattern chosen by
 * type and id. When the view is created, the arguments are copied into shared static fields, and
 * the title, list and transfer button are set up around an empty adapter. Each resume copies the
 * arguments again and sends a network request. The request's callback stores the returned model
 * and calls updateStatusBarVisibility, which restyles the page and refills the adapter. Views are
 * found through a per-instance id cache that is emptied when the view is destroyed, and the
 * Companion builds instances and exposes the shared static state.
 */
package com.evrario.workservice.pages.pattern;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.evrario.network.RequestManager2;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleFragment;
import com.evrario.workservice.model.PatternContentModel;
import com.evrario.workservice.model.PatternModel;
import com.evrario.workservice.model.PatternType;
import com.evrario.workservice.model.UserInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.PatternDetailTask;
import com.evrario.workservice.network.task.PatternTask;
import com.evrario.workservice.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模式
 */
public final class PatternFragment extends BaseTitleFragment {
    /**
     * Maps view ids to views already found under the fragment's root view; it is created lazily on
     * the first lookup and never shared between instances.
     */
    private HashMap viewCache;

    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view != null) {
            return view;
        }
        View root = getView();
        // Before the view is created or after it is destroyed there is no hierarchy to search, so
        // null is returned and nothing is cached.
        if (root == null) {
            return null;
        }
        // A null result is stored as well, but the get above treats it as a miss, so an id that
        // was not found is searched again on the next call.
        View found = root.findViewById(viewId);
        this.viewCache.put(viewId, found);
        return found;
    }

    @Override
    public void clearViewCache() {
        // Cached views belong to the hierarchy being torn down; emptying the map makes lookups
        // after a new onCreateView search the new hierarchy instead.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * These are static, so they are shared by every PatternFragment; each instance copies its own
     * arguments into them when its view is created and whenever it resumes.
     */
    private static PatternType patternType;
    private static boolean detailMode;
    private static String patternId;
    public static final Companion Companion = new Companion();
    private View rootView;
    private PatternModel pattern;
    private PatternAdapter adapter;

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Inflated without attaching to the container, as inflate's contract requires here; the
        // root is kept so updateStatusBarVisibility can change its background per pattern type.
        View inflate = layoutInflater.inflate(R.layout.fragment_pattern, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou…attern, container, false)");
        this.rootView = inflate;
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared static fields may have been overwritten by another instance since this one
        // was created, so they are restored before detailMode picks the request.
        restoreArguments();
        // A request is sent on every resume, so the page is reloaded each time it returns to the
        // foreground.
        if (detailMode) {
            requestPatternDetail();
        } else {
            requestPattern();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // Must run before initViews, because the title depends on detailMode.
        restoreArguments();
        initViews();
    }

    private void restoreArguments() {
        Bundle args = getArguments();
        // With no arguments, the shared static values are left as they are.
        if (args != null) {
            patternType = (PatternType) args.getSerializable("patternType");
            detailMode = args.getBoolean("detailMode");
            patternId = args.getString("patternId");
        }
    }

    private final void initViews() {
        String title = "我的模式";
        if (detailMode) {
            title = "模式详情";
        }
        getTitleView().setTitle(title);
        Context context = getSupportActivity();
        PatternModel patternModel = this.pattern;
        ArrayList<PatternContentModel> content;
        // On first creation pattern is still null, so the adapter starts with an empty list; a
        // recreated view reuses a pattern that was already loaded.
        if (patternModel == null || (content = patternModel.getContent()) == null) {
            content = new ArrayList<>();
        }
        // The adapter always starts as Free; the real type is set in updateStatusBarVisibility
        // once a response arrives.
        PatternAdapter patternAdapter = new PatternAdapter(context, content, PatternType.Free);
        this.adapter = patternAdapter;
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rvPattern);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvPattern");
        recyclerView.setLayoutManager(new LinearLayoutManager(getSupportActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rvPattern);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rvPattern");
        PatternAdapter patternAdapter2 = this.adapter;
        if (patternAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        recyclerView2.setAdapter(patternAdapter2);
        getTitleView().setLeftClickListener(new FinishActivityAction());
        ((TextView) findViewCached(R.id.tvTransferPattern)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Passes the static values, which hold the arguments most recently restored by any
                // instance.
                PatternListActivity.Launcher.launch(PatternFragment.Companion.getPatternId(),
                        PatternFragment.Companion.isDetailMode(), getSupportActivity());
            }
        });
    }

    /**
     * Needs initViews to have run first, since it uses adapter and the views it sets up; it is
     * called only from the two request callbacks, after this.pattern is replaced.
     */
    private final void updateStatusBarVisibility() {
        PatternModel patternModel = this.pattern;
        String mode = patternModel != null ? patternModel.getMode() : null;
        ArrayList<PatternContentModel> patternContent = patternModel != null ? patternModel.getContent() : null;
        // The error view shows only when there is neither a mode name nor any content
        boolean hasMode = mode != null && mode.length() != 0;
        boolean hasContent = patternContent != null && patternContent.size() != 0;
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewCached(R.id.clError);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout, "clError");
        // For example, mode "" with an empty content list shows the error view, while mode "" with
        // one content item hides it.
        constraintLayout.setVisibility(hasMode || hasContent ? View.GONE : View.VISIBLE);

        TextView textView = (TextView) findViewCached(R.id.tvTransferPattern);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvTransferPattern");
        // Hidden by default; the switch below shows it again only for some types.
        textView.setVisibility(View.GONE);
        TextView textView2 = (TextView) findViewCached(R.id.tvTransferPattern);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tvTransferPattern");
        PatternModel patternModel2 = this.pattern;
        // Enabled only when on_transfer equals "0"; a missing pattern or any other value disables
        // it.
        textView2.setEnabled(Intrinsics.areEqual(patternModel2 == null ? null : patternModel2.getOn_transfer(), "0"));
        TextView textView3 = (TextView) findViewCached(R.id.tvPattern);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "tvPattern");
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        PatternModel patternModel3 = this.pattern;
        sb.append(patternModel3 == null ? null : patternModel3.getMode());
        sb.append(" ");
        textView3.setText(sb.toString());
        PatternModel patternModel4 = this.pattern;
        PatternType modeType;
        // A missing pattern or mode type styles the page as Free.
        if (patternModel4 == null || (modeType = patternModel4.getMode_type()) == null) {
            modeType = PatternType.Free;
        }
        // These defaults are what the Free case keeps, since it overrides none of them.
        int lineRes = R.drawable.bg_corner4_stroke557bff;
        int backgroundRes = R.drawable.mypattern_bg;
        int textColorRes = R.color.color_557BFF;
        switch (modeType) {
            case Free:
                // The transfer button appears only outside detail mode and only when the current
                // user's isInOffice equals "1"; Student, Hour and Intern apply the same rule with
                // their own button drawable.
                if (!detailMode) {
                    UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    if (Intrinsics.areEqual(userInfo != null ? userInfo.isInOffice() : null, "1")) {
                        TextView transferView = (TextView) findViewCached(R.id.tvTransferPattern);
                        Intrinsics.checkExpressionValueIsNotNull(transferView, "tvTransferPattern");
                        transferView.setVisibility(View.VISIBLE);
                        ((TextView) findViewCached(R.id.tvTransferPattern)).setBackgroundResource(R.drawable.sel_transfer_mode_free_btn);
                    }
                }
                break;
            case Student:
                backgroundRes = R.drawable.mypattern_bg_orange;
                textColorRes = R.color.color_FE9D49;
                lineRes = R.drawable.bg_corner4_strokefe9d49;
                if (!detailMode) {
                    UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    if (Intrinsics.areEqual(userInfo != null ? userInfo.isInOffice() : null, "1")) {
                        TextView transferView = (TextView) findViewCached(R.id.tvTransferPattern);
                        Intrinsics.checkExpressionValueIsNotNull(transferView, "tvTransferPattern");
                        transferView.setVisibility(View.VISIBLE);
                        ((TextView) findViewCached(R.id.tvTransferPattern)).setBackgroundResource(R.drawable.sel_transfer_mode_student_btn);
                    }
                }
                break;
            case Hour:
                backgroundRes = R.drawable.mypattern_bg_pink;
                textColorRes = R.color.color_D481F6;
                lineRes = R.drawable.bg_corner4_stroked481f6;
                if (!detailMode) {
                    UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    if (Intrinsics.areEqual(userInfo != null ? userInfo.isInOffice() : null, "1")) {
                        TextView transferView = (TextView) findViewCached(R.id.tvTransferPattern);
                        Intrinsics.checkExpressionValueIsNotNull(transferView, "tvTransferPattern");
                        transferView.setVisibility(View.VISIBLE);
                        ((TextView) findViewCached(R.id.tvTransferPattern)).setBackgroundResource(R.drawable.sel_transfer_mode_hour_btn);
                    }
                }
                break;
            // Group and ImBark only change colours, so for them the transfer button stays hidden.
            case Group:
                backgroundRes = R.drawable.mypattern_bg_purple;
                textColorRes = R.color.color_8C7BF6;
                lineRes = R.drawable.bg_corner4_stroke8c7bf6;
                break;
            case ImBark:
                backgroundRes = R.drawable.mypattern_bg_skyblue;
                textColorRes = R.color.color_56BDFF;
                lineRes = R.drawable.bg_corner4_stroke56bdff;
                break;
            case Intern:
                backgroundRes = R.drawable.mypattern_bg_green;
                textColorRes = R.color.color_35CEBB;
                lineRes = R.drawable.bg_corner4_stroke35cebb;
                if (!detailMode) {
                    UserInfoModel userInfo = UserInfoManager.INSTANCE.getUserInfo();
                    if (Intrinsics.areEqual(userInfo != null ? userInfo.isInOffice() : null, "1")) {
                        TextView transferView = (TextView) findViewCached(R.id.tvTransferPattern);
                        Intrinsics.checkExpressionValueIsNotNull(transferView, "tvTransferPattern");
                        transferView.setVisibility(View.VISIBLE);
                        ((TextView) findViewCached(R.id.tvTransferPattern)).setBackgroundResource(R.drawable.sel_transfer_mode_intern_btn);
                    }
                }
                break;
            default:
                break;
        }
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        // The three style values chosen above are applied together to the page background, the
        // mode label and the divider.
        view.setBackgroundResource(backgroundRes);
        ((TextView) findViewCached(R.id.tvPattern)).setTextColor(getResources().getColor(textColorRes));
        findViewCached(R.id.patternLineView).setBackgroundResource(lineRes);
        PatternAdapter patternAdapter = this.adapter;
        if (patternAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        PatternModel patternModel5 = this.pattern;
        ArrayList<PatternContentModel> content;
        if (patternModel5 == null || (content = patternModel5.getContent()) == null) {
            content = new ArrayList<>();
        }
        // A missing content list becomes an empty list, so the adapter is never given null.
        patternAdapter.setContentList(content);
        PatternAdapter patternAdapter2 = this.adapter;
        if (patternAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        PatternModel patternModel6 = this.pattern;
        PatternType adapterType;
        if (patternModel6 == null || (adapterType = patternModel6.getMode_type()) == null) {
            adapterType = PatternType.Free;
        }
        patternAdapter2.setPatternType(adapterType);
        PatternAdapter patternAdapter3 = this.adapter;
        if (patternAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        // A full refresh, because both the list and the pattern type may have changed.
        patternAdapter3.notifyDataSetChanged();
    }

    /**
     * Loads the user's own pattern with default parameters; the result goes to PatternCallback.
     */
    private final void requestPattern() {
        showLoading();
        RequestManager2.Companion.findHolder(this).execute(new PatternTask.Parameters(), PatternTask.class, new PatternCallback());
    }

    private final void requestPatternDetail() {
        showLoading();
        // Sends the type's value, or null when no type is set, together with patternId; the result
        // goes to PatternDetailCallback.
        RequestManager2.Companion.findHolder(this).execute(new PatternDetailTask.Parameters(patternType == null ? null : patternType.getValue(), patternId), PatternDetailTask.class, new PatternDetailCallback());
    }

    /**
     * Used as the title bar's left click action; it returns Unit to satisfy Function0.
     */
    public class FinishActivityAction extends Lambda implements Function0 {
        public FinishActivityAction() {
            super(0);
        }

        @Override
        public Object invoke() {
            finishActivity();
            return Unit.INSTANCE;
        }

        /**
         * Does nothing when the fragment is no longer attached to an activity.
         */
        public final void finishActivity() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private final class PatternCallback extends Lambda implements Function1 {
        PatternCallback() {
            super(1);
        }

        public final void onResult(PatternTask task) {
            Intrinsics.checkParameterIsNotNull(task, "task");
            hideLoading();
            BaseResponseModel<PatternModel> response = task.getResponse();
            // errNo 0 means success; the data may still be null, and updateStatusBarVisibility
            // then shows the error view.
            if (response != null && response.getErrNo() == 0) {
                BaseResponseModel<PatternModel> response1 = task.getResponse();
                pattern = response1 != null ? response1.getData() : null;
                updateStatusBarVisibility();
            } else {
                BaseResponseModel<PatternModel> response1 = task.getResponse();
                String errMsg;
                // On failure the previous pattern is kept, and the toast shows the server message,
                // or a fixed network-failure text when there is no response or message.
                if (response1 == null || (errMsg = response1.getErrMsg()) == null) {
                    errMsg = "网络请求失败";
                }
                ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), errMsg, 0, 4, null);
            }
        }

        @Override
        public Object invoke(Object o) {
            onResult((PatternTask) o);
            return Unit.INSTANCE;
        }
    }

    private final class PatternDetailCallback extends Lambda implements Function1 {
        PatternDetailCallback() {
            super(1);
        }

        /**
         * Handles the detail response exactly as PatternCallback handles the list response:
         * loading is hidden, then the page is updated on success or a toast is shown on failure.
         */
        public final void onResult(PatternDetailTask task) {
            Intrinsics.checkParameterIsNotNull(task, "task");
            hideLoading();
            BaseResponseModel<PatternModel> response = task.getResponse();
            if (response != null && response.getErrNo() == 0) {
                BaseResponseModel<PatternModel> response1 = task.getResponse();
                pattern = response1 != null ? response1.getData() : null;
                updateStatusBarVisibility();
            } else {
                BaseResponseModel<PatternModel> response1 = task.getResponse();
                String errMsg;
                if (response1 == null || (errMsg = response1.getErrMsg()) == null) {
                    errMsg = "网络请求失败";
                }
                ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), errMsg, 0, 4, null);
            }
        }

        @Override
        public Object invoke(Object o) {
            // The task passed in must be a PatternDetailTask, or the cast fails.
            onResult((PatternDetailTask) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Factory and accessors for the static fields shared by all PatternFragment instances.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the arguments in the shared static fields and also in the fragment arguments,
         * which the fragment copies back into the static fields when it is shown.
         */
        public final PatternFragment create(PatternType patternType, boolean detailMode, String patternId) {
            // The static fields are set at once, so they hold these values even before the
            // fragment's view exists.
            setPatternType(patternType);
            setDetailMode(detailMode);
            setPatternId(patternId);
            PatternFragment fragment = new PatternFragment();
            Bundle args = new Bundle();
            args.putSerializable("patternType", patternType);
            args.putBoolean("detailMode", detailMode);
            args.putString("patternId", patternId);
            fragment.setArguments(args);
            return fragment;
        }

        public final void setPatternType(PatternType patternType) {
            PatternFragment.patternType = patternType;
        }

        /**
         * Read by the transfer button's click listener when it launches PatternListActivity.
         */
        public final boolean isDetailMode() {
            return PatternFragment.detailMode;
        }

        public final void setDetailMode(boolean detailMode) {
            PatternFragment.detailMode = detailMode;
        }

        public final String getPatternId() {
            return PatternFragment.patternId;
        }

        public final void setPatternId(String patternId) {
            PatternFragment.patternId = patternId;
        }
    }
}
