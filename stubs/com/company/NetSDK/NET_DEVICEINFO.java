// Stand-in for the camera SDK's com.company.NetSDK.NET_DEVICEINFO (not served by any registry): device info filled at login.
package com.company.NetSDK;

public class NET_DEVICEINFO {
    /** Channel count; -1 means unknown. */
    public int byChanNum;
    /** Number of alarm outputs. */
    public int byAlarmOutPortNum;
}
