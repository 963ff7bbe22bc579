/*
 * Robolectric tests of the in-app message screen, reached from the user-center menu, with each
 * step checked both on screen and in the fake server's stored data. openMessages logs a phone in
 * and opens the menu row. unreadDots counts the unread markers on screen, and read looks up one
 * message's flag on the server. The first test pages, opens one message and marks all read; the
 * second uses a phone that has no messages.
 */
package com.evrario.workservice.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrario.lib_recyclerview_adapter.PullToRefreshRecyclerView;
import com.evrario.workservice.AppRunner;
import com.evrario.workservice.AppTest;
import com.evrario.workservice.R;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 站内信 from the app's start: 我的 → 我的消息, paged, read one, read all; a user without messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTest {
    /** Logs the user in and opens the user-center menu's row from the app's start. */
    Activity openMessages(String phone) throws Exception {
        AppRunner.logIn(server, phone);
        return ApplyTest.menuRow(runner, "我的消息", "myMessage");
    }

    /**
     * Loops over getChildCount, which covers only rows attached to the RecyclerView, not all
     * adapter items, so unread messages scrolled off screen are not counted. That is why the list
     * goes back to the top before the later counts.
     */
    static int unreadDots(RecyclerView list) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += list.getChildAt(i).findViewById(R.id.messageUnreadDot).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * Returns the is_read string of the message with this message_id, or null when the stored
     * array holds none. The tests treat "1" as read and "0" as unread. Each element is expected to
     * carry both fields.
     */
    static String read(JsonElement messages, String id) {
        for (JsonElement m : messages.getAsJsonArray()) {
            if (m.getAsJsonObject().get("message_id").getAsString().equals(id)) return m.getAsJsonObject().get("is_read").getAsString();
        }
        return null;
    }

    @Test
    public void messagesPageReadOneAndReadAll() throws Exception {
        Activity screen = openMessages(AppRunner.PHONE);
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.rvMessage)).getPullableRecyclerView();
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(list, "面试通知")));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(2, unreadDots(list)); // m2 (newest) and m3
        // Scrolling far past the end loads the next page: the count going from 10 to 12 means a
        // second page of two.
        list.scrollBy(0, 100000);
        assertTrue(AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 12));

        list.scrollToPosition(0);
        AppRunner.settle();
        list.getChildAt(0).performClick(); // 面试通知 → its redirect
        // Opening a message marks only that one read on the server (m3 stays "0"), and its
        // redirect starts the apply screen.
        assertTrue(AppRunner.waitFor(() -> "1".equals(read(server.stored(AppRunner.PHONE, "messages"), "m2"))));
        assertEquals("0", read(server.stored(AppRunner.PHONE, "messages"), "m3"));
        assertEquals("workservice://native/myApply", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(AppRunner.waitFor(() -> unreadDots(list) == 1));

        screen.findViewById(R.id.naviRightTv).performClick(); // 全部已读
        assertTrue(AppRunner.waitFor(() -> unreadDots(list) == 0));
        assertEquals("1", read(server.stored(AppRunner.PHONE, "messages"), "m3"));
    }

    @Test
    public void userWithoutMessagesSeesTheEmptyView() throws Exception {
        Activity screen = openMessages("13900000000");
        assertTrue(AppRunner.waitFor(() -> AppRunner.shows(screen.findViewById(R.id.rvMessage), "暂无消息")));
    }
}
