// Stand-in for the camera SDK's com.company.NetSDK.CB_fSubDisConnect (not served by any registry): sub-connection callback.
package com.company.NetSDK;

public interface CB_fSubDisConnect {
    void invoke(int nSubConnType, boolean bSubDisconnect, long loginID, long dwUser);
}
