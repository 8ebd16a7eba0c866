// Stand-in for the player's com.company.PlaySDK.IPlaySDKCallBack (not served by any registry): player callback types.
package com.company.PlaySDK;

public final class IPlaySDKCallBack {
    /** Receives each input handed to a port; pSysContext holds the bytes to store. */
    public interface fDemuxCBFun {
        void invoke(int nPort, byte[] pFrame, int nFrameSize, byte[] pSysContext, int pUserContext,
                    DEMUX_INFO nDataType, long tTime);
    }

    /** Demux information; nType 1 is video. */
    public static class DEMUX_INFO {
        public int nType;
    }
}
