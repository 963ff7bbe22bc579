/*
 * Renders an ordered list of status steps as one recycler row that contains a progress view per
 * step. The list and the current status are stored by the constructor or the setters. Each bind
 * clears the row's container and rebuilds every progress view from them, giving each view its
 * neighbours and whether it is first or last. The setters only store values; the row changes on
 * its next bind.
 */
package com.evrario.workservice.pages.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrario.workservice.R;
import com.evrario.workservice.model.StatusProgressModel;
import com.evrario.workservice.pages.usercenter.status.StatusProgressView;

import java.util.List;

public final class StatusProgressAdapter extends RecyclerView.Adapter {
    private List<StatusProgressModel> statusList;
    private String currentStatus;
    private final Context context;

    // A single row holds the progress views of all statuses
    @Override
    public int getItemCount() {
        return 1;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status_progress, parent, false);
        return new ViewHolder(view);
    }

    // Rebuilds one progress view per status, each one knowing its neighbours
    public void populateProgress(ViewHolder holder, int position) {
        LinearLayout llStatusProgress = (LinearLayout) holder.itemView.findViewById(R.id.llStatusProgress);
        // Clearing first keeps repeated binds from stacking a second set of views under the first.
        llStatusProgress.removeAllViews();
        int count = this.statusList.size();

        for (int i = 0; i < count; i++) {
            StatusProgressView statusProgressView = new StatusProgressView(this.context, null, 0, 6, null);
            int previousIndex = i - 1;
            // Example with steps A, B, C: A gets no previous and is first, B gets A and C, and C
            // gets no next and is last. A one-step list makes that step both first and last, and
            // an empty list leaves the container empty.
            StatusProgressModel previous = previousIndex >= 0 ? this.statusList.get(previousIndex) : null;
            int nextIndex = i + 1;
            StatusProgressModel next = nextIndex <= this.statusList.size() - 1 ? this.statusList.get(nextIndex) : null;
            statusProgressView.bind(previous, this.statusList.get(i), next, this.currentStatus, i == 0, i == this.statusList.size() - 1);
            LinearLayout llStatusProgress1 = (LinearLayout) holder.itemView.findViewById(R.id.llStatusProgress);
            llStatusProgress1.addView(statusProgressView);
        }
    }

    public final void setCurrentStatus(String status) {
        this.currentStatus = status;
    }

    public final void setStatusList(List<StatusProgressModel> statusList) {
        this.statusList = statusList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return this.createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only produces this class; the position is
        // passed on, but populateProgress does not use it.
        ViewHolder localHolder = (ViewHolder) viewHolder;
        this.populateProgress(localHolder, position);
    }

    public StatusProgressAdapter(Context context, List<StatusProgressModel> list, String currentStatus) {
        super();
        this.context = context;
        this.statusList = list;
        this.currentStatus = currentStatus;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
