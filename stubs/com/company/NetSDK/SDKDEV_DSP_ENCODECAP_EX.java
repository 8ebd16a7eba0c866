// Stand-in for the camera SDK's com.company.NetSDK.SDKDEV_DSP_ENCODECAP_EX (not served by any registry): empty placeholder.
package com.company.NetSDK;

public class SDKDEV_DSP_ENCODECAP_EX {
}
