/*
 * Receives sub-connection disconnect notices, with connection type, disconnect flag, login handle
 * and user value, and takes no action.
 */
package com.torvadex.view.dahua.view;

import com.company.NetSDK.CB_fSubDisConnect;

/**
 * 子连接断开回调
 */
public class SubConnectCallback implements CB_fSubDisConnect {
    @Override
    public void invoke(int nSubConnType, boolean bSubDisconnect, long loginID, long dwUser) {
    }
}
