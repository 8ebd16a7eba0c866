// Stand-in for the camera SDK's com.company.NetSDK.NET_PARAM (not served by any registry): network wait settings.
package com.company.NetSDK;

public class NET_PARAM {
    public int nWaittime;
    public int nSearchRecordTime;
}
