package com.c.b.location;

/**
 * 定位上传观察者
 */
public interface LocationSink {
}
