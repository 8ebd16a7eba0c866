// Stand-in for the camera SDK's com.company.NetSDK.CB_fRealDataCallBackEx (not served by any registry): real-play data callback.
package com.company.NetSDK;

public interface CB_fRealDataCallBackEx {
    void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param);
}
