/*
 * Shows a live stream from a networked video device through INetSDK. onCreate reads the connection
 * details from the launching Intent and initialises the SDK. A background thread then logs in,
 * reads the channel count and alarm-output count, and on success configures and starts the
 * DaHuaVideoView on the UI thread. The login handle, device info and alarm capabilities are
 * static, so every instance shares them. The direction buttons send timed pan/tilt commands on the
 * current channel, and the menu items restart the view with another extra alarm-output port. The
 * screen button must pass a storage-permission check before startPreview.
 */
package com.torvadex.view.dahua;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.CFG_DSPENCODECAP_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.SDKDEV_DSP_ENCODECAP_EX;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.torvadex.view.dahua.view.AutoReconnectCallback;
import com.torvadex.view.dahua.view.DaHuaVideoView;
import com.torvadex.view.dahua.view.DahuaStateHolder;
import com.torvadex.view.dahua.view.SdkInitCallback;
import com.torvadex.view.dahua.view.SubConnectCallback;

import java.util.HashMap;

import permissions.dispatcher.PermissionRequest;

public final class DahuaVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced with a fresh object in initSdk and after each successful login. ParseData fills it
     * only when the capability query succeeds.
     */
    private static CFG_CAP_ALARM_INFO alarmInfo = new CFG_CAP_ALARM_INFO();
    public static final Companion Companion = new Companion();
    /**
     * Recreated before every LoginEx call, which writes the device's channel and alarm-output
     * counts into it.
     */
    private static NET_DEVICEINFO netDeviceInfo;
    /**
     * The login handle, where 0 means not logged in. Because it is static, a login from any
     * instance first logs out the handle left by the previous one.
     */
    private static long netSdkUserID;
    private HashMap _$_findViewCache;
    /**
     * Stays 0 until a login succeeds, and onPrepareOptionsMenu uses it to choose which video items
     * to show. Before login it is 0, so only the first item is visible.
     */
    private int alarmOutPortNum;
    private boolean control;
    private final SDKDEV_DSP_ENCODECAP_EX dspEncodeCap = new SDKDEV_DSP_ENCODECAP_EX();
    private final CFG_DSPENCODECAP_INFO dspInfo = new CFG_DSPENCODECAP_INFO();
    private String ip = "";
    private String loginName = "";
    private String loginPass = "";
    /**
     * Stays 0 until login, so updateLiveView rejects every channel before then.
     */
    private int nChannelCount;
    /**
     * The channel the pan/tilt commands in onClick go to. It is 0 until updateLiveView runs.
     */
    private int nGlobalChn;
    /**
     * The channel requested by the launching Intent, or -1 when the extra is absent.
     */
    private int passNum;
    /**
     * The port from the launching Intent, or -1 when the extra is absent.
     */
    private int port;

    /**
     * Gives static access to the shared login handle, which updateLiveView passes to the view.
     */
    public static final class Companion {
        private Companion() {
        }

        public final long getNetSdkUserID() {
            return netSdkUserID;
        }
    }

    /**
     * Static accessor used by the anonymous Runnable in updateLiveView to read this instance's
     * alarm-output count.
     */
    public static final int getAlarmOutPortNum(DahuaVideoActivity activity) {
        return activity.alarmOutPortNum;
    }

    /**
     * Called from the login thread. Only the upper bound is checked: with nChannelCount 4, channel
     * 4 or higher shows an error toast and nothing else changes.
     */
    private final void updateLiveView(int channel, boolean manageable) {
        if (channel >= this.nChannelCount) {
            showToast("通道号错误，请联系管理员");
            return;
        }
        // All view work is posted to the UI thread because the caller runs on the login thread.
        // The view is stopped, reconfigured with the channel, control flag, alarm-output count and
        // login handle, and only then restarted.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Direction buttons are only shown when the camera may be controlled
                int visibility = manageable ? View.VISIBLE : View.GONE;
                ((ImageButton) _$_findCachedViewById(Ids.iv_live_bt_top)).setVisibility(visibility);
                ((ImageButton) _$_findCachedViewById(Ids.iv_live_bt_bottom)).setVisibility(visibility);
                ((ImageButton) _$_findCachedViewById(Ids.iv_live_bt_left)).setVisibility(visibility);
                ((ImageButton) _$_findCachedViewById(Ids.iv_live_bt_right)).setVisibility(visibility);
                ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).stop();
                ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setManageable(manageable);
                ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setM_nGlobalChn(channel);
                // Pan/tilt commands go to the channel on screen.
                nGlobalChn = channel;
                ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setExtraAlarmOutPortNum(getAlarmOutPortNum(DahuaVideoActivity.this));
                ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setM_loginHandle(DahuaVideoActivity.Companion.getNetSdkUserID());
                DahuaStateHolder.setActive(true);
                ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).start();
            }
        });
    }

    /**
     * Runs on the background thread started in onCreate, so blocking SDK calls do not hold up the
     * UI. initSdk must already have run. On failure it shows a toast and leaves the view
     * untouched. In both cases it finishes by posting a task to the UI thread.
     */
    @SuppressLint({"UseValueOf"})
    private final void login(String ip, int port, String name, String pass, int channel, boolean control) {
        // A new object for each attempt, so LoginEx writes into a clean instance.
        netDeviceInfo = new NET_DEVICEINFO();
        long userId = netSdkUserID;
        // The old handle is cleared whatever Logout returns, unlike in logout(), where it is
        // cleared only on success.
        if (0 != userId) {
            INetSDK.Logout(userId);
            netSdkUserID = 0;
        }
        // The reconnect and sub-connection callbacks are installed again before every login.
        INetSDK.SetAutoReconnect(new AutoReconnectCallback());
        INetSDK.SetSubconnCallBack(new SubConnectCallback());
        // A returned handle of 0 is treated as a failed login below.
        netSdkUserID = INetSDK.LoginEx(ip, port, name, pass, 20, null, netDeviceInfo, Integer.valueOf(0));
        if (0 != netSdkUserID) {
            alarmInfo = new CFG_CAP_ALARM_INFO();
            char[] buffer = new char[10240];
            // The alarm capabilities are read into a 10240-char buffer and parsed only when the
            // query reports success. A failed query leaves alarmInfo as the empty object created
            // just above.
            if (INetSDK.QueryNewSystemInfo(netSdkUserID, "alarm.getAlarmCaps", 0, buffer, 0, 5000)) {
                INetSDK.ParseData("alarm.getAlarmCaps", buffer, alarmInfo, null);
            }
            NET_DEVICEINFO deviceInfo = netDeviceInfo;
            if (deviceInfo != null) {
                // Starts from the count the device reported at login; the next block may replace
                // it.
                this.nChannelCount = deviceInfo.byChanNum;
                SDK_PRODUCTION_DEFNITION definition = new SDK_PRODUCTION_DEFNITION();
                NET_DEVICEINFO deviceInfo2 = netDeviceInfo;
                if (deviceInfo2 == null) {
                    throw new NullPointerException();
                }
                // An unknown channel count is taken from the production definition
                if (-1 == deviceInfo2.byChanNum && INetSDK.QueryProductionDefinition(netSdkUserID, definition, 3000)) {
                    // For example, 4 local video inputs plus 8 remote inputs gives 12 channels, so
                    // channels 0 to 11 then pass updateLiveView.
                    this.nChannelCount = definition.nVideoInChannel + definition.nMaxRemoteInputChannels;
                }
                NET_DEVICEINFO deviceInfo3 = netDeviceInfo;
                if (deviceInfo3 != null) {
                    // Read before the menu is invalidated, so onPrepareOptionsMenu sees the new
                    // count.
                    this.alarmOutPortNum = deviceInfo3.byAlarmOutPortNum;
                    // Makes the options menu rerun onPrepareOptionsMenu with the updated
                    // alarmOutPortNum.
                    supportInvalidateOptionsMenu();
                    // Starts the view only after the channel count has been settled, since
                    // updateLiveView checks the channel against it.
                    updateLiveView(channel, control);
                } else {
                    throw new NullPointerException();
                }
            } else {
                throw new NullPointerException();
            }
        } else {
            // Failed login: the handle stays 0, so the pan/tilt commands and logout() act on
            // handle 0.
            showToast("登陆失败");
        }
        runEmptyUiTask();
    }

    /**
     * Loads the native libraries and initialises the SDK, then sets the connect timing and a 30000
     * wait and record-search time. This must run before login, and onDestroy undoes it with
     * Cleanup.
     */
    private final void initSdk() {
        INetSDK.LoadLibrarys();
        INetSDK.Init(new SdkInitCallback());
        INetSDK.SetConnectTime(4000, 3);
        NET_PARAM param = new NET_PARAM();
        param.nWaittime = 30000;
        param.nSearchRecordTime = 30000;
        INetSDK.SetNetworkParam(param);
        alarmInfo = new CFG_CAP_ALARM_INFO();
    }

    /**
     * Can be called from any thread because the toast is posted to the UI thread.
     */
    @SuppressLint({"ShowToast"})
    public final void showToast(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(DahuaVideoActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * StoragePermissionKt calls this when a rationale should be shown. It goes straight to
     * proceed, which issues the system permission request.
     */
    public final void proceedWithPermission(PermissionRequest permissionRequest) {
        permissionRequest.proceed();
    }

    /**
     * The same view-lookup memo as in the test activity. A null result is searched for again on
     * each call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * The handle is cleared only when Logout reports success; otherwise it is kept.
     */
    public final void logout() {
        long userId = netSdkUserID;
        if (0 != userId && INetSDK.Logout(userId)) {
            netSdkUserID = 0;
        }
    }

    /**
     * Each of the five buttons must exist in the layout. A missing one throws NullPointerException
     * before any extras are read or the SDK is touched.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        boolean defaultControl = false;
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_dahua_video);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(Ids.toolbar);
        toolbar.setTitle("");
        ((Toolbar) _$_findCachedViewById(Ids.toolbar)).setBackgroundColor(Color.parseColor("#00ffffff"));
        setSupportActionBar((Toolbar) _$_findCachedViewById(Ids.toolbar));
        // Enables the up arrow, which onOptionsItemSelected handles through android.R.id.home by
        // finishing the activity.
        if (getSupportActionBar() != null) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                throw new NullPointerException();
            }
        }
        ImageButton imageButton = (ImageButton) _$_findCachedViewById(Ids.iv_live_bt_top);
        if (imageButton != null) {
            imageButton.setOnClickListener(this);
            ImageButton imageButton2 = (ImageButton) _$_findCachedViewById(Ids.iv_live_bt_bottom);
            if (imageButton2 != null) {
                imageButton2.setOnClickListener(this);
                ImageButton imageButton3 = (ImageButton) _$_findCachedViewById(Ids.iv_live_bt_left);
                if (imageButton3 != null) {
                    imageButton3.setOnClickListener(this);
                    ImageButton imageButton4 = (ImageButton) _$_findCachedViewById(Ids.iv_live_bt_right);
                    if (imageButton4 != null) {
                        imageButton4.setOnClickListener(this);
                        ImageButton imageButton5 = (ImageButton) _$_findCachedViewById(Ids.iv_live_bt_screen);
                        if (imageButton5 != null) {
                            imageButton5.setOnClickListener(this);
                            Intent intent = getIntent();
                            Bundle extras = intent.getExtras();
                            String value = "";
                            // A missing Bundle or a missing "ip" key both give an empty string.
                            if (extras == null || (value = extras.getString("ip", "")) == null) {
                                value = "";
                            }
                            this.ip = value;
                            Intent intent2 = getIntent();
                            Bundle extras2 = intent2.getExtras();
                            // Missing extras give port -1, which is passed to LoginEx unchanged.
                            this.port = extras2 != null ? extras2.getInt("port", -1) : -1;
                            Intent intent3 = getIntent();
                            Bundle extras3 = intent3.getExtras();
                            if (extras3 == null || (value = extras3.getString("loginName", "")) == null) {
                                value = "";
                            }
                            this.loginName = value;
                            Intent intent4 = getIntent();
                            Bundle extras4 = intent4.getExtras();
                            if (extras4 == null || (value = extras4.getString("loginPass", "")) == null) {
                                value = "";
                            }
                            this.loginPass = value;
                            Intent intent5 = getIntent();
                            Bundle extras5 = intent5.getExtras();
                            int channel = -1;
                            if (extras5 != null) {
                                channel = extras5.getInt("passNum", -1);
                            }
                            this.passNum = channel;
                            Intent intent6 = getIntent();
                            Bundle extras6 = intent6.getExtras();
                            // Missing extras give false, which hides the direction buttons in
                            // updateLiveView.
                            this.control = extras6 != null ? extras6.getBoolean("control", defaultControl) : defaultControl;
                            // The SDK is set up inside onCreate; the login, which waits on the
                            // network, runs on its own thread and posts its results to the UI
                            // thread.
                            initSdk();
                            // The lambda reads the fields when the thread runs, after all of them
                            // have been assigned above.
                            new Thread(() -> login(ip, port, loginName, loginPass, passNum, control)).start();
                            return;
                        }
                        throw new NullPointerException();
                    }
                    throw new NullPointerException();
                }
                throw new NullPointerException();
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu file must contain the four video items that onPrepareOptionsMenu looks up.
        getMenuInflater().inflate(MenuRes.menu_dahua_video, menu);
        return true;
    }

    /**
     * Undoes setup in reverse order: the view is stopped, then the handle is logged out, then the
     * SDK is cleaned up.
     */
    @Override
    protected void onDestroy() {
        ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).stop();
        logout();
        INetSDK.Cleanup();
        super.onDestroy();
    }

    /**
     * Each video item stops the view, sets the extra alarm-output port to 0, 1, 2 or 3, and starts
     * it again on the same channel and handle. Every item, the home item included, is also passed
     * to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == Ids.action_video_1) {
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).stop();
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setExtraAlarmOutPortNum(0);
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).start();
        } else if (menuItem.getItemId() == Ids.action_video_2) {
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).stop();
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setExtraAlarmOutPortNum(1);
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).start();
        } else if (menuItem.getItemId() == Ids.action_video_3) {
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).stop();
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setExtraAlarmOutPortNum(2);
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).start();
        } else if (menuItem.getItemId() == Ids.action_video_4) {
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).stop();
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).setExtraAlarmOutPortNum(3);
            ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).start();
        }
        // Returns whatever super returns, even for the items handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Shows the first n+1 video items for alarmOutPortNum n, capped at four. For example, 2 shows
     * items 1 to 3 and hides item 4. A negative count hides all of them.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem findItem = menu.findItem(Ids.action_video_1);
        MenuItem findItem2 = menu.findItem(Ids.action_video_2);
        MenuItem findItem3 = menu.findItem(Ids.action_video_3);
        MenuItem findItem4 = menu.findItem(Ids.action_video_4);
        findItem.setVisible(this.alarmOutPortNum >= 0);
        findItem2.setVisible(this.alarmOutPortNum >= 1);
        findItem3.setVisible(this.alarmOutPortNum >= 2);
        findItem4.setVisible(this.alarmOutPortNum >= 3);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint({"NeedOnRequestPermissionsResult"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is also passed to StoragePermissionKt, which handles request code 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionKt.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Posts the no-op runnable to the UI thread. login calls this once at its end.
     */
    public final void runEmptyUiTask() {
        runOnUiThread(EmptyUiRunnable.instance);
    }

    /**
     * Shown when storage permission is denied but may still be asked for again.
     */
    public final void showStorageDeniedToast() {
        Toast.makeText(this, "您拒绝了存储权限，该功能不可用", Toast.LENGTH_LONG).show();
    }

    /**
     * Shown when the system will no longer show the permission dialog.
     */
    public final void showStorageNeverAskToast() {
        Toast.makeText(this, "您拒绝了存储权限，且不再询问，请前往设置中心授权", Toast.LENGTH_LONG).show();
    }

    /**
     * Reached only once storage permission is granted, either at once or after the permission
     * dialog.
     */
    public final void startLiveVideo() {
        ((DaHuaVideoView) _$_findCachedViewById(Ids.torvadex_jar)).startPreview();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each direction button moves the camera for half a second, then stops it
        if (id == Ids.iv_live_bt_top) {
            // Start is sent with the stop flag false, then the same command with true is posted
            // half a second later, so the UI thread does not wait while the camera moves.
            INetSDK.SDKPTZControl(netSdkUserID, this.nGlobalChn, 0, (byte) 0, (byte) 3, (byte) 0, false);
            // The lambda reads netSdkUserID and nGlobalChn when it runs. If the channel changes
            // within those 500 ms, the stop command goes to the new channel.
            view.postDelayed(() -> INetSDK.SDKPTZControl(netSdkUserID, nGlobalChn, 0, (byte) 0, (byte) 3, (byte) 0, true), 500);
        } else if (id == Ids.iv_live_bt_bottom) {
            // Command 1 is sent by the bottom button; the top button uses 0.
            INetSDK.SDKPTZControl(netSdkUserID, this.nGlobalChn, 1, (byte) 0, (byte) 3, (byte) 0, false);
            view.postDelayed(() -> INetSDK.SDKPTZControl(netSdkUserID, nGlobalChn, 1, (byte) 0, (byte) 3, (byte) 0, true), 500);
        } else if (id == Ids.iv_live_bt_left) {
            // Command 2 is sent by the left button.
            INetSDK.SDKPTZControl(netSdkUserID, this.nGlobalChn, 2, (byte) 0, (byte) 3, (byte) 0, false);
            view.postDelayed(() -> INetSDK.SDKPTZControl(netSdkUserID, nGlobalChn, 2, (byte) 0, (byte) 3, (byte) 0, true), 500);
        } else if (id == Ids.iv_live_bt_right) {
            // Command 3 is sent by the right button.
            INetSDK.SDKPTZControl(netSdkUserID, this.nGlobalChn, 3, (byte) 0, (byte) 3, (byte) 0, false);
            view.postDelayed(() -> INetSDK.SDKPTZControl(netSdkUserID, nGlobalChn, 3, (byte) 0, (byte) 3, (byte) 0, true), 500);
        } else if (id == Ids.iv_live_bt_screen) {
            // Does not start the preview directly; it runs only after the storage-permission check
            // passes.
            StoragePermissionKt.requestStoragePermission(this);
        }
    }

    // Orientation requests are ignored.
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }
}
