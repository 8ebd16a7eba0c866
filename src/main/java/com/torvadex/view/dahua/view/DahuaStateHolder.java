/*
 * Static fields shared across the package hold a session value, start time, play port, recording
 * flag and recording output stream, plus an enabled flag read and written only through the two
 * public methods.
 */
package com.torvadex.view.dahua.view;

import java.io.FileOutputStream;

/**
 * 缓存数据
 */
public class DahuaStateHolder {

    /**
     * 启用标识
     */
    private static boolean enabled;

    static int sessionId = -1;

    static long startTime;

    /**
     * 播放端口
     */
    static int playPort;

    /**
     * 录像标识
     */
    static boolean recording;

    /**
     * 录像文件输出流
     */
    static FileOutputStream recordStream;

    /**
     * 设置启用标识
     *
     * @param enable 启用标识
     */
    public static void setActive(boolean enable) {
        enabled = enable;
    }

    /**
     * @return 启用标识
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
