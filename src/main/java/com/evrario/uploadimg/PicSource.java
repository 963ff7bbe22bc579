/*
 * Serializable picture location that is either a local file path or a network URL, both exposed
 * through getUri; the private constructor limits subclasses to the two nested ones.
 */
package com.evrario.uploadimg;

import java.io.Serializable;

/**
 * 本地路径或是网络路径的定义
 */
public abstract class PicSource implements Serializable {

    private PicSource() {}
    public abstract String getUri();

    public static final class PathPicSource extends PicSource {
        private String path;
        public String getUri() { return path; }

        public PathPicSource(String path) {
            super();
            this.path = path;
        }
    }

    public static final class UrlPicSource extends PicSource {
        private String url;
        public String getUri() { return url; }

        public UrlPicSource(String url) {
            super();
            this.url = url;
        }
    }
}
