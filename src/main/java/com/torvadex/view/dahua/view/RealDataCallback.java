package com.torvadex.view.dahua.view;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.PlaySDK.IPlaySDK;

/**
 * 视频数据
 */
public class RealDataCallback implements CB_fRealDataCallBackEx  {
    /**
     * 视频数据监听
     * @param lRealHandle          预览句柄
     * @param dwDataType           数据类型，仅处理0
     * @param pBuffer              数据
     * @param dwBufSize            数据长度
     * @param param                参数
     */
    @Override
    public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param) {
        // Only data type 0 is passed to the player on DahuaStateHolder.playPort. Other types are
        // dropped.
        switch (dwDataType) {
            case 0:
                IPlaySDK.PLAYInputData(DahuaStateHolder.playPort, pBuffer, pBuffer.length);
                break;

            default:
                break;
        }
    }
}
