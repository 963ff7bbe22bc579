package com.evrario.network.params;

import java.util.Map;

/**
 * The parts of one request: host and path, plus separate maps of form and URL parameters.
 */
public interface RequestParams {
    String getHost();

    String getPath();

    Map<String, String> getFormParams();

    Map<String, String> getUrlParams();
}
