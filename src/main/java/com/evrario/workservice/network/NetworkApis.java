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
}
