/*
 * Lists the services for a transfer in a pull-to-refresh recycler. The transfer id comes from the
 * launching intent and is passed on when a card is tapped to open ServiceDetailActivity.
 * requestServices is the single loading path: each resume, each pull and the error view's button
 * call it. Its callback either shows the error layout with a toast or replaces or appends the
 * adapter data. Each card lists its fees collapsed to three rows, with a toggle when there are
 * more, and the screen closes on bus event type 104.
 */
package com.evrario.workservice.pages.service.list;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView;
import com.evrario.lib_recyclerview_adapter.RefreshLayout;
import com.evrario.lib_recyclerview_adapter.adapter.RecyclerAdapter;
import com.evrario.lib_recyclerview_adapter.adapter.ViewHolderKt;
import com.evrario.network.RequestManager2;
import com.evrario.network.dispatch.RequestExecutor;
import com.evrario.network.params.SealedRequestParams;
import com.evrario.toast.DefaultDialogConfig;
import com.evrario.toast.DialogConfig;
import com.evrario.toast.ToastUtils;
import com.evrario.workservice.R;
import com.evrario.workservice.base.BaseTitleActivity;
import com.evrario.workservice.event.EventBean;
import com.evrario.workservice.event.EventBusHelper;
import com.evrario.workservice.input.ViewUtilsKt;
import com.evrario.workservice.model.ServiceFeeModel;
import com.evrario.workservice.model.ServiceItemModel;
import com.evrario.workservice.model.ServiceListModel;
import com.evrario.workservice.network.task.BaseResponseModel;
import com.evrario.workservice.network.task.ServiceListTask;
import com.evrario.workservice.pages.service.detail.ServiceDetailActivity;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public final class ServiceListActivity extends BaseTitleActivity {
    /**
     * Page sent by the next load-more. It is reset to 0 whenever a refresh succeeds.
     */
    private int pageIndex;
    /**
     * Read once in initViews and forwarded to the detail screen; it may be null.
     */
    private String transferId;
    private RecyclerAdapter<ServiceItemModel> adapter;
    private HashMap viewCache51;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    @Override
    public View findViewCached(int id) {
        if(this.viewCache51 == null) {
            this.viewCache51 = new HashMap();
        }

        View view;
        if((view = (View)this.viewCache51.get(Integer.valueOf(id))) == null) {
            view = this.findViewById(id);
            this.viewCache51.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_list;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initViews, so the bus stops delivering to this activity
        // once it is destroyed.
        EventBusHelper.INSTANCE.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public final void onReceiveMsg(EventBean eventBean) {
        Intrinsics.checkParameterIsNotNull(eventBean, "eventBean");
        // Any other event type is ignored.
        if(eventBean.getType() == 104) {
            this.finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the first page with the loading indicator. This
        // includes the first display.
        this.requestServices(true, true);
    }

    @Override
    public void initViews() {
        // Registered here and released in onDestroy.
        EventBusHelper.INSTANCE.register(this);
        Intent intent = this.getIntent();
        this.transferId = intent != null?intent.getStringExtra("transfer_id"):  null;
        this.getTitleView().setTitle("服务列表");
        View statusBar = this.findViewCached(R.id.statusBarBgView);
        Intrinsics.checkExpressionValueIsNotNull(statusBar, "statusBarBgView");
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // Stretches the status bar spacer to the device's status bar height.
        layoutParams.height = com.c.util.ScreenUtil.getStatusBarHeight(this);
        this.getTitleView().setLeftClickListener((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                ServiceListActivity.this.finish();
                return Unit.INSTANCE;
            }
        }));
        this.adapter = new RecyclerAdapter<ServiceItemModel>(this, null, null, 6, null) {
            @Override
            public void onBindItem(ViewHolderKt viewHolderKt, ServiceItemModel data, int viewType, int position, int flags) {
                Intrinsics.checkParameterIsNotNull(viewHolderKt, "viewHolderKt");
                Intrinsics.checkParameterIsNotNull(data, "data");
                // Views are fetched through the holder on each bind because holders are reused
                // across rows.
                View itemView = viewHolderKt.itemView;
                TextView nameView = (TextView)viewHolderKt.getView(R.id.tvServiceName);
                LinearLayout feeListLayout = (LinearLayout)viewHolderKt.getView(R.id.llServiceFeeList);
                TextView companyView = (TextView)viewHolderKt.getView(R.id.tvServiceCompany);
                LinearLayout moreLayout = (LinearLayout)viewHolderKt.getView(R.id.llServiceMore);
                TextView moreText = (TextView)viewHolderKt.getView(R.id.tvServiceMore);
                ImageView moreIcon = (ImageView)viewHolderKt.getView(R.id.ivServiceMore);
                nameView.setText(data.getServiceName());
                companyView.setText(data.getCompany());
                // A null fee list counts as zero fees, so the toggle stays hidden.
                List<ServiceFeeModel> feeList = data.getFeeList();
                int feeCount;
                if(feeList != null) {
                    feeCount = feeList.size();
                } else {
                    feeCount = 0;
                }

                // The toggle appears only above three fees, matching the three rows fillFeeList
                // shows while collapsed.
                if(feeCount > 3) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreText.setText("展开更多");
                    moreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ServiceListActivity activity;
                            LinearLayout layout;
                            List<ServiceFeeModel> fees;
                            boolean showAll;
                            // The current state is read from the child count rather than a stored
                            // flag. More than three rows means expanded, so a card with five fees
                            // goes from 5 rows to 3 and back to 5.
                            if(feeListLayout.getChildCount() > 3) {
                                moreText.setText("展开更多");
                                moreIcon.setImageResource(R.drawable.icon_service_card_down_arrow);
                                activity = ServiceListActivity.this;
                                layout = feeListLayout;
                                fees = data.getFeeList();
                                showAll = false;
                            } else {
                                moreText.setText("收起");
                                moreIcon.setImageResource(R.drawable.icon_service_card_up_arrow);
                                activity = ServiceListActivity.this;
                                layout = feeListLayout;
                                fees = data.getFeeList();
                                showAll = true;
                            }

                            activity.fillFeeList(layout, fees, showAll);
                        }
                    });
                } else {
                    moreLayout.setVisibility(View.GONE);
                }

                // Each bind redraws the fees collapsed. A reused row may still hold an earlier
                // card's rows, and fillFeeList clears the layout first.
                ServiceListActivity.this.fillFeeList(feeListLayout, data.getFeeList(), false);
                // The last row gets full width, wrapped height and 10dp margins on every side.
                if(position == this.getDataCount() - 1) {
                    LinearLayout.LayoutParams params;
                    (params = new LinearLayout.LayoutParams(-1, -2)).setMargins(ViewUtilsKt.dpToPx(10.0F), ViewUtilsKt.dpToPx(10.0F), ViewUtilsKt.dpToPx(10.0F), ViewUtilsKt.dpToPx(10.0F));
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    itemView.setLayoutParams((ViewGroup.LayoutParams)params);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // No order id is passed; the detail screen turns it into an empty string.
                        ServiceDetailActivity.companion.start((AppCompatActivity) ServiceListActivity.this, (String)null, ServiceListActivity.this.transferId, data.getServiceId());
                    }
                });
            }
        };
        // The adapter shows the empty layout when the list has no items. Below, the recycler is
        // set to allow refresh and not load-more before the adapter is attached.
        this.adapter.setDelegate(new ServiceItemDelegate());
        this.adapter.setEmptyLayout(R.layout.layout_apply_empty);
        ((PullToRefreshRecyclerView)this.findViewCached(R.id.rvServiceList)).setAllowRefresh(true);
        ((PullToRefreshRecyclerView)this.findViewCached(R.id.rvServiceList)).setAllowLoad(false);
        PullToRefreshRecyclerView serviceList = (PullToRefreshRecyclerView)this.findViewCached(R.id.rvServiceList);
        Intrinsics.checkExpressionValueIsNotNull(serviceList, "rvServiceList");
        serviceList.setAdapter(this.adapter);
        ((PullToRefreshRecyclerView)this.findViewCached(R.id.rvServiceList)).setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the first page without the loading indicator. The pull header is
                // closed by finishRefresh in the callback.
                ServiceListActivity.this.requestServices(false, true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page and appends it.
                ServiceListActivity.this.requestServices(false, false);
            }
        });
        ((TextView)this.findViewCached(R.id.base_error_btn_text)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Retry from the error view behaves like a resume.
                ServiceListActivity.this.requestServices(true, true);
            }
        });
    }

    /**
     * Rebuilds the fee rows from scratch. It clears the layout, then inflates one item_service_fee
     * row per fee with its item name and amount. When collapsed it shows at most three rows, and a
     * null list leaves the layout empty.
     */
    private final void fillFeeList(LinearLayout layout, List<ServiceFeeModel> feeList, boolean showAll) {
        layout.removeAllViews();
        if(feeList != null) {
            int index = 0;
            for(ServiceFeeModel fee : feeList) {
                // collapsed cards show only the first three fees
                if(!showAll && index > 2) {
                    return;
                }

                View view = View.inflate(this, R.layout.item_service_fee, (ViewGroup)null);
                TextView itemText = (TextView)view.findViewById(R.id.tvServiceItemName);
                Intrinsics.checkExpressionValueIsNotNull(itemText, "feeItem.findViewById<Tex…>(R.id.tvServiceItemName)");
                itemText.setText(fee.getItem());
                itemText = (TextView)view.findViewById(R.id.tvServiceItemPrice);
                Intrinsics.checkExpressionValueIsNotNull(itemText, "feeItem.findViewById<Tex…(R.id.tvServiceItemPrice)");
                itemText.setText(fee.getAmount());
                layout.addView(view);
                ++index;
            }

        }
    }

    /**
     * showProgress decides whether the loading indicator is shown here and hidden in the callback.
     * refresh picks page 0 and replaces the data; otherwise the current pageIndex is requested and
     * the result appended.
     */
    private final void requestServices(final boolean showProgress, final boolean refresh) {
        if(showProgress) {
            this.showLoading();
        }

        RequestExecutor executor = RequestManager2.instance.findHolder(this);
        int page;
        // A refresh sends page 0 and leaves pageIndex alone until it succeeds. Otherwise the
        // current pageIndex is sent and advanced at once: pageIndex 2 sends page 2 and leaves 3.
        if(refresh) {
            page = 0;
        } else {
            page = this.pageIndex;
            this.pageIndex = page + 1;
        }

        // Sends the page number with 20 as the second parameter; the result arrives in the
        // callback below.
        executor.execute(new ServiceListTask.Params(page, 20), ServiceListTask.class, (kotlin.jvm.functions.Function1)(new kotlin.jvm.functions.Function1() {
            public final void onResult(ServiceListTask task) {
                Intrinsics.checkParameterIsNotNull(task, "task");
                // Mirrors the showLoading choice made at the start of requestServices.
                if(showProgress) {
                    ServiceListActivity.this.hideLoading();
                }

                ((PullToRefreshRecyclerView)ServiceListActivity.this.findViewCached(R.id.rvServiceList)).finishRefresh(5);
                BaseResponseModel<ServiceListModel> response;
                // A null response or any nonzero error number counts as failure. The server
                // message is toasted, or a fixed fallback when none came, and the error layout is
                // made visible.
                if((response = (BaseResponseModel)task.getResponse()) == null || response.getErrNo() != 0) {
                    ToastUtils toastUtils = ToastUtils.INSTANCE;
                    DefaultDialogConfig config = new DefaultDialogConfig();
                    BaseResponseModel<ServiceListModel> errorResponse;
                    String errMsg;
                    if((errorResponse = (BaseResponseModel)task.getResponse()) == null || (errMsg = errorResponse.getErrMsg()) == null) {
                        errMsg = "请求失败";
                    }

                    ToastUtils.showToast$default(toastUtils, (DialogConfig)config, errMsg, 0, 4, null);
                    View errorLayout = ServiceListActivity.this.findViewCached(R.id.netErrorLayout);
                    Intrinsics.checkExpressionValueIsNotNull(errorLayout, "netErrorLayout");
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    View errorLayout = ServiceListActivity.this.findViewCached(R.id.netErrorLayout);
                    Intrinsics.checkExpressionValueIsNotNull(errorLayout, "netErrorLayout");
                    errorLayout.setVisibility(View.GONE);
                    // On success the error layout is hidden. A refresh resets pageIndex to 0 and
                    // replaces the data; a missing body or payload passes null to setData.
                    if(refresh) {
                        ServiceListActivity.this.pageIndex = 0;
                        RecyclerAdapter<ServiceItemModel> listAdapter = ServiceListActivity.this.adapter;
                        BaseResponseModel<ServiceListModel> body = (BaseResponseModel)task.getResponse();
                        List<ServiceItemModel> services = null;
                        if(body != null) {
                            ServiceListModel data = body.getData();
                            if(data != null) {
                                services = data.getServiceList();
                            }
                        }

                        listAdapter.setData(services);
                    } else {
                        ServiceListActivity activity = ServiceListActivity.this;
                        // A non-refresh success advances pageIndex again, then appends the
                        // returned list.
                        activity.pageIndex = activity.pageIndex + 1;
                        RecyclerAdapter<ServiceItemModel> listAdapter = ServiceListActivity.this.adapter;
                        BaseResponseModel<ServiceListModel> body = (BaseResponseModel)task.getResponse();
                        List<ServiceItemModel> services = null;
                        if(body != null) {
                            ServiceListModel data = body.getData();
                            if(data != null) {
                                services = data.getServiceList();
                            }
                        }

                        listAdapter.addData(services);
                    }
                }

            }

            @Override
            public Object invoke(Object result) {
                onResult((ServiceListTask)result);
                return Unit.INSTANCE;
            }
        }));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The transfer id may be null; initViews reads it back under the same key.
         */
        public final void start(AppCompatActivity activity, String transferId) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intent intent = new Intent(activity, ServiceListActivity.class);
            intent.putExtra("transfer_id", transferId);
            activity.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
