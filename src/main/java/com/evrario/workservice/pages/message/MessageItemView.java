package com.evrario.workservice.pages.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrario.workservice.R;
import com.evrario.workservice.input.DateFormatKt;
import com.evrario.workservice.network.task.MessageItemModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One 站内信 card of MessageAdapter: title, content, time and an unread dot; the last card of a
 * fully loaded list also shows the "no more" tip under it.
 */
public final class MessageItemView extends LinearLayout {

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_message_item, this);
    }

    // Default-argument constructor: bit 2 of mask defaults attrs, bit 4 defaults defStyleAttr.
    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void bind(MessageItemModel message, boolean isLast) {
        ((TextView) findViewById(R.id.messageTitleTv)).setText(message.getTitle() != null ? message.getTitle() : "");
        ((TextView) findViewById(R.id.messageContentTv)).setText(message.getContent() != null ? message.getContent() : "");
        String time = message.getCreateTimeStamp() != null ? DateFormatKt.formatRelativeDate(message.getCreateTimeStamp()) : null;
        ((TextView) findViewById(R.id.messageTimeTv)).setText(time != null ? time : "");
        findViewById(R.id.messageUnreadDot).setVisibility("1".equals(message.isRead()) ? GONE : VISIBLE);
        findViewById(R.id.messageNoMoreTv).setVisibility(isLast ? VISIBLE : GONE);
    }
}
