package com.evrario.workservice.pages.usercenter.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.model.StatusProgressModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One node of the horizontal status progress: a dot between two line halves, the status name and
 * the time it was reached. A node whose node_state is "1" has been reached and is drawn in blue;
 * the node matching the current status is shown in bold.
 */
public final class StatusProgressView extends LinearLayout {

    public StatusProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_status_progress, this);
        setOrientation(VERTICAL);
    }

    // Default-argument constructor: mask bit 2 drops the attribute set, bit 4 the style attribute
    public StatusProgressView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private static boolean isReached(StatusProgressModel model) {
        return model != null && "1".equals(model.getNodeState());
    }

    /**
     * The left half leads from prev into cur and is blue once cur is reached; the right half leads
     * on to next and is blue once next is reached. The first node has no left half and the last
     * none on the right.
     */
    public final void bind(StatusProgressModel prev, StatusProgressModel cur, StatusProgressModel next, String currentStatus, boolean isFirst, boolean isLast) {
        int done = getResources().getColor(R.color.color_557BFF);
        int pending = getResources().getColor(R.color.color_e6e6e6);
        View leftLine = findViewById(R.id.vProgressLeftLine);
        leftLine.setVisibility(isFirst || prev == null ? INVISIBLE : VISIBLE);
        leftLine.setBackgroundColor(isReached(cur) ? done : pending);
        View rightLine = findViewById(R.id.vProgressRightLine);
        rightLine.setVisibility(isLast || next == null ? INVISIBLE : VISIBLE);
        rightLine.setBackgroundColor(isReached(next) ? done : pending);
        findViewById(R.id.vProgressDot).setBackgroundResource(isReached(cur) ? R.drawable.bg_status_progress_dot_done : R.drawable.bg_status_progress_dot);
        TextView name = (TextView) findViewById(R.id.tvProgressName);
        name.setText(cur.getStatusName());
        name.setTextColor(isReached(cur) ? done : getResources().getColor(R.color.color_999999));
        name.getPaint().setFakeBoldText(currentStatus != null && currentStatus.equals(cur.getStatus()));
        // timestamp holds seconds since the epoch; a missing or unparsable one shows nothing
        TextView time = (TextView) findViewById(R.id.tvProgressTime);
        Long seconds = cur.getTimestamp() == null ? null : kotlin.text.StringsKt.toLongOrNull(cur.getTimestamp());
        time.setText(seconds == null || seconds <= 0 ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000)));
    }
}
