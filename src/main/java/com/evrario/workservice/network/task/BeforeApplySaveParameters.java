/*
 * Form parameters for /ui/app/saveresumebeforeapply: the basic information, the education and the
 * list of work experiences, sent together with the common fields. The three values are set once in
 * the constructor and exposed only through getters.
 */
package com.evrario.workservice.network.task;

import com.evrario.workservice.model.ResumeBasicInfoModel;
import com.evrario.workservice.model.ResumeEducationModel;
import com.evrario.workservice.model.ResumeWorkExperienceModel;

import java.util.ArrayList;

public final class BeforeApplySaveParameters extends BaseRequestData {
    private final ResumeBasicInfoModel basic;
    private final ResumeEducationModel education;
    private final ArrayList<ResumeWorkExperienceModel> work;

    /**
     * No null checks are made here, unlike the other parameter classes. The work list is stored by
     * reference, so changes the caller makes to it later are visible in this object.
     */
    public BeforeApplySaveParameters(ResumeBasicInfoModel basic,
                                         ResumeEducationModel education,
                                         ArrayList<ResumeWorkExperienceModel> work) {
        this.basic = basic;
        this.education = education;
        this.work = work;
    }

    @Override
    public String getPath() {
        return "/ui/app/saveresumebeforeapply";
    }

    public final ResumeBasicInfoModel getBasic() {
        return basic;
    }

    public final ResumeEducationModel getEducation() {
        return education;
    }

    public final ArrayList<ResumeWorkExperienceModel> getWork() {
        return work;
    }
}
