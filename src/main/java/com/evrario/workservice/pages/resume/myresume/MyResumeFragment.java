/*
 * Shows the user's resume as one scrolling page of sections (basic info, job intent, education,
 * work experience and detail), and tapping a section opens its edit fragment. onCreate reads the
 * page mode and job id from the arguments. onViewCreated wires the listeners and hides the
 * content, and each onVisible fetches the resume. The fetch result unhides the content, and
 * renderResume binds every section from the shared resumeModel field. The mode sets the bottom
 * button's label and action: Normal opens a Review copy, Complete goes back, ReviewAndApply
 * submits an application for jobId, and Review hides the button.
 */
package com.evrario.workservice.pages.resume.myresume;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.util.ScreenUtil;
import com.google.gson.Gson;
import com.evrario.network.RequestManager2;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseFragment;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.ResumeModel;
import com.evrario.workservice.model.ResumeWorkExperienceModel;
import com.evrario.workservice.network.task.ApplyJobTask;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.GetResumeTask;
import com.evrario.workservice.pages.resume.myresume.view.ResumeBasicInfoView;
import com.evrario.workservice.pages.resume.myresume.view.ResumeDetailInfoView;
import com.evrario.workservice.pages.resume.myresume.view.ResumeEducationInfoView;
import com.evrario.workservice.pages.resume.myresume.view.ResumeJobIntentView;
import com.evrario.workservice.pages.resume.myresume.view.ResumeWorkExperienceView;
import com.evrario.workservice.pages.resume.writeresume.EditEducationFragment;
import com.evrario.workservice.pages.resume.writeresume.EditJobIntentFragment;
import com.evrario.workservice.pages.resume.writeresume.EditWorkExperienceFragment;
import com.evrario.workservice.pages.resume.writeresume.ResumeBasicInfoFragment;
import com.evrario.workservice.pages.resume.writeresume.ResumeDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class MyResumeFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Maps view ids to views found under the current root view; onDestroyView clears it, so a
     * recreated view hierarchy never gets views from an older one.
     */
    private HashMap viewCache;
    /**
     * Last resume fetched by loadResume; it is null until the first successful response, and each
     * section binding and editor launch accepts that null.
     */
    private ResumeModel resumeModel;
    // Scroll distance after which the title bar becomes fully opaque
    private float scrollThreshold;
    /**
     * Never null after onCreate, which falls back to Normal when the argument is absent.
     */
    private PageType pageType;
    /**
     * An empty string rather than null when no job id was passed; applyJob returns early in that
     * case.
     */
    private String jobId;

    /**
     * Holds the factory; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the mode as a Serializable under "PageType" and the job id under "job_id", the
         * same keys onCreate reads back; a null job_id becomes an empty string in onCreate.
         */
        public final MyResumeFragment newInstance(PageType pageType, String job_id) {
            MyResumeFragment fragment = new MyResumeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PageType", (Serializable) pageType);
            bundle.putString("job_id", job_id);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Static shortcut, so Java callers need not go through the Companion field.
     */
    public static MyResumeFragment newInstance(PageType pageType, String job_id) {
        return Companion.newInstance(pageType, job_id);
    }

    /**
     * Called by the work experience list with the tapped entry, and opens the work editor in Edit
     * mode.
     */
    private final class WorkExperienceItemClick extends Lambda implements Function1 {
        WorkExperienceItemClick() {
            super(1);
        }

        @Override
        public Object invoke(Object item) {
            this.onItemClick((ResumeWorkExperienceModel) item);
            return Unit.INSTANCE;
        }

        /**
         * Sends the whole work list as JSON, or an empty JSON array when the resume or its list is
         * null, together with the tapped entry and the full model.
         */
        public final void onItemClick(ResumeWorkExperienceModel it) {
            Gson gson = new Gson();
            ResumeModel model = resumeModel;
            ArrayList<ResumeWorkExperienceModel> work;
            if (model == null || (work = model.getWork()) == null) {
                work = new ArrayList<>();
            }
            String listJson = gson.toJson(work);
            replaceFragment(EditWorkExperienceFragment.Companion.newInstance(listJson, it, resumeModel, EditWorkExperienceFragment.PageType.Edit));
        }
    }

    /**
     * Given to the basic info section only in ReviewAndApply mode.
     */
    private final class CompleteCallback extends Lambda implements Function0 {
        CompleteCallback() {
            super(0);
        }

        @Override
        public Object invoke() {
            onComplete();
            return Unit.INSTANCE;
        }

        /**
         * Replaces this page with a new instance in Complete mode that keeps the same job id.
         */
        public final void onComplete() {
            replaceFragment(Companion.newInstance(PageType.Complete, jobId));
        }
    }

    /**
     * Serializable so it can travel in the argument Bundle; onCreate uses Normal when none is
     * given.
     */
    public enum PageType implements Serializable {
        Normal,
        Complete,
        Review,
        ReviewAndApply;
    }

    /**
     * Checks the cache first and only searches the root view on a miss; returns null while no view
     * exists. A null search result is also stored, but get then returns null, so that id is
     * searched again on the next call.
     */
    @Override
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Switches the whole content column between GONE and VISIBLE; used to keep it hidden until the
     * first load answers.
     */
    private final void setContentHidden(boolean hidden) {
        LinearLayout contentLayout = (LinearLayout) this.findViewCached(R.id.resumeContentLl);
        int visibility;
        if (hidden) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        contentLayout.setVisibility(visibility);
    }

    /**
     * Both Review and ReviewAndApply count as read-only previews, and this flag is passed to every
     * section when binding.
     */
    private final boolean isReviewMode() {
        return this.pageType == PageType.Review || this.pageType == PageType.ReviewAndApply;
    }

    /**
     * Must run after the view exists, because every lookup goes through findViewCached.
     */
    private final void setupViews() {
        View statusBarStub = this.findViewCached(R.id.viewStatusBarStub);
        statusBarStub.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this.getSupportActivity());
        ((TextView) this.findViewCached(R.id.resumeTitleTv)).post(new Runnable() {
            @Override
            public final void run() {
                TextView titleView = (TextView) MyResumeFragment.this.findViewCached(R.id.resumeTitleTv);
                int titleBottom = titleView.getBottom() - ViewUtilsKt.dpToPx(16.0F);
                RelativeLayout titleLayout = (RelativeLayout) MyResumeFragment.this.findViewCached(R.id.titleRl);
                // Posted so that it runs after layout, when getBottom and getTop hold real
                // positions; until then scrollThreshold stays 0. Example at 3x density: a title
                // bottom of 300, minus 48 for 16dp, minus a bar top of 0, minus about 67 for
                // 22.5dp gives a threshold of about 185 pixels.
                MyResumeFragment.this.scrollThreshold = titleBottom - titleLayout.getTop() - ViewUtilsKt.dpToPx(22.5F);
            }
        });
        // Wired before the mode switch, so scrolling updates the title bar in every mode.
        this.setupScrollListener();
        PageType type = this.pageType;
        if (type != null) {
            // Only Review hides the bottom bar; the other modes show it with their own label, and
            // the click listener below picks the matching action.
            switch (type) {
                case Normal: {
                    ConstraintLayout bottomView = (ConstraintLayout) this.findViewCached(R.id.bottomView);
                    bottomView.setVisibility(View.VISIBLE);
                    TextView bottomBtn = (TextView) this.findViewCached(R.id.bottomBtn);
                    bottomBtn.setText("预览简历");
                    break;
                }
                case Complete: {
                    ConstraintLayout bottomView = (ConstraintLayout) this.findViewCached(R.id.bottomView);
                    bottomView.setVisibility(View.VISIBLE);
                    TextView bottomBtn = (TextView) this.findViewCached(R.id.bottomBtn);
                    bottomBtn.setText("完成");
                    break;
                }
                case Review: {
                    ConstraintLayout bottomView = (ConstraintLayout) this.findViewCached(R.id.bottomView);
                    bottomView.setVisibility(View.GONE);
                    break;
                }
                case ReviewAndApply: {
                    ConstraintLayout bottomView = (ConstraintLayout) this.findViewCached(R.id.bottomView);
                    bottomView.setVisibility(View.VISIBLE);
                    TextView bottomBtn = (TextView) this.findViewCached(R.id.bottomBtn);
                    bottomBtn.setText("确认投递");
                    break;
                }
                default:
                    break;
            }
        }

        ((ImageView) this.findViewCached(R.id.backIv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The back arrow acts like the system back key.
                MyResumeFragment.this.getSupportActivity().onBackPressed();
            }
        });
        ((ResumeBasicInfoView) this.findViewCached(R.id.basicInfoView)).setItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each section tap opens its editor with the current model, which may still be
                // null before the first load.
                MyResumeFragment.this.replaceFragment(ResumeBasicInfoFragment.Factory.newInstance(resumeModel));
            }
        });
        ((ResumeJobIntentView) this.findViewCached(R.id.jobIntentView)).setItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MyResumeFragment.this.replaceFragment(EditJobIntentFragment.Factory.newInstance(resumeModel));
            }
        });
        ((ResumeEducationInfoView) this.findViewCached(R.id.educationInfoView)).setItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MyResumeFragment.this.replaceFragment(EditEducationFragment.Factory.newInstance(resumeModel));
            }
        });
        ((ResumeWorkExperienceView) this.findViewCached(R.id.workExperienceView)).setAddItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Add mode sends the same JSON list as the edit path but no selected entry.
                Gson gson = new Gson();
                ResumeModel model = resumeModel;
                ArrayList<ResumeWorkExperienceModel> work;
                if (model == null || (work = model.getWork()) == null) {
                    work = new ArrayList<>();
                }
                String listJson = gson.toJson(work);
                MyResumeFragment.this.replaceFragment(EditWorkExperienceFragment.Companion.newInstance(listJson, null, resumeModel, EditWorkExperienceFragment.PageType.Add));
            }
        });
        ((ResumeWorkExperienceView) this.findViewCached(R.id.workExperienceView)).setItemClick(new WorkExperienceItemClick());
        ((ResumeDetailInfoView) this.findViewCached(R.id.detailInfoView)).setItemClick(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MyResumeFragment.this.replaceFragment(ResumeDetailFragment.Factory.newInstance(resumeModel));
            }
        });
        ((TextView) this.findViewCached(R.id.bottomBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Review has no case here because its bar is hidden.
                PageType type = pageType;
                if (type != null) {
                    switch (type) {
                        case Normal:
                            // Opens a read-only preview with no job id, which its onCreate turns
                            // into an empty string.
                            MyResumeFragment.this.replaceFragment(Companion.newInstance(PageType.Review, null));
                            break;
                        case Complete:
                            MyResumeFragment.this.getSupportActivity().onBackPressed();
                            break;
                        case ReviewAndApply:
                            MyResumeFragment.this.applyJob();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Fades the title bar according to how far the scroll position is past scrollThreshold.
     */
    private final void setupScrollListener() {
        ((MyResumeScrollView) this.findViewCached(R.id.myResumeScrollView)).setOnScrollListener((MyResumeScrollView.OnScrollListener) (new MyResumeScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                float threshold = scrollThreshold;
                // Math.abs keeps overscroll (a negative scrollY) positive. Example: a threshold of
                // 200 with scrollY 100 gives 0.5, so both titles sit at half alpha; scrollY 300
                // gives 1.5, which is clamped to 1. Before the posted measurement the threshold is
                // 0, so any positive scroll gives infinity, which also clamps to 1.
                float progress = Math.abs((scrollY + 0.0F) / threshold);
                if (progress > 1.0F) {
                    progress = 1.0F;
                }

                // Title bar is opaque only once scrolled fully past the threshold
                RelativeLayout titleLayout;
                int colorRes;
                // Both comparisons are also false for NaN, so 0 divided by 0 (no scroll before the
                // threshold is measured) picks the solid color as well.
                if (((1.0F) > progress) == false && !((1.0F) < progress)) {
                    titleLayout = (RelativeLayout) MyResumeFragment.this.findViewCached(R.id.titleRl);
                    colorRes = R.color.color_557BFF;
                } else {
                    titleLayout = (RelativeLayout) MyResumeFragment.this.findViewCached(R.id.titleRl);
                    colorRes = R.color.transparent;
                }

                titleLayout.setBackgroundColor(ViewUtilsKt.getColor3(colorRes));
                // The status bar stub gets the same color, so the bar and the area above it change
                // together.
                MyResumeFragment.this.findViewCached(R.id.viewStatusBarStub).setBackgroundColor(ViewUtilsKt.getColor3(colorRes));
                TextView centerTitle = (TextView) MyResumeFragment.this.findViewCached(R.id.titleViewCenterTv);
                // The two titles cross-fade: the centered bar title fades in as the large resume
                // title fades out.
                centerTitle.setAlpha(progress);
                TextView resumeTitle = (TextView) MyResumeFragment.this.findViewCached(R.id.resumeTitleTv);
                resumeTitle.setAlpha(1.0F - progress);
            }
        }));
    }

    /**
     * Pushes each part of resumeModel into its section view, and every call accepts a null model
     * or a null part. Only ReviewAndApply gives the basic info view a true flag and the completion
     * callback; other modes get false and a no-op action.
     */
    private final void renderResume() {
        if (this.pageType == PageType.ReviewAndApply) {
            ResumeBasicInfoView basicInfoView = (ResumeBasicInfoView) this.findViewCached(R.id.basicInfoView);
            ResumeModel model = this.resumeModel;
            basicInfoView.bind(model != null ? model.getBasic() : null, this.isReviewMode(), true, new CompleteCallback());
        } else {
            ResumeBasicInfoView basicInfoView = (ResumeBasicInfoView) this.findViewCached(R.id.basicInfoView);
            ResumeModel model = this.resumeModel;
            basicInfoView.bind(model != null ? model.getBasic() : null, this.isReviewMode(), false, NoopAction.instance);
        }

        ResumeJobIntentView jobIntentView = (ResumeJobIntentView) this.findViewCached(R.id.jobIntentView);
        ResumeModel jobModel = this.resumeModel;
        jobIntentView.bind(jobModel != null ? jobModel.getJobChoice() : null, this.isReviewMode());
        ResumeEducationInfoView educationInfoView = (ResumeEducationInfoView) this.findViewCached(R.id.educationInfoView);
        ResumeModel educationModel = this.resumeModel;
        educationInfoView.bindModel(educationModel != null ? educationModel.getEducation() : null, this.isReviewMode());
        ResumeWorkExperienceView workExperienceView = (ResumeWorkExperienceView) this.findViewCached(R.id.workExperienceView);
        ResumeModel workModel = this.resumeModel;
        workExperienceView.bindList(workModel != null ? workModel.getWork() : null, this.isReviewMode());
        ResumeDetailInfoView detailInfoView = (ResumeDetailInfoView) this.findViewCached(R.id.detailInfoView);
        ResumeModel detailModel = this.resumeModel;
        detailInfoView.bindModel(detailModel != null ? detailModel.getDetail() : null, this.isReviewMode());
        TextView bottomBtn = (TextView) this.findViewCached(R.id.bottomBtn);
        // Enabled once any of basic info, job intent or work experience exists
        boolean enabled;
        ResumeModel basicModel = this.resumeModel;
        if ((basicModel != null ? basicModel.getBasic() : null) == null) {
            ResumeModel choiceModel = this.resumeModel;
            if ((choiceModel != null ? choiceModel.getJobChoice() : null) == null) {
                ResumeModel experienceModel = this.resumeModel;
                enabled = (experienceModel != null ? experienceModel.getWork() : null) != null;
            } else {
                enabled = true;
            }
        } else {
            enabled = true;
        }

        bottomBtn.setEnabled(enabled);
        // setBottomLineVisible(true) hides the line: each section draws its bottom divider only
        // while the section below it is VISIBLE. This covers education → work, work → detail,
        // and job intent → education.
        educationInfoView.setBottomLineVisible(workExperienceView.getVisibility() != 0);
        workExperienceView.setBottomLineVisible(detailInfoView.getVisibility() != 0);
        jobIntentView.setBottomLineVisible(educationInfoView.getVisibility() != 0);
        // These visibility reads must come after the bind calls above, so they see what the
        // binding left; a value of 0 is View.VISIBLE.
        boolean jobIntentVisible = jobIntentView.getVisibility() == 0;
        // In review modes the basic info divider is always hidden, whatever the job intent
        // visibility.
        boolean nextSectionVisible = this.isReviewMode() ? false : jobIntentVisible;
        ((ResumeBasicInfoView) this.findViewCached(R.id.basicInfoView)).setBottomLineVisible(!nextSectionVisible);
        ((ResumeDetailInfoView) this.findViewCached(R.id.detailInfoView)).post(new Runnable() {
            @Override
            public final void run() {
                // Posted so the measurement happens after layout, and it only acts while the
                // detail section is visible.
                ResumeDetailInfoView detailView = (ResumeDetailInfoView) MyResumeFragment.this.findViewCached(R.id.detailInfoView);
                if (detailView.getVisibility() == 0) {
                    int[] location = new int[]{0, 0};
                    ((ResumeDetailInfoView) MyResumeFragment.this.findViewCached(R.id.detailInfoView)).getLocationOnScreen(location);
                    int top = location[1];
                    ResumeDetailInfoView measuredView = (ResumeDetailInfoView) MyResumeFragment.this.findViewCached(R.id.detailInfoView);
                    int detailBottom = top + measuredView.getHeight();
                    // Fill the screen space left below the detail section with bottom padding
                    int bottomPadding = ScreenUtil.getScreenHeight(MyResumeFragment.this.getContext()) - detailBottom - ViewUtilsKt.dpToPx(65.0F) - ViewUtilsKt.dpToPx(30.0F);
                    // Example with a 1920 px screen at 3x density and the detail bottom at 1500:
                    // 1920 − 1500 − 195 − 90 = 135 px of padding. A resume taller than the screen
                    // gives a negative value, which is clamped to 0.
                    if (bottomPadding < 0) {
                        bottomPadding = 0;
                    }

                    LinearLayout contentLayout = (LinearLayout) MyResumeFragment.this.findViewCached(R.id.resumeContentLl);
                    LinearLayout leftLayout = (LinearLayout) MyResumeFragment.this.findViewCached(R.id.resumeContentLl);
                    int paddingLeft = leftLayout.getPaddingLeft();
                    LinearLayout topLayout = (LinearLayout) MyResumeFragment.this.findViewCached(R.id.resumeContentLl);
                    int paddingTop = topLayout.getPaddingTop();
                    LinearLayout rightLayout = (LinearLayout) MyResumeFragment.this.findViewCached(R.id.resumeContentLl);
                    // Only the bottom padding changes; left, top and right are read back from the
                    // same layout and kept.
                    contentLayout.setPadding(paddingLeft, paddingTop, rightLayout.getPaddingRight(), bottomPadding);
                }
            }
        });
    }

    /**
     * Shows the loader and requests the resume for jobId, which is empty when none was given; the
     * callback passes the finished task to handleResult.
     */
    private final void loadResume() {
        this.showLoading();
        GetResumeTask.Parameters params = new GetResumeTask.Parameters(this.jobId);
        RequestManager2.INSTANCE.findHolder(this).execute(params, GetResumeTask.class, new Function1() {
            @Override
            public Object invoke(Object result) {
                this.handleResult((GetResumeTask) result);
                return Unit.INSTANCE;
            }

            public final void handleResult(GetResumeTask task) {
                // The content is unhidden on both success and failure. After a failure,
                // resumeModel stays unchanged and renderResume is not called, so the sections keep
                // what they showed before.
                MyResumeFragment.this.setContentHidden(false);
                MyResumeFragment.this.hideLoading();
                BaseResponseModel response = task.getResponse();
                // An errNo of 0 means success; the data is then cast to ResumeModel and replaces
                // the stored model before rendering.
                if (response != null && response.getErrNo() == 0) {
                    BaseResponseModel dataResponse = task.getResponse();
                    MyResumeFragment.this.resumeModel = dataResponse != null ? (ResumeModel) dataResponse.getData() : null;
                    MyResumeFragment.this.renderResume();
                } else {
                    ToastUtils toastUtils = ToastUtils.INSTANCE;
                    DialogConfig config = new DefaultDialogConfig();
                    BaseResponseModel failedResponse = task.getResponse();
                    String errMsg;
                    if (failedResponse != null) {
                        errMsg = failedResponse.getErrMsg();
                    } else {
                        errMsg = null;
                    }

                    // Falls back to a fixed network-failure message when there is no response or
                    // no message.
                    if (errMsg == null) {
                        errMsg = "网络请求失败";
                    }

                    ToastUtils.showToast$default(toastUtils, config, errMsg, 0, 4, null);
                }
            }
        });
    }

    /**
     * Only reachable from the ReviewAndApply bottom button; it does nothing without a job id.
     */
    private final void applyJob() {
        CharSequence id = this.jobId;
        if (id == null || id.length() == 0) {
            return;
        }

        this.showLoading();
        ApplyJobTask.Params params = new ApplyJobTask.Params(this.jobId);
        RequestManager2.INSTANCE.findHolder(this).execute(params, ApplyJobTask.class, new Function1() {
            @Override
            public Object invoke(Object result) {
                this.handleResult((ApplyJobTask) result);
                return Unit.INSTANCE;
            }

            public final void handleResult(ApplyJobTask task) {
                // On success it shows a confirmation toast, posts event type 102 through
                // EventBusHelper and leaves the page. On failure it only shows a toast and keeps
                // the user on this page.
                MyResumeFragment.this.hideLoading();
                BaseResponseModel response = task.getResponse();
                if (response != null && response.getErrNo() == 0) {
                    ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), "报名已提交，请耐心等待报名结果", 0, 4, null);
                    EventBusHelper.INSTANCE.postType(102);
                    MyResumeFragment.this.getSupportActivity().onBackPressed();
                } else {
                    ToastUtils toastUtils = ToastUtils.INSTANCE;
                    DialogConfig config = new DefaultDialogConfig();
                    BaseResponseModel failedResponse = task.getResponse();
                    String errMsg;
                    if (failedResponse != null) {
                        errMsg = failedResponse.getErrMsg();
                    } else {
                        errMsg = null;
                    }

                    if (errMsg == null) {
                        errMsg = "网络请求失败";
                    }

                    ToastUtils.showToast$default(toastUtils, config, errMsg, 0, 4, null);
                }
            }
        });
    }

    /**
     * Reloads every time the page becomes visible, not only once, and each result re-renders all
     * sections.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        this.loadResume();
    }

    /**
     * When getTopFragment returns something, calls navigateBack and reports the key as handled;
     * otherwise the base class decides.
     */
    @Override
    public boolean onBackPressed() {
        boolean handled;
        if (this.getTopFragment() == null) {
            handled = super.onBackPressed();
        } else {
            this.navigateBack();
            handled = true;
        }

        return handled;
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Missing or null arguments fall back to Normal mode and an empty job id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        PageType type = (PageType) (arguments != null ? arguments.getSerializable("PageType") : null);
        this.pageType = type == null ? PageType.Normal : type;
        Bundle jobArguments = this.getArguments();
        String id;
        if (jobArguments == null || (id = jobArguments.getString("job_id")) == null) {
            id = "";
        }
        this.jobId = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_resume, container, false);
    }

    /**
     * Drops the cached views along with the view hierarchy, so findViewCached never returns views
     * from a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Listeners are wired first, then the content is hidden until loadResume answers from
     * onVisible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupViews();
        this.setContentHidden(true);
    }

    public MyResumeFragment() {
    }

}
