package com.evrario.workservice.network;

public final class NetworkApis {
    public static final NetworkApis INSTANCE = new NetworkApis();

    /**
     * Host for every BaseRequestData; paths such as UPLOAD_FILE and GET_HOME_DATA are appended to
     * it.
     */
    public static final String BASE_HTTP_URL = "https://api.example";

    public static final String UPLOAD_FILE = "/ui/app/uploadfile";

    public static final String GET_HOME_DATA = "/trade/na/survey";

    private NetworkApis() {

    }

    /**
     * The URL to call for one the code names: with the system property workservice.server set
     * (e.g. "http://127.0.0.1:8099", a local replacement of the back ends) its scheme, host and
     * port take the place of the URL's own; without it the URL stands.
     */
    public static String server(String url) {
        String server = System.getProperty("workservice.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? server : server + url.substring(path);
    }
}
