package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the app's update server (part of StubServer). POST /upgrade/check (form:
 * project_type, platform_type, user_id, current_version) answers {errno, errmsg, st, data:
 * {update_info}} from upgrade.json: the project's latest version when it is newer than
 * current_version, forced ("r_force": "1") when current_version is below the project's
 * min_version, else no update_info. GET /upgrade/app.apk serves the package: apk_bytes generated
 * bytes.
 */
final class UpgradeHandler {
    private final JsonObject projects;
    private final String url;

    UpgradeHandler(JsonObject projects, String url) {
        this.projects = projects;
        this.url = url;
    }

    byte[] apk() {
        int size = 0;
        for (String name : projects.keySet()) {
            size = Math.max(size, projects.getAsJsonObject(name).get("apk_bytes").getAsInt());
        }
        byte[] apk = new byte[size];
        for (int i = 0; i < size; i++) {
            apk[i] = (byte) (i % 251);
        }
        return apk;
    }

    JsonElement check(StubServer.Req r) {
        JsonObject project = projects.getAsJsonObject(r.p("project_type"));
        String current = r.p("current_version");
        if (project == null || current.isEmpty()) {
            throw new StubServer.Fail(1, "unknown project or version");
        }
        JsonObject data = new JsonObject();
        JsonObject latest = project.getAsJsonObject("latest");
        if (compare(current, latest.get("r_version").getAsString()) < 0) {
            JsonObject info = latest.deepCopy();
            info.addProperty("r_force", compare(current, project.get("min_version").getAsString()) < 0 ? "1" : "0");
            info.addProperty("r_url", url + "/upgrade/app.apk");
            info.addProperty("r_size", project.get("apk_bytes").getAsString());
            data.add("update_info", info);
        }
        return data;
    }

    /** Dotted versions compared number by number; a missing part counts as 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
