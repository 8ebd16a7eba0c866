/*
 * Receives the SDK's disconnect notice with login handle, device IP and port, and does nothing
 * with it.
 */
package com.torvadex.view.dahua.view;

import com.company.NetSDK.CB_fDisConnect;

/**
 * 断线回调
 */
public class SdkInitCallback implements CB_fDisConnect {
    @Override
    public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
    }
}
