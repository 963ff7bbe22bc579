/*
 * Shows a resume's basic details either as a clickable row or as a read-only review card,
 * depending on the review flag passed to bind. The constructor inflates layout_resume_basic_info
 * into this view, so every findCachedView lookup relies on that layout's ids. bind first chooses
 * between the add placeholder and the filled display, then sets text sizes through
 * bindFieldVisibility. It fills text through the ResumeViewExtensionsKt helpers, using
 * descriptions from CacheManager's home option. Finally it derives the detail block and both
 * divider nodes from which fields ended up visible. Row clicks go to itemClick, and the edit label
 * runs bind's callback.
 */
package com.evrario.workservice.pages.resume.myresume.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.c.util.ScreenUtil;
import com.evrario.workservice.R;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.media.CacheManager;
import com.evrario.workservice.model.Gender;
import com.evrario.workservice.model.ResumeBasicInfoModel;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class ResumeBasicInfoView extends ConstraintLayout {

    /**
     * The listener from bindItemClick reads this at click time, so it can be set or replaced after
     * construction; a null value means row clicks do nothing.
     */
    private OnClickListener itemClick;

    public final OnClickListener getItemClick() {
        return this.itemClick;
    }

    public final void setItemClick(OnClickListener value) {
        this.itemClick = value;
    }

    private void bindItemClick() {
        // Registered once, from the constructor. When bind disables the view for review, Android
        // no longer performs this click on touch.
        setOnClickListener(new OnClickListener() {
            public final void onClick(View it) {
                if (getItemClick() != null) {
                    getItemClick().onClick(it);
                }
            }
        });
    }

    /**
     * Sets text sizes only. Outside review, the name gets the title size and work years,
     * education, age and gender get the caption size. In review, the name gets the large size and
     * those four get the small size. The phone text is small in both modes.
     */
    private void bindFieldVisibility(boolean review) {
        if (!review) {
            TextView nameTv = (TextView) findCachedView(R.id.nameTv);
            Intrinsics.checkExpressionValueIsNotNull(nameTv, "nameTv");
            ResumeViewExtensionsKt.setTitleTextSize(nameTv);
            TextView phoneTv = (TextView) findCachedView(R.id.phoneTv);
            Intrinsics.checkExpressionValueIsNotNull(phoneTv, "phoneTv");
            ResumeViewExtensionsKt.setSmallTextSize(phoneTv);
            TextView workYearsTv = (TextView) findCachedView(R.id.workYearsTv);
            Intrinsics.checkExpressionValueIsNotNull(workYearsTv, "workYearsTv");
            ResumeViewExtensionsKt.setCaptionTextSize(workYearsTv);
            TextView educationTv = (TextView) findCachedView(R.id.educationTv);
            Intrinsics.checkExpressionValueIsNotNull(educationTv, "educationTv");
            ResumeViewExtensionsKt.setCaptionTextSize(educationTv);
            TextView ageTv = (TextView) findCachedView(R.id.ageTv);
            Intrinsics.checkExpressionValueIsNotNull(ageTv, "ageTv");
            ResumeViewExtensionsKt.setCaptionTextSize(ageTv);
            TextView genderTv = (TextView) findCachedView(R.id.genderTv);
            Intrinsics.checkExpressionValueIsNotNull(genderTv, "genderTv");
            ResumeViewExtensionsKt.setCaptionTextSize(genderTv);
        } else {
            TextView nameTv = (TextView) findCachedView(R.id.nameTv);
            Intrinsics.checkExpressionValueIsNotNull(nameTv, "nameTv");
            ResumeViewExtensionsKt.setLargeTextSize(nameTv);
            TextView phoneTv = (TextView) findCachedView(R.id.phoneTv);
            Intrinsics.checkExpressionValueIsNotNull(phoneTv, "phoneTv");
            ResumeViewExtensionsKt.setSmallTextSize(phoneTv);
            TextView workYearsTv = (TextView) findCachedView(R.id.workYearsTv);
            Intrinsics.checkExpressionValueIsNotNull(workYearsTv, "workYearsTv");
            ResumeViewExtensionsKt.setSmallTextSize(workYearsTv);
            TextView educationTv = (TextView) findCachedView(R.id.educationTv);
            Intrinsics.checkExpressionValueIsNotNull(educationTv, "educationTv");
            ResumeViewExtensionsKt.setSmallTextSize(educationTv);
            TextView ageTv = (TextView) findCachedView(R.id.ageTv);
            Intrinsics.checkExpressionValueIsNotNull(ageTv, "ageTv");
            ResumeViewExtensionsKt.setSmallTextSize(ageTv);
            TextView genderTv = (TextView) findCachedView(R.id.genderTv);
            Intrinsics.checkExpressionValueIsNotNull(genderTv, "genderTv");
            ResumeViewExtensionsKt.setSmallTextSize(genderTv);
        }
    }

    /**
     * A null or isNull() model shows the add placeholder. In review mode it then falls through to
     * hide the whole view, so an empty resume appears as an add prompt when editing but not at all
     * when reviewing. For example, bind(null, true, false, cb) ends at setVisibility(GONE), while
     * bind(null, false, false, cb) returns with addInfoCl visible.
     */
    public final void bind(@Nullable ResumeBasicInfoModel model, boolean review, boolean isBottom, @NotNull final Function0<Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        if (model == null) {
            // Enabled so that a tap on the add placeholder reaches itemClick.
            setEnabled(true);
            ConstraintLayout addInfoCl = (ConstraintLayout) findCachedView(R.id.addInfoCl);
            Intrinsics.checkExpressionValueIsNotNull(addInfoCl, "addInfoCl");
            addInfoCl.setVisibility(View.VISIBLE);
            ConstraintLayout displayInfoCl = (ConstraintLayout) findCachedView(R.id.displayInfoCl);
            Intrinsics.checkExpressionValueIsNotNull(displayInfoCl, "displayInfoCl");
            displayInfoCl.setVisibility(View.GONE);
            if (!review) return;
        } else if (model.isNull()) {
            setEnabled(true);
            ConstraintLayout addInfoCl = (ConstraintLayout) findCachedView(R.id.addInfoCl);
            Intrinsics.checkExpressionValueIsNotNull(addInfoCl, "addInfoCl");
            addInfoCl.setVisibility(View.VISIBLE);
            ConstraintLayout displayInfoCl = (ConstraintLayout) findCachedView(R.id.displayInfoCl);
            Intrinsics.checkExpressionValueIsNotNull(displayInfoCl, "displayInfoCl");
            displayInfoCl.setVisibility(View.GONE);
            if (!review) return;
        } else {
            // The edit label shows only when isBottom is true, while the photo later needs
            // isBottom to be false. In review the two therefore never appear together.
            if (isBottom) {
                TextView tvEdit = (TextView) findCachedView(R.id.tvEdit);
                Intrinsics.checkExpressionValueIsNotNull(tvEdit, "tvEdit");
                tvEdit.setVisibility(View.VISIBLE);
            } else {
                TextView tvEdit = (TextView) findCachedView(R.id.tvEdit);
                Intrinsics.checkExpressionValueIsNotNull(tvEdit, "tvEdit");
                tvEdit.setVisibility(View.GONE);
            }
            ((TextView) findCachedView(R.id.tvEdit)).setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    if (callback == null) return;
                    callback.invoke();
                }
            });
            // An earlier bind with an empty model in review mode may have hidden the whole view,
            // so it is shown again before its fields are filled.
            setVisibility(View.VISIBLE);
            bindFieldVisibility(review);
            ConstraintLayout addInfoCl = (ConstraintLayout) findCachedView(R.id.addInfoCl);
            Intrinsics.checkExpressionValueIsNotNull(addInfoCl, "addInfoCl");
            addInfoCl.setVisibility(View.GONE);
            ConstraintLayout displayInfoCl = (ConstraintLayout) findCachedView(R.id.displayInfoCl);
            Intrinsics.checkExpressionValueIsNotNull(displayInfoCl, "displayInfoCl");
            displayInfoCl.setVisibility(View.VISIBLE);
            View nameV = findCachedView(R.id.nameTv);
            TextView nameView = (TextView) nameV;
            Intrinsics.checkExpressionValueIsNotNull(nameView, "nameTv");
            // Name and phone are bound straight from the model; the other fields first go through
            // a description lookup or get a prefix or suffix.
            ResumeViewExtensionsKt.bindTextOrHide(nameView, model.getName());
            View phoneV = findCachedView(R.id.phoneTv);
            TextView phoneView = (TextView) phoneV;
            Intrinsics.checkExpressionValueIsNotNull(phoneView, "phoneTv");
            ResumeViewExtensionsKt.bindTextOrHide(phoneView, model.getPhone());
            View workYearsV = findCachedView(R.id.workYearsTv);
            TextView workYearsView = (TextView) workYearsV;
            Intrinsics.checkExpressionValueIsNotNull(workYearsView, "workYearsTv");
            // A missing work-years description is bound as empty text instead of null; education
            // below is handled the same way.
            String text = CacheManager.INSTANCE.getHomeOption().getworkYearsDesc(model.getWorkYears());
            if (text == null) {
                text = "";
            }
            ResumeViewExtensionsKt.bindTextOrHide(workYearsView, text);
            View educationV = findCachedView(R.id.educationTv);
            TextView educationView = (TextView) educationV;
            Intrinsics.checkExpressionValueIsNotNull(educationView, "educationTv");
            String text2 = CacheManager.INSTANCE.getHomeOption().getEducationDesc(model.getEducation());
            if (text2 == null) {
                text2 = "";
            }
            ResumeViewExtensionsKt.bindTextOrHide(educationView, text2);
            View ageV = findCachedView(R.id.ageTv);
            TextView ageView = (TextView) ageV;
            Intrinsics.checkExpressionValueIsNotNull(ageView, "ageTv");
            // The age is followed by one fixed character, and the length argument 1 equals that
            // character alone. A null age yields exactly that one-character string, while an age
            // of 25 yields three characters.
            ResumeViewExtensionsKt.bindTextIfValidLength(ageView, new StringBuilder().append(model.age() == null ? "" : model.age()).append((char) 23681).toString(), 1);
            if (review) {
                View nameV2 = findCachedView(R.id.nameTv);
                TextView nameView2 = (TextView) nameV2;
                Intrinsics.checkExpressionValueIsNotNull(nameView2, "nameTv");
                // The review card caps the name at the screen width minus 110 dp, and the row
                // layout below uses 100 dp instead.
                nameView2.setMaxWidth(ScreenUtil.getScreenWidth(getContext()) - ViewUtilsKt.dpToPx(110.0F));
                View genderV = findCachedView(R.id.genderTv);
                TextView genderView = (TextView) genderV;
                Intrinsics.checkExpressionValueIsNotNull(genderView, "genderTv");
                Gender gender = model.getGender();
                String text3 = "";
                // Female and Male each get a slash-prefixed label, and a null gender leaves the
                // text empty. Any other constant throws NoWhenBranchMatchedException.
                if (gender != null) {
                    switch (gender) {
                        case Female:
                            text3 = "/女";
                            break;
                        case Male:
                            text3 = "/男";
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                }
                genderView.setText(text3);
                // The photo shows only for the non-bottom variant and only when a photo is set.
                // Glide loads it with a 100-pixel corner radius into the same header view.
                if (model.getPhoto() != null && !isBottom) {
                    View header = findCachedView(R.id.headerImageView);
                    ImageView headerImageView1 = (ImageView) header;
                    Intrinsics.checkExpressionValueIsNotNull(headerImageView1, "headerImageView");
                    headerImageView1.setVisibility(View.VISIBLE);
                    Glide.with(ResumeBasicInfoView.this).load(model.getPhoto()).apply(RequestOptions.bitmapTransform((Transformation) new RoundedCorners(100))).into(((ImageView) findCachedView(R.id.headerImageView)));
                } else {
                    findCachedView(R.id.headerImageView).setVisibility(View.GONE);
                }
                // Review hides the inline phone, the arrow and the bottom line, and shows the
                // detail block, where the phone is repeated with a label.
                View phoneV2 = findCachedView(R.id.phoneTv);
                TextView phoneView2 = (TextView) phoneV2;
                Intrinsics.checkExpressionValueIsNotNull(phoneView2, "phoneTv");
                phoneView2.setVisibility(View.GONE);
                View rightArrow = findCachedView(R.id.rightArrowIv);
                ImageView rightArrowIv = (ImageView) rightArrow;
                Intrinsics.checkExpressionValueIsNotNull(rightArrowIv, "rightArrowIv");
                rightArrowIv.setVisibility(View.GONE);
                View reviewDetailLlV = findCachedView(R.id.reviewDetailLl);
                LinearLayout reviewDetailLl = (LinearLayout) reviewDetailLlV;
                Intrinsics.checkExpressionValueIsNotNull(reviewDetailLl, "reviewDetailLl");
                reviewDetailLl.setVisibility(View.VISIBLE);
                View bottomLine = findCachedView(R.id.bottomLine);
                Intrinsics.checkExpressionValueIsNotNull(bottomLine, "bottomLine");
                bottomLine.setVisibility(View.GONE);

                // The job search status line is bound and shown only when the home option has a
                // description for the model's status; otherwise its visibility stays as it was.
                if (CacheManager.INSTANCE.getHomeOption().getJobSearchStatusDesc(model.getJobSearchingStatus()) != null) {
                    View jobIntentionTvV = findCachedView(R.id.jobIntentionTV);
                    TextView jobIntentionTv = (TextView) jobIntentionTvV;
                    Intrinsics.checkExpressionValueIsNotNull(jobIntentionTv, "jobIntentionTV");
                    String jobSearchStatusDesc = CacheManager.INSTANCE.getHomeOption().getJobSearchStatusDesc(model.getJobSearchingStatus());
                    if (jobSearchStatusDesc == null) {
                        jobSearchStatusDesc = "";
                    }
                    ResumeViewExtensionsKt.bindTextOrHide(jobIntentionTv, jobSearchStatusDesc);
                    View jobIntentionTv2 = findCachedView(R.id.jobIntentionTV);
                    Intrinsics.checkExpressionValueIsNotNull(jobIntentionTv2, "jobIntentionTV");
                    jobIntentionTv2.setVisibility(View.VISIBLE);
                }

                View reviewPhoneTvV = findCachedView(R.id.reviewPhoneTv);
                TextView reviewPhoneTv = (TextView) reviewPhoneTvV;
                Intrinsics.checkExpressionValueIsNotNull(reviewPhoneTv, "reviewPhoneTv");
                // Each labelled line passes 5, which is the length of its label, so an empty value
                // yields a string exactly that long. An 11-digit phone number yields 16
                // characters.
                ResumeViewExtensionsKt.bindTextIfValidLength(reviewPhoneTv, new StringBuilder().append("手机号码：").append(model.getPhone() == null ? "" : model.getPhone()).toString(), 5);
                View reviewEmailTvV = findCachedView(R.id.reviewEmailTv);
                TextView reviewEmailTv = (TextView) reviewEmailTvV;
                Intrinsics.checkExpressionValueIsNotNull(reviewEmailTv, "reviewEmailTv");
                ResumeViewExtensionsKt.bindTextIfValidLength(reviewEmailTv, new StringBuilder().append("邮箱地址：").append(model.getMail() == null ? "" : model.getMail()).toString(), 5);
                View reviewIdCardTvV = findCachedView(R.id.reviewIdCardTv);
                TextView reviewIdCardTv = (TextView) reviewIdCardTvV;
                Intrinsics.checkExpressionValueIsNotNull(reviewIdCardTv, "reviewIdCardTv");
                ResumeViewExtensionsKt.bindTextIfValidLength(reviewIdCardTv, new StringBuilder().append("身份证号：").append(model.getIdCardNo() == null ? "" : model.getIdCardNo()).toString(), 5);

                // The WeChat and QQ lines are shown only for a non-null, non-empty value, which is
                // why their length argument is 0; otherwise their views are set to GONE.
                if (model.getWeChat() != null && !Intrinsics.areEqual(model.getWeChat(), "")) {
                    View reviewWeChatTv = findCachedView(R.id.reviewWeChatCardTv);
                    reviewWeChatTv.setVisibility(View.VISIBLE);
                    ResumeViewExtensionsKt.bindTextIfValidLength((TextView) findCachedView(R.id.reviewWeChatCardTv), "微信　　：" + model.getWeChat(), 0);
                } else {
                    findCachedView(R.id.reviewWeChatCardTv).setVisibility(View.GONE);
                }
                if (model.getQq() != null && !Intrinsics.areEqual(model.getQq(), "")) {
                    View reviewQQTv = findCachedView(R.id.reviewQQTv);
                    reviewQQTv.setVisibility(View.VISIBLE);
                    ResumeViewExtensionsKt.bindTextIfValidLength((TextView) findCachedView(R.id.reviewQQTv), "ＱＱ　　：" + model.getQq(), 0);
                } else {
                    findCachedView(R.id.reviewQQTv).setVisibility(View.GONE);
                }

                // Disabled in review so that the row's click listener is not performed; the row
                // branch below enables the view again.
                setEnabled(false);
            } else {
                // The row layout shows the phone, arrow and bottom line and hides the photo and
                // detail block, resetting what an earlier review bind changed on the same view.
                TextView nameView2 = (TextView) findCachedView(R.id.nameTv);
                nameView2.setMaxWidth(ScreenUtil.getScreenWidth(getContext()) - ViewUtilsKt.dpToPx(100.0F));
                TextView phoneView2 = (TextView) findCachedView(R.id.phoneTv);
                ResumeViewExtensionsKt.bindTextOrHide(phoneView2, model.getPhone());
                LinearLayout reviewDetailLl = (LinearLayout) findCachedView(R.id.reviewDetailLl);
                reviewDetailLl.setVisibility(View.GONE);
                ImageView rightArrowIv = (ImageView) findCachedView(R.id.rightArrowIv);
                rightArrowIv.setVisibility(View.VISIBLE);
                findCachedView(R.id.headerImageView).setVisibility(View.GONE);
                View bottomLine = findCachedView(R.id.bottomLine);
                bottomLine.setVisibility(View.VISIBLE);
                setEnabled(true);
            }

            View reviewDetailLl1 = findCachedView(R.id.reviewDetailLl);
            LinearLayout reviewDetailLl2 = (LinearLayout) reviewDetailLl1;
            Intrinsics.checkExpressionValueIsNotNull(reviewDetailLl2, "reviewDetailLl");
            int visibility;

            // The detail block is hidden when every review line in it is hidden
            if (review) {
                // Only the phone, email and ID card lines are consulted, and they are read after
                // their helpers ran above.
                View reviewPhoneTvV1 = findCachedView(R.id.reviewPhoneTv);
                if (reviewPhoneTvV1.getVisibility() == View.GONE) {
                    View reviewEmailTvV1 = findCachedView(R.id.reviewEmailTv);
                    if (reviewEmailTvV1.getVisibility() == GONE) {
                        View reviewIdCardTvV1 = findCachedView(R.id.reviewIdCardTv);
                        if (reviewIdCardTvV1.getVisibility() == GONE) {
                            visibility = GONE;
                        } else {
                            visibility = View.VISIBLE;
                        }
                    } else {
                        visibility = View.VISIBLE;
                    }

                } else {
                    visibility = View.VISIBLE;
                }


            } else {
                visibility = View.GONE;
            }
            reviewDetailLl2.setVisibility(visibility);

            // firstNodeView shows only when ageTv and workYearsTv are both not GONE, and
            // secondNodeView only when educationTv and workYearsTv are both not GONE. So if
            // workYearsTv is GONE, both nodes are hidden even when age and education show. These
            // checks must come after the binding above, because they read the visibility that
            // binding left.
            View firstNodeView = findCachedView(R.id.firstNodeView);
            Intrinsics.checkExpressionValueIsNotNull(firstNodeView, "firstNodeView");
            View ageTv = findCachedView(R.id.ageTv);
            TextView ageV1 = (TextView) ageTv;
            Intrinsics.checkExpressionValueIsNotNull(ageV1, "ageTv");
            int visibility1;
            if (ageV1.getVisibility() != GONE) {
                View workYearsV1 = findCachedView(R.id.workYearsTv);
                TextView workYearsV2 = (TextView) workYearsV1;
                Intrinsics.checkExpressionValueIsNotNull(workYearsV2, "workYearsTv");
                if (workYearsV2.getVisibility() != GONE) {
                    visibility1 = View.VISIBLE;
                } else {
                    visibility1 = GONE;
                }
            } else {
                visibility1 = GONE;
            }
            firstNodeView.setVisibility(visibility1);
            View secondNodeView = findCachedView(R.id.secondNodeView);
            Intrinsics.checkExpressionValueIsNotNull(secondNodeView, "secondNodeView");
            View educationTv = findCachedView(R.id.educationTv);
            TextView educationV1 = (TextView) educationTv;
            Intrinsics.checkExpressionValueIsNotNull(educationV1, "educationTv");
            int visibility2;
            if (educationV1.getVisibility() != GONE) {
                View workYearsV3 = findCachedView(R.id.workYearsTv);
                TextView workYearsV4 = (TextView) workYearsV3;
                Intrinsics.checkExpressionValueIsNotNull(workYearsV4, "workYearsTv");
                if (workYearsV4.getVisibility() != GONE) {
                    visibility2 = View.VISIBLE;
                } else {
                    visibility2 = GONE;
                }
            } else {
                visibility2 = GONE;
            }
            secondNodeView.setVisibility(visibility2);
            return;
        }
        // Reached only when the model is null or empty and review is true.
        setVisibility(View.GONE);
    }

    /**
     * Passing true hides the line and passing false shows it.
     */
    public final void setBottomLineVisible(boolean getVisible) {
        View view = findCachedView(R.id.bottomLine);
        Intrinsics.checkExpressionValueIsNotNull(view, "bottomLine");
        view.setVisibility(getVisible ? GONE : View.VISIBLE);
    }

    /**
     * Per-instance cache from boxed view id to child View, filled lazily by findCachedView. It is
     * never cleared here, so ids keep resolving to the views inflated in the constructor.
     */
    private HashMap _$_cachedViews;


    public ResumeBasicInfoView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children directly, and
        // findCachedView then searches them.
        View.inflate(context, R.layout.layout_resume_basic_info, this);
        // LayoutParams here is ConstraintLayout's nested class; the view takes its parent's width
        // and its content's height.
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindItemClick();
    }

    public ResumeBasicInfoView(Context context, AttributeSet attributeSet) {
        // Used for XML inflation; passing 0 applies no default style attribute.
        this(context, attributeSet, 0);
    }


    public View findCachedView(int resId) {
        if (_$_cachedViews == null) _$_cachedViews = new HashMap();
        View view = (View) _$_cachedViews.get(resId);
        // A missing id is stored as null and searched again on the next call, because a null get
        // is treated as a miss.
        if (view == null) {
            view = findViewById(resId);
            _$_cachedViews.put(resId, view);
        }
        return view;
    }
}
