// Stand-in for the camera SDK's com.company.NetSDK.SDK_PRODUCTION_DEFNITION (not served by any registry): production definition.
package com.company.NetSDK;

public class SDK_PRODUCTION_DEFNITION {
    public int nVideoInChannel;
    public int nMaxRemoteInputChannels;
}
