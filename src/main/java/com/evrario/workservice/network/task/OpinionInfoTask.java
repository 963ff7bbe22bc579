/*
 * Builds a request that lists option type codes. Parameters turns an array of EnumOptionType into
 * the strings returned by getType, or, when given null, uses a fixed list of seven codes. The task
 * carries the ExecuteMode.SingleInstance mode annotation and expects a HomeInfoModel back.
 */
package com.evrario.workservice.network.task;

import kotlin.collections.CollectionsKt;

import com.evrario.network.anno.ExecuteMode;
import com.evrario.network.anno.TaskExecuteMode;
import com.evrario.workservice.model.HomeInfoModel;

import java.util.ArrayList;
import java.util.List;

@TaskExecuteMode(type = ExecuteMode.SingleInstance)
public final class OpinionInfoTask extends BaseTask<OpinionInfoTask.Parameters, BaseResponseModel<HomeInfoModel>> {
    public static final class Parameters extends BaseRequestData {
        private final List<String> type;

        public Parameters() {
            // Mask 1 sends this through the synthetic constructor with a null array, so the object
            // gets the default seven-code list.
            this(null, 1, null);
        }

        // Without explicit types, all option types are requested.
        public Parameters(EnumOptionType[] types) {
            List list;
            if (types != null) {
                // Codes keep the array's order and any duplicates. An empty array gives an empty
                // list, not the defaults.
                ArrayList arrayList = new ArrayList();
                for (EnumOptionType type : types) {
                    arrayList.add(type.getType());
                }
                list = (List) arrayList;
            } else {
                // Only a null array selects this list, in the order CITY, JOB, SYNTHESIZE,
                // SELECT_OPTION, FEEDBACK, TAG, ORDER.
                list = (List) CollectionsKt.listOf(new String[]{EnumOptionType.CITY.getType(), EnumOptionType.JOB.getType(), EnumOptionType.SYNTHESIZE.getType(), EnumOptionType.SELECT_OPTION.getType(), EnumOptionType.FEEDBACK.getType(), EnumOptionType.TAG.getType(), EnumOptionType.ORDER.getType()});
            }
            this.type = list;
        }

        // Fills in the default for each argument whose bit is set in mask.
        public Parameters(EnumOptionType[] types, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
            // With bit 1 set, even a non-null types array is dropped and the default list is used.
            this((mask & 1) != 0 ? (EnumOptionType[]) null : types);
        }

        public final List<String> getType() {
            return this.type;
        }

        @Override
        public String getPath() {
            return "/ui/app/flexoption";
        }
    }
}
