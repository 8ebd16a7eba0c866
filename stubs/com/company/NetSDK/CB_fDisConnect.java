// Stand-in for the camera SDK's com.company.NetSDK.CB_fDisConnect (not served by any registry): disconnect callback.
package com.company.NetSDK;

public interface CB_fDisConnect {
    void invoke(long lLoginID, String pchDVRIP, int nDVRPort);
}
