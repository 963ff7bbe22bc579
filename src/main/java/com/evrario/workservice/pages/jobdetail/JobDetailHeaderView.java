/*
 * Fills the first row of the job detail list from a DetailModelState. The constructor inflates the
 * header layout into this vertical LinearLayout and sizes it, and bind copies each field of the
 * JobDetailModel into its view. Text fields go through setText, so a null field replaces any
 * earlier text with an empty one. The benefit tags are rebuilt on every bind, and the company icon
 * loads through Glide with the logo drawable as both placeholder and error image.
 */
package com.evrario.workservice.pages.jobdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrario.workservice.R;
import com.evrario.workservice.input.DateFormatKt;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.Company;
import com.evrario.workservice.model.JobDetailModel;

/**
 * First row of the job detail list: the job itself (title, salary, requirements, benefits, duties,
 * company and contact), above the recommended jobs.
 */
public final class JobDetailHeaderView extends LinearLayout {

    public JobDetailHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_job_detail_header, this);
        // The header sets its own layout params: full width, with its height wrapping the inflated
        // content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void bind(DetailModelState data) {
        JobDetailModel model = data.getDetailModel();
        setText(R.id.jobDetailNameTv, model.getJobName());
        // Non-urgent jobs use GONE rather than INVISIBLE, so the urgent tag takes no space.
        findViewById(R.id.jobDetailUrgentTv).setVisibility(model.isUrgent() ? VISIBLE : GONE);
        setText(R.id.jobDetailSalaryTv, model.getSalaryRange());
        setText(R.id.jobDetailCityTv, model.getWorkCity());
        setText(R.id.jobDetailExperienceTv, model.getWorkExperience());
        setText(R.id.jobDetailEducationTv, model.getEducation());
        String publishTime = model.getPublishTime();
        // formatRelativeDate is only called with a non-null time; a null publish time shows as
        // empty text.
        setText(R.id.jobDetailTimeTv, publishTime == null ? null : DateFormatKt.formatRelativeDate(publishTime));
        LinearLayout benefits = findViewById(R.id.jobDetailBenefitsLl);
        // Clearing first stops the tags from piling up when bind runs again on the same header.
        benefits.removeAllViews();
        if (model.getJobbenefits() != null) {
            for (String benefit : model.getJobbenefits()) {
                TextView tag = new TextView(getContext());
                tag.setText(benefit);
                tag.setTextSize(12);
                tag.setTextColor(getResources().getColor(R.color.color_666666));
                tag.setBackgroundColor(getResources().getColor(R.color.color_F8F8FA));
                // dpToPx(4) is the spacing unit here: 4dp padding left and right, 2dp top and
                // bottom, and an 8dp gap after each tag.
                int padding = ViewUtilsKt.dpToPx(4.0f);
                tag.setPadding(padding, padding / 2, padding, padding / 2);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, padding * 2, 0);
                benefits.addView(tag, lp);
            }
        }
        // With a null or empty benefit list no tag is added, so the whole row is hidden.
        benefits.setVisibility(benefits.getChildCount() > 0 ? VISIBLE : GONE);
        setText(R.id.jobDetailDepartmentTv, model.getDepartment());
        setText(R.id.jobDetailDutyTv, model.getJobDuty());
        setText(R.id.jobDetailRequirementTv, model.getJobRequirement());
        Company company = model.getCompany();
        setText(R.id.jobDetailCompanyNameTv, company != null ? company.getName() : null);
        setText(R.id.jobDetailCompanyIndustryTv, company != null ? company.getIndustry() : null);
        // The load is tied to the application context instead of this view's context. A null
        // company loads a null model, which shows the logo drawable as the error image.
        Glide.with(getContext().getApplicationContext())
                .load(company != null ? company.getIcon() : null)
                .apply(new RequestOptions().placeholder(R.drawable.icon_sf_logo).error(R.drawable.icon_sf_logo))
                .into((ImageView) findViewById(R.id.jobDetailCompanyIconIv));
        setText(R.id.jobDetailContactsTv, model.getContacts());
        setText(R.id.jobDetailContactNumberTv, model.getContactnumber());
    }

    // A null value shows as empty text.
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text != null ? text : "");
    }
}
