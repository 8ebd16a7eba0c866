// Stand-in for the camera SDK's com.company.NetSDK.CFG_DSPENCODECAP_INFO (not served by any registry): empty placeholder.
package com.company.NetSDK;

public class CFG_DSPENCODECAP_INFO {
}
