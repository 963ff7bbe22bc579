/*
 * Bundles five resume parts into one request body for SaveResumeTask: basic info, job intent,
 * education, a list of work experience and detail. Unlike the other request data here, it is a
 * top-level class rather than nested in its task. All five fields are final with no setters, so
 * the object is fixed once built, though any part may be null.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.evrario.workservice.model.ResumeBasicInfoModel;
import com.evrario.workservice.model.ResumeDetailInfoModel;
import com.evrario.workservice.model.ResumeEducationModel;
import com.evrario.workservice.model.ResumeJobIntentModel;
import com.evrario.workservice.model.ResumeWorkExperienceModel;

import java.util.ArrayList;

public final class SaveResumeParameters extends BaseRequestData {
    private final ResumeBasicInfoModel basic;
    private final ResumeJobIntentModel job_choice;
    private final ResumeEducationModel education;
    /**
     * The constructor stores the caller's list itself and getWork returns that same reference, so
     * changes made to the list through either side show up in the request.
     */
    private final ArrayList<ResumeWorkExperienceModel> work;
    private final ResumeDetailInfoModel detail;

    public SaveResumeParameters() {
        // 31 is binary 11111, which sets all five bits, so every argument becomes null and the
        // result has no parts.
        this(null, null, null, null, null, 31, null);
    }

    public SaveResumeParameters(ResumeBasicInfoModel resumeBasicInfoModel, ResumeJobIntentModel resumeJobIntentModel, ResumeEducationModel resumeEducationModel, ArrayList<ResumeWorkExperienceModel> arrayList, ResumeDetailInfoModel resumeDetailInfoModel) {
        this.basic = resumeBasicInfoModel;
        this.job_choice = resumeJobIntentModel;
        this.education = resumeEducationModel;
        this.work = arrayList;
        this.detail = resumeDetailInfoModel;
    }

    // Fills in the default for each argument whose bit is set in mask.
    public SaveResumeParameters(ResumeBasicInfoModel resumeBasicInfoModel, ResumeJobIntentModel resumeJobIntentModel, ResumeEducationModel resumeEducationModel, ArrayList arrayList, ResumeDetailInfoModel resumeDetailInfoModel, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 basic, 2 job_choice, 4 education, 8 work, 16 detail. For
        // example, mask 12 (8 + 4) sets education and work to null and keeps basic, job_choice and
        // detail.
        this((mask & 1) != 0 ? (ResumeBasicInfoModel) null : resumeBasicInfoModel, (mask & 2) != 0 ? (ResumeJobIntentModel) null : resumeJobIntentModel, (mask & 4) != 0 ? (ResumeEducationModel) null : resumeEducationModel, (mask & 8) != 0 ? (ArrayList) null : arrayList, (mask & 16) != 0 ? (ResumeDetailInfoModel) null : resumeDetailInfoModel);
    }

    public final ResumeBasicInfoModel getBasic() {
        return this.basic;
    }

    public final ResumeDetailInfoModel getDetail() {
        return this.detail;
    }

    public final ResumeEducationModel getEducation() {
        return this.education;
    }

    public final ResumeJobIntentModel getJob_choice() {
        return this.job_choice;
    }

    @Override
    public String getPath() {
        return "/ui/app/saveresume";
    }

    public final ArrayList<ResumeWorkExperienceModel> getWork() {
        return this.work;
    }
}
