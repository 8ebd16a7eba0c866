/*
 * Receives the SDK's reconnect notice with login handle, device IP and port, and ignores it.
 */
package com.torvadex.view.dahua.view;

import com.company.NetSDK.CB_fHaveReConnect;

/**
 * 自动重连回调
 */
public class AutoReconnectCallback implements CB_fHaveReConnect {
    @Override
    public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
    }
}
