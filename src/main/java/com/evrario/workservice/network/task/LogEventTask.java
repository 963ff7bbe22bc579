/*
 * Sends one event to /ui/app/logevent as an action_type number and an event_id string, together
 * with the common fields, and reads the result as BannerData.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.BannerData;

public final class LogEventTask extends BaseTask<LogEventTask.Parameters, BaseResponseModel<BannerData>> {
  public static final class Parameters extends BaseRequestData {
      @Override
      public String getPath() {
          return "/ui/app/logevent";
      }

      private final int action_type;
      private final String event_id;

      public Parameters(int action_type,
                        String event_id) {
          // event_id must be non-null. action_type is an int and is stored without a range check.
          Intrinsics.checkParameterIsNotNull(event_id, "event_id");
          this.action_type = action_type;
          this.event_id = event_id;
      }

      // bit 2 of mask replaces event_id with ""
      public Parameters(int action_type, String event_id, int mask, DefaultConstructorMarker marker) {
          // Only bit 2 is tested: mask 2 replaces event_id with "" and mask 0 keeps it.
          // action_type always passes through unchanged, and the marker is ignored.
          this(action_type, (mask & 2) != 0 ? "" : event_id);
      }

      public final int getAction_type() {
          return action_type;
      }

      public final String getEvent_id() {
          return event_id;
      }
  }
}
