package com.torvadex.view.dahua.view;

import com.company.PlaySDK.IPlaySDKCallBack;

import java.io.IOException;

/**
 * 解析数据
 */
public class DemuxDataCallback implements IPlaySDKCallBack.fDemuxCBFun {

    /**
     * 解析数据回调监听
     *@param nPort       端口
     *@param pFrame      帧数据
     *@param nFrameSize  帧数据大小
     *@param pSysContext 写入录像文件的数据
     *@param pUserContext 用户上下文
     *@param nDataType 解析信息
     *@param tTime       时间
     */

    @Override
    public void invoke(int nPort, byte[] pFrame, int nFrameSize, byte[] pSysContext, int pUserContext, IPlaySDKCallBack.DEMUX_INFO nDataType, long tTime) {
        // Writes whenever recordStream is set, whatever the recording flag says. Write errors are
        // printed and swallowed, so the SDK callback never throws.
        try {
            // 判断是否录像
            if (DahuaStateHolder.recordStream != null) {
                // 存入文件
                DahuaStateHolder.recordStream.write(pSysContext);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
