// Stand-in for the camera SDK's com.company.NetSDK.CB_fHaveReConnect (not served by any registry): reconnect callback.
package com.company.NetSDK;

public interface CB_fHaveReConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
