// Stand-in for the camera SDK's com.company.NetSDK.CFG_CAP_ALARM_INFO (not served by any registry): alarm capabilities.
package com.company.NetSDK;

public class CFG_CAP_ALARM_INFO {
    /** Number of alarm outputs, filled by INetSDK.ParseData. */
    public int nAlarmOutCount;
}
