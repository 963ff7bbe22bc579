/*
 * Shows a staff member's work details fetched by a network task. onCreate sets up the title bar,
 * starts the request and immediately hides the empty view. The request callback stores the
 * returned model and binds it into five text views, or shows a retry toast on any failure. Unlike
 * the other screens, setup happens in onCreate and initViews is empty.
 */
package com.evrario.workservice.pages.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrario.network.RequestManager2;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;
import com.evrario.workservice.model.StaffInfoModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.GetStaffInfoTask;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StaffInfoActivity extends BaseTitleActivity {
    public static final Launcher launcher = new Launcher(null);

    private HashMap viewCache;

    /**
     * Lazy id-to-view cache; a null lookup is stored but retried on the next call.
     */
    @Override
    public View findViewCached(int viewId) {
        View cacheView;
        if ((this.viewCache == null)) {
            this.viewCache = new HashMap();
            cacheView = null;
        } else {
            cacheView = (View)(this.viewCache.get(Integer.valueOf(viewId)));
        }
        if (cacheView == null) {
            cacheView = this.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cacheView);
        }
        return cacheView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initTitleBar();
        this.loadStaffInfo();
        // Called with true, which hides the empty view while the request is pending.
        this.setEmptyViewVisible(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_info;
    }

    @Override
    public void initViews() {
    }

    /**
     * The flag means content is present: true sets the empty view GONE and false sets it VISIBLE.
     */
    private void setEmptyViewVisible(boolean visible) {
        View emptyView = this.findViewCached(R.id.emptyView);
        emptyView.setVisibility(visible?View.GONE:View.VISIBLE);
    }

    private void initTitleBar() {
        this.getTitleView().setTitle("工作信息");
        this.getTitleView().setLeftClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                StaffInfoActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
    }

    private void bindStaffInfo() {
        // Reads the field set by setStaffInfo. A null model shows the empty view instead of
        // binding.
        StaffInfoModel info = this.staffInfo;
        if (info != null) {
            this.setEmptyViewVisible(true);
            TextView staffNameTv = (TextView) this.findViewCached(R.id.staffNameTv);
            String name = info.getName();
            if((name)==null){
                name = "";
            }
            staffNameTv.setText(name);
            TextView staffNumTv = (TextView) this.findViewCached(R.id.staffNumTv);
            String employee_id = info.getEmployee_id();
            if((employee_id)==null){
                employee_id = "";
            }
            staffNumTv.setText(employee_id);
            TextView staffDepartmentTv = (TextView) this.findViewCached(R.id.staffDepartmentTv);
            String work_department = info.getWork_department();
            if((work_department)==null){
                work_department = "";
            }
            staffDepartmentTv.setText(work_department);
            TextView staffPostTv = (TextView) this.findViewCached(R.id.staffPostTv);
            String work_post = info.getWork_post();
            if((work_post)==null){
                work_post = "";
            }
            staffPostTv.setText(work_post);
            TextView staffWebPointNumberTv = (TextView) this.findViewCached(R.id.staffWebPointNumberTv);
            String branch_code = info.getBranch_code();
            if((branch_code)==null){
                branch_code = "";
            }
            staffWebPointNumberTv.setText(branch_code);
        } else {
            this.setEmptyViewVisible(false);
        }

    }

    private void loadStaffInfo() {
        // The request runs through the holder found for this activity. The callback receives the
        // finished task, whose response may be null.
        RequestManager2.INSTANCE.findHolder(this).execute((new GetStaffInfoTask.Parameters()), GetStaffInfoTask.class, new Function1<GetStaffInfoTask, Unit>() {
            @Override
            public Unit invoke(GetStaffInfoTask task) {
                // Loading is hidden for every outcome, before the response is checked.
                StaffInfoActivity.this.hideLoading();
                BaseResponseModel<StaffInfoModel> response = task.getResponse();
                // Success needs a non-null response with errNo 0 and non-null data. For example,
                // errNo 0 with null data still falls through to the failure toast.
                if (response != null && response.getErrNo() == 0) {
                    BaseResponseModel<StaffInfoModel> dataResponse = task.getResponse();
                    if (dataResponse != null && dataResponse.getData() != null) {
                        BaseResponseModel<StaffInfoModel> infoResponse = task.getResponse();
                        // getResponse is called again here, so the value stored is whatever that
                        // call returns.
                        StaffInfoActivity.this.setStaffInfo(infoResponse != null ? infoResponse.getData() : null);
                        StaffInfoActivity.this.bindStaffInfo();
                        return Unit.INSTANCE;
                    }
                }
                // Shows the toast with the default duration
                ToastUtils.showToast$default(ToastUtils.INSTANCE, new DefaultDialogConfig(), "网络请求失败，请重试", 0, 4, null);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Null until a successful response arrives; only setStaffInfo writes it.
     */
    private StaffInfoModel staffInfo;

    public final void setStaffInfo(StaffInfoModel staffInfo) {
        this.staffInfo = staffInfo;
    }

    public static final class Launcher {
        private Launcher() {}

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

}
