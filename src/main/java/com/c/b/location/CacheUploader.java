package com.c.b.location;

import java.util.List;

/**
 * upload() receives the tracker's live cache list, which later fixes keep changing.
 */
public abstract class CacheUploader {

    /**
     * 上传就绪
     */
    public abstract boolean isUploadReady();

    /**
     * 上传定位缓存
     * @param cacheList 缓存列表
     * @param observer 上传观察者
     */
    public abstract void upload(List<LocationInfo> cacheList, LocationSink observer);
}
