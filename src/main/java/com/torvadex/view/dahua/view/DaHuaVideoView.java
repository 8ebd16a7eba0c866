/*
 * Shows a camera channel's live stream on this surface and, on request, writes that stream to a
 * file. The owner first sets the login handle, channel, alarm output and control flag, then calls
 * start(). start() opens the channel with INetSDK and passes its data through RealDataCallback to
 * an IPlaySDK port that draws on this view. The port number, the recording flag, the record stream
 * and its start time are static fields of DahuaStateHolder, so all views share one port and one
 * recording. stop() ends playback and any recording, and startPreview() toggles recording only
 * while the view is playing.
 */
package com.torvadex.view.dahua.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实时视频：打开通道的实时预览，数据经 RealDataCallback 交给播放库；startPreview 录像开关。
 */
public class DaHuaVideoView extends SurfaceView {

    /**
     * 登录句柄
     */
    private long m_loginHandle;

    /**
     * 播放的通道
     */
    private int m_nGlobalChn;

    /**
     * 预览前打开的报警输出
     */
    private int extraAlarmOutPortNum;

    /**
     * 是否可控云台
     */
    protected boolean manageable;

    /**
     * 实时预览句柄，0 表示未播放
     */
    private long realHandle;

    public DaHuaVideoView(Context context) {
        super(context);
    }

    public DaHuaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setM_loginHandle(long loginHandle) {
        this.m_loginHandle = loginHandle;
    }

    public void setM_nGlobalChn(int channel) {
        this.m_nGlobalChn = channel;
    }

    public void setExtraAlarmOutPortNum(int alarmOutPortNum) {
        this.extraAlarmOutPortNum = alarmOutPortNum;
    }

    public void setManageable(boolean manageable) {
        this.manageable = manageable;
    }

    protected long getM_loginHandle() {
        return m_loginHandle;
    }

    protected int getM_nGlobalChn() {
        return m_nGlobalChn;
    }

    /**
     * 开始预览：需先 DahuaStateHolder.setActive(true)
     */
    public void start() {
        // Returns with no effect when playing is disabled, a preview is already running
        // (realHandle is nonzero) or no login handle was set (0), so repeated calls open only one
        // stream.
        if (!DahuaStateHolder.isEnabled() || realHandle != 0 || m_loginHandle == 0) {
            return;
        }
        INetSDK.SetAlarmOut(m_loginHandle, extraAlarmOutPortNum, true);
        long handle = INetSDK.RealPlay(m_loginHandle, m_nGlobalChn);
        // If RealPlay returns 0, realHandle stays 0, so a later start() can try again.
        if (handle == 0) {
            return;
        }
        // The player is ready before the first frame arrives.
        int port = IPlaySDK.PLAYGetFreePort();
        IPlaySDK.PLAYOpenStream(port);
        IPlaySDK.PLAYPlay(port, this);
        // The port is kept in shared state because stop() and the recording methods read it from
        // there, not from a field of this view.
        DahuaStateHolder.playPort = port;
        realHandle = handle;
        INetSDK.SetRealDataCallBack(handle, new RealDataCallback());
    }

    /**
     * 停止预览与录像
     */
    public void stop() {
        if (realHandle == 0) {
            return;
        }
        // Clearing realHandle right after StopRealPlay makes a repeated stop() return at once and
        // lets start() open a new stream.
        INetSDK.StopRealPlay(realHandle);
        realHandle = 0;
        // Recording ends before the port is stopped and closed, because stopRecord() detaches the
        // demux callback from that same port.
        stopRecord();
        IPlaySDK.PLAYStop(DahuaStateHolder.playPort);
        IPlaySDK.PLAYCloseStream(DahuaStateHolder.playPort);
    }

    /**
     * 录像开关：未录像时开始把码流写入外部存储的文件，录像中则停止
     */
    public void startPreview() {
        // A recording in progress is stopped even when this view is not playing, because all views
        // share the flag.
        if (DahuaStateHolder.recording) {
            stopRecord();
            return;
        }
        if (realHandle == 0) {
            return;
        }
        // The start time names the file: with startTime 12345 the file is DaHua_12345.dav in the
        // external storage root.
        DahuaStateHolder.startTime = System.currentTimeMillis();
        File file = new File(Environment.getExternalStorageDirectory(), "DaHua_" + DahuaStateHolder.startTime + ".dav");
        try {
            // If the file cannot be opened, the flag stays false and no callback is set, so a
            // later call can retry.
            DahuaStateHolder.recordStream = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        DahuaStateHolder.recording = true;
        IPlaySDK.PLAYSetDemuxCallBack(DahuaStateHolder.playPort, new DemuxDataCallback(), 0);
    }

    private void stopRecord() {
        if (!DahuaStateHolder.recording) {
            return;
        }
        // The callback is detached before the flag is cleared and the stream is closed. A failed
        // close is only printed, and the stream is still dropped.
        IPlaySDK.PLAYSetDemuxCallBack(DahuaStateHolder.playPort, null, 0);
        DahuaStateHolder.recording = false;
        try {
            DahuaStateHolder.recordStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        DahuaStateHolder.recordStream = null;
    }
}
