/*
 * Adds to the live view a play and stop pair that only forward to start() and stop(), plus an
 * absolute pan, tilt and zoom move. The move reaches the camera through the parent's protected
 * login handle and channel getters.
 */
package com.torvadex.view.dahua.view;

import android.content.Context;
import android.util.AttributeSet;

import com.company.NetSDK.INetSDK;

/**
 * 设置捕捉点的实时视频：同 DaHuaVideoView，另可把云台移到绝对位置
 */
public class DaHuaVideoViewSetting extends DaHuaVideoView {

    public DaHuaVideoViewSetting(Context context) {
        super(context);
    }

    public DaHuaVideoViewSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
        start();
    }

    public void stopPlay() {
        stop();
    }

    /**
     * 云台移到水平 x、垂直 y、变倍 z；不可控时不发送
     */
    public void moveTo(int x, int y, int z) {
        if (manageable) {
            INetSDK.SDKPTZMoveTo(getM_loginHandle(), getM_nGlobalChn(), x, y, z);
        }
    }
}
