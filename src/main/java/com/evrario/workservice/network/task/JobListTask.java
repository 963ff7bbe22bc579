/*
 * Requests one page of /ui/app/joblist, filtered by a search query and several filters (job name
 * and type, synthesize option, tag, district, category, sort order, parent type and king
 * position). The result is read as JobList. The fields are final and are sent together with the
 * common fields of BaseRequestData. The second constructor lets a caller leave out any of the ten
 * string filters by setting mask bits, and those filters then become empty strings.
 */
package com.evrario.workservice.network.task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evrario.workservice.model.JobList;

public final class JobListTask extends BaseTask<JobListTask.Parameters, BaseResponseModel<JobList>> {
    public static final class Parameters extends BaseRequestData {
        private final int page_no;
        private final String query;
        private final String job_name;
        private final String job_type;
        private final String synthesize_option;
        private final String tag;
        private final String district_id;
        private final String category;
        private final String order_by;
        private final String parent_job_type;
        private final String king_position_id;

        /**
         * page_no is stored as given, without a range check. Nine of the strings must be non-null.
         * district_id is the only one left unchecked, so a null district_id is stored and sent as
         * null.
         */
        public Parameters(int page_no,
                          String query,
                          String job_name,
                          String job_type,
                          String synthesize_option,
                          String tag,
                          String district_id,
                          String category,
                          String order_by,
                          String parent_job_type,
                          String king_position_id) {
            Intrinsics.checkParameterIsNotNull(query, "query");
            Intrinsics.checkParameterIsNotNull(job_name, "job_name");
            Intrinsics.checkParameterIsNotNull(job_type, "job_type");
            Intrinsics.checkParameterIsNotNull(synthesize_option, "synthesize_option");
            Intrinsics.checkParameterIsNotNull(tag, "tag");
            Intrinsics.checkParameterIsNotNull(category, "category");
            Intrinsics.checkParameterIsNotNull(order_by, "order_by");
            Intrinsics.checkParameterIsNotNull(parent_job_type, "parent_job_type");
            Intrinsics.checkParameterIsNotNull(king_position_id, "king_position_id");
            this.page_no = page_no;
            this.query = query;
            this.job_name = job_name;
            this.job_type = job_type;
            this.synthesize_option = synthesize_option;
            this.tag = tag;
            this.district_id = district_id;
            this.category = category;
            this.order_by = order_by;
            this.parent_job_type = parent_job_type;
            this.king_position_id = king_position_id;
        }

        // each set bit in mask replaces the matching argument with ""
        public Parameters(int page_no, String query, String job_name, String job_type, String synthesize_option, String tag, String district_id, String category, String order_by, String parent_job_type, String king_position_id, int mask, DefaultConstructorMarker marker) {
            // Each string filter has its own bit, from 2 for query up to 1024 for
            // king_position_id; bit 1 is never tested, so page_no always passes through. For
            // example, mask 6 sets bits 2 and 4, so query and job_name become "" and every other
            // argument is kept, while mask 2046 empties all ten strings. The marker argument is
            // ignored.
            this(page_no,
                    (mask & 2) != 0 ? "" : query,
                    (mask & 4) != 0 ? "" : job_name,
                    (mask & 8) != 0 ? "" : job_type,
                    (mask & 16) != 0 ? "" : synthesize_option,
                    (mask & 32) != 0 ? "" : tag,
                    (mask & 64) != 0 ? "" : district_id,
                    (mask & 128) != 0 ? "" : category,
                    (mask & 256) != 0 ? "" : order_by,
                    (mask & 512) != 0 ? "" : parent_job_type,
                    (mask & 1024) != 0 ? "" : king_position_id);
        }

        @Override
        public String getPath() {
            return "/ui/app/joblist";
        }

        /**
         * An empty string from the masked constructor means the filter was left out, not that it
         * is null. Only district_id can be null, and only when it is passed as null directly.
         */
        public final int getPage_no() {
            return page_no;
        }

        public final String getQuery() {
            return query;
        }

        public final String getJob_name() {
            return job_name;
        }

        public final String getJob_type() {
            return job_type;
        }

        public final String getSynthesize_option() {
            return synthesize_option;
        }

        public final String getTag() {
            return tag;
        }

        public final String getDistrict_id() {
            return district_id;
        }

        public final String getCategory() {
            return category;
        }

        public final String getOrder_by() {
            return order_by;
        }

        public final String getParent_job_type() {
            return parent_job_type;
        }

        public final String getKing_position_id() {
            return king_position_id;
        }
    }
}
