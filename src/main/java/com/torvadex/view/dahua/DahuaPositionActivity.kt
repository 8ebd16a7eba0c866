/*
 * Shows a screen that logs in to a networked camera through INetSDK, plays one channel, and lets
 * the user nudge three position values with ten buttons before sending them back by broadcast.
 * onCreate reads the connection details and the starting x, y and z values from the intent.
 * initViews then binds the views, initialises the SDK, wires the buttons and runs login on a
 * worker thread. A successful login sets the channel count and hands off to applyChannel, which
 * starts playback on the UI thread. Every button tap or hold changes xSize, ySize or zSize and
 * calls scheduleRefresh, which moves the video view to the current values half a second later.
 */
package com.torvadex.view.dahua

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.company.NetSDK.CFG_CAP_ALARM_INFO
import com.company.NetSDK.INetSDK
import com.company.NetSDK.NET_DEVICEINFO
import com.company.NetSDK.NET_PARAM
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION
import com.torvadex.view.dahua.view.AutoReconnectCallback
import com.torvadex.view.dahua.view.DaHuaVideoViewSetting
import com.torvadex.view.dahua.view.DahuaStateHolder
import com.torvadex.view.dahua.view.TorvadexLongButton
import com.torvadex.view.dahua.view.SdkInitCallback
import com.torvadex.view.dahua.view.SubConnectCallback

class DahuaPositionActivity : AppCompatActivity() {

    /**
     * These values are shared by every instance for the life of the process. login replaces the
     * handle and the device info, logout zeroes the handle, and both initSdk and login replace
     * alarmCaps with a fresh object.
     */
    companion object {
        var loginHandle: Long = 0
        var deviceInfo: NET_DEVICEINFO? = null
        var alarmCaps = CFG_CAP_ALARM_INFO()
    }

    /**
     * Steps value by middle*multiper and wraps it around the closed range small..large, which
     * holds avgCount = (large-small)/middle + 1 values. Going up from 3595 by 10 in 0..3600 gives
     * 3605, and 0 + (3605-3600-1) % 3601 = 4. Going down from 5 by 10 gives -5, and 3600 - (0+5-1)
     * % 3601 = 3596. If middle does not divide the range it throws ExceptionInInitializerError,
     * but every shown caller passes middle 1.
     */
    private fun cycleValue(plus: Boolean, large: Int, small: Int, middle: Int, value: Int, multiper: Int): Int {
        val tempValue: Int
        val avgCount: Int
        if ((large - small) % middle != 0)
            throw ExceptionInInitializerError("不是等差区间")
        else
            avgCount = (large - small) / middle + 1
        tempValue = value + middle * multiper
        if (plus) {
            return if (tempValue > large) {
                small + (tempValue - large - middle) % avgCount
            } else {
                tempValue
            }
        } else {
            val t = value - middle * multiper
            return if (t < small) {
                large - (small - t - middle) % avgCount
            } else {
                t
            }
        }
    }


    /**
     * Third position value, kept in 0..127 by the listeners. It is sent one higher, both to moveTo
     * and in the save broadcast.
     */
    private var zSize = 0
    /**
     * True while a delayed refresh is pending, so scheduleRefresh has at most one posted at a
     * time.
     */
    private var mIsRefreshing = false
    /**
     * Channel count taken from the last successful login, and 0 until then. applyChannel rejects
     * any channel at or above it.
     */
    private var m_nTotalChn = 0
    private var m_nExtraAlarmOutputNum = 0
    private var clickListener: PtzClickListener? = null
    private var pressListener: PtzPressListener? = null


    /**
     * 切换通道
     */
    private fun applyChannel(channel: Int, manageable: Boolean) {
        // With 4 channels, a channel of 4 or more ends here. showToast posts to the UI thread
        // itself, so this check works from the login thread.
        if (channel >= m_nTotalChn) {
            showToast("通道号错误，请联系管理员")
            closeActivity()
            return
        }
        // View calls must run on the UI thread, and login calls this from its worker thread. Play
        // is stopped before it starts again so any earlier stream on the view is replaced. The
        // refresh then moves the view to the starting x, y and z.
        this.runOnUiThread(object : Runnable {
            override fun run() {
                videoView.setManageable(manageable)
                videoView.setM_nGlobalChn(channel)
                videoView.setExtraAlarmOutPortNum(m_nExtraAlarmOutputNum)
                videoView.setM_loginHandle(loginHandle)
                DahuaStateHolder.setActive(true)

                videoView.stopPlay()
                videoView.startPlay()
                scheduleRefresh()
            }
        })
    }

    private fun showToast(msg: String) {
        this.runOnUiThread(object : Runnable {
            override fun run() {
                Toast.makeText(this@DahuaPositionActivity, msg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Runs on the worker thread started by initViews, because LoginEx waits on the network. Any
     * earlier handle is logged out first, so only one session is held. On success it reads the
     * alarm capabilities and the channel and alarm-output counts, rebuilds the options menu and
     * plays chid. On failure (handle 0) it shows a toast and finishes.
     */
    private fun login(ip: String, port: Int, name: String, key: String, chid: Int, isCloud: Boolean) {
        deviceInfo = NET_DEVICEINFO()
        val nError = Integer.valueOf(0)

        if (loginHandle != 0.toLong()) {
            INetSDK.Logout(loginHandle)
            loginHandle = 0
        }

        // Both callbacks are registered before LoginEx, so they are already in place for this
        // session.
        INetSDK.SetAutoReconnect(AutoReconnectCallback())
        INetSDK.SetSubconnCallBack(SubConnectCallback())

        loginHandle = INetSDK.LoginEx(ip, port, name, key, 20, null, deviceInfo, nError)

        //登陆成功
        if (loginHandle != 0.toLong()) {
            //获取报警能力
            alarmCaps = CFG_CAP_ALARM_INFO()
            val szJsonBuf = CharArray(10 * 1024)
            // The capability JSON is written into a 10 K char buffer and parsed only if the query
            // reports success. Otherwise alarmCaps stays the empty object made just above.
            val bRet = INetSDK.QueryNewSystemInfo(loginHandle, "alarm.getAlarmCaps", 0, szJsonBuf, 0, 5000)
            if (bRet != false) {
                INetSDK.ParseData("alarm.getAlarmCaps", szJsonBuf, alarmCaps, null)
            }

            m_nTotalChn = deviceInfo!!.byChanNum
            val defnition = SDK_PRODUCTION_DEFNITION()
            // When byChanNum is -1, the total becomes local video inputs plus remote inputs from
            // the production definition. If that query also fails, the total stays -1 and
            // applyChannel rejects every channel.
            if (-1 == deviceInfo!!.byChanNum && INetSDK.QueryProductionDefinition(
                    loginHandle,
                    defnition,
                    3000
                )
            ) {
                m_nTotalChn = defnition.nVideoInChannel + defnition.nMaxRemoteInputChannels
            }

            m_nExtraAlarmOutputNum = deviceInfo!!.byAlarmOutPortNum

            supportInvalidateOptionsMenu()

            //显示图像
            applyChannel(chid, isCloud)

            dismissProgress()
        } else {
            showToast("登陆失败")
            dismissProgress()
            closeActivity()
        }
    }

    private fun dismissProgress() {

    }

    /**
     * Must run before login. The libraries load before Init, and Init comes before the connect and
     * network settings.
     */
    private fun initSdk() {
        /*
         * 主动加载库文件
         */
        INetSDK.LoadLibrarys()
        /*
         * SDK初始化
         */
        INetSDK.Init(SdkInitCallback())
        INetSDK.SetConnectTime(4000, 3)

        /*
         *  设置网络环境参数（30秒等待超时）
         */
        val inParam = NET_PARAM()
        inParam.nWaittime = 30000
        inParam.nSearchRecordTime = 30000
        INetSDK.SetNetworkParam(inParam)

        //初始化报警能力
        alarmCaps = CFG_CAP_ALARM_INFO()
    }

    /**
     * 重置图像
     */
    private fun scheduleRefresh() {
        // Bursts of taps within the 500 ms window do not post again. Because the runnable reads
        // xSize, ySize and zSize only when it runs, the single move uses the latest values.
        // Handler() binds to the calling thread's looper, and every shown caller is on the UI
        // thread.
        if (mIsRefreshing) return

        mIsRefreshing = true
        //半秒钟以后刷新
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // zSize is sent one higher, the same as in the save broadcast, so a zSize of
                // 0..127 becomes 1..128.
                videoView.moveTo(xSize, ySize, zSize + 1)
                mIsRefreshing = false
            }
        }, 500)
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * The shared handle is cleared only if Logout reports success; otherwise it keeps its value.
     */
    fun logout() {
        if (loginHandle == 0L)
            return

        if (INetSDK.Logout(loginHandle)) {
            loginHandle = 0
        }
    }


    /**
     * Bound in initViews from the layout. The listeners match the button ids again to tell the
     * buttons apart.
     */
    lateinit var videoView: DaHuaVideoViewSetting
    lateinit var xLessFastButton: TorvadexLongButton
    lateinit var xLessSlowButton: TorvadexLongButton
    lateinit var xAddSlowButton: TorvadexLongButton
    lateinit var xAddFastButton: TorvadexLongButton
    lateinit var yAddFastButton: TorvadexLongButton
    lateinit var yAddSlowButton: TorvadexLongButton
    lateinit var yLessSlowButton: TorvadexLongButton
    lateinit var yLessFastButton: TorvadexLongButton
    lateinit var zAddButton: TorvadexLongButton
    lateinit var zLessButton: TorvadexLongButton
    private lateinit var toolbar: Toolbar
    private var port: Int = 0
    private var passNum: Int = 0
    private var control: Boolean = false
    /**
     * The starting values come from the intent and change only through the listeners. xSize wraps
     * within 0..3600, and ySize is clamped to 0..900.
     */
    private var xSize: Int = 0;
    private var ySize: Int = 0
    private var ip: String = ""
    private var loginName: String = ""
    private var loginPass: String = ""

    /**
     * Ignores every orientation request, so the assignment in onCreate does not change the
     * orientation.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        setContentView(R.layout.activity_dahua_position)

        // Each missing extra falls back to 0, an empty string or false. A false control makes
        // initViews close the screen.
        ip = intent.extras?.getString("ip", "") ?: ""
        port = intent.extras?.getInt("port", 0) ?: 0
        loginName = intent.extras?.getString("loginName", "") ?: ""
        loginPass = intent.extras?.getString("loginPass", "") ?: ""
        passNum = intent.extras?.getInt("passNum", 0) ?: 0
        control = intent.extras?.getBoolean("control", false) ?: false
        xSize = intent.extras?.getInt("xSize", 0) ?: 0
        ySize = intent.extras?.getInt("ySize", 0) ?: 0
        zSize = intent.extras?.getInt("zSize", 0) ?: 0

        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dahua_position, menu)
        return true
    }

    /**
     * Playback stops first, then the handle is logged out, then the SDK is cleaned up. The handle
     * lives in the companion object, so logging out also ends any session another instance holds.
     */
    override fun onDestroy() {
        videoView.stopPlay()
        logout()
        INetSDK.Cleanup()

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_product_monitor_save) {
            // Sends the chosen values under the action string, with zSize raised by one as in
            // scheduleRefresh, and then closes the screen.
            sendBroadcast(Intent("android.to.flutter").apply {
                putExtra("xSize", xSize);
                putExtra("ySize", ySize);
                putExtra("zSize", zSize + 1);
            })
            finish()
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Runs its body on the UI thread. All ten buttons share one click listener and one hold
     * listener, which tell them apart by view id, and each button gets the same 500 hold argument.
     */
    fun bindButtons() {
        this@DahuaPositionActivity.runOnUiThread(object : Runnable {
            override fun run() {
                clickListener = PtzClickListener()
                pressListener = PtzPressListener()
                xAddFastButton.visibility = View.VISIBLE
                xAddFastButton.setOnClickListener(clickListener)
                xAddFastButton.setHoldClickListener(pressListener, 500)

                xAddSlowButton.visibility = View.VISIBLE
                xAddSlowButton.setOnClickListener(clickListener)
                xAddSlowButton.setHoldClickListener(pressListener, 500)

                xLessFastButton.visibility = View.VISIBLE
                xLessFastButton.setOnClickListener(clickListener)
                xLessFastButton.setHoldClickListener(pressListener, 500)

                xLessSlowButton.visibility = View.VISIBLE
                xLessSlowButton.setOnClickListener(clickListener)
                xLessSlowButton.setHoldClickListener(pressListener, 500)

                yAddFastButton.visibility = View.VISIBLE
                yAddFastButton.setOnClickListener(clickListener)
                yAddFastButton.setHoldClickListener(pressListener, 500)

                yAddSlowButton.visibility = View.VISIBLE
                yAddSlowButton.setOnClickListener(clickListener)
                yAddSlowButton.setHoldClickListener(pressListener, 500)

                yLessFastButton.visibility = View.VISIBLE
                yLessFastButton.setOnClickListener(clickListener)
                yLessFastButton.setHoldClickListener(pressListener, 500)

                yLessSlowButton.visibility = View.VISIBLE
                yLessSlowButton.setOnClickListener(clickListener)
                yLessSlowButton.setHoldClickListener(pressListener, 500)

                zAddButton.visibility = View.VISIBLE
                zAddButton.setOnClickListener(clickListener)
                zAddButton.setHoldClickListener(pressListener, 500)

                zLessButton.visibility = View.VISIBLE
                zLessButton.setOnClickListener(clickListener)
                zLessButton.setHoldClickListener(pressListener, 500)
            }
        })

    }

    /**
     * Hold steps are twice the tap steps: 20 or 2 instead of 10 or 1 on x and y, and 2 instead of
     * 1 on z. The x_less buttons call cycleValue with plus true and so raise xSize, while the
     * x_add buttons lower it. In the same way, y_add lowers ySize and y_less raises it.
     */
    private inner class PtzPressListener : TorvadexLongButton.HoldClickListener {
        override fun onHoldClick(v: View) {
            when (v.id) {
                // xSize wraps: holding x_less_fast at 3590 gives 3610, which becomes 0 +
                // (3610-3600-1) % 3601 = 9.
                R.id.monitor_x_less_fast -> xSize = cycleValue(true, 3600, 0, 1, xSize, 20)
                R.id.monitor_x_less_slow -> xSize = cycleValue(true, 3600, 0, 1, xSize, 2)
                R.id.monitor_x_add_slow -> xSize = cycleValue(false, 3600, 0, 1, xSize, 2)
                R.id.monitor_x_add_fast -> xSize = cycleValue(false, 3600, 0, 1, xSize, 20)

                R.id.monitor_y_add_fast -> {
                    // y and z are clamped, not wrapped. At ySize 15, one fast step down gives -5,
                    // which is set to 0 with a toast.
                    ySize -= 20; if (ySize < 0) {
                    ySize = 0; showToast("无法再移动了")
                }
                }
                R.id.monitor_y_add_slow -> {
                    ySize -= 2; if (ySize < 0) {
                    ySize = 0; showToast("无法再移动了")
                }
                }
                R.id.monitor_y_less_slow -> {
                    ySize += 2; if (ySize > 900) {
                    ySize = 900; showToast("无法再移动了")
                }
                }
                R.id.monitor_y_less_fast -> {
                    ySize += 20; if (ySize > 900) {
                    ySize = 900; showToast("无法再移动了")
                }
                }

                R.id.monitor_z_add -> {
                    zSize += 2; if (zSize > 127) {
                    zSize = 127; showToast("无法再移动了")
                }
                }
                R.id.monitor_z_less -> {
                    zSize -= 2; if (zSize < 0) {
                    zSize = 0; showToast("无法再移动了")
                }

                }
            }
            // Every branch ends in a refresh request, even when clamping left the value unchanged.
            scheduleRefresh()
        }
    }

    /**
     * Tap steps are 10 for fast and 1 for slow on x and y, and 1 on z. The wrap and clamp rules
     * are the same as in the hold listener.
     */
    private inner class PtzClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.monitor_x_less_fast -> xSize = cycleValue(true, 3600, 0, 1, xSize, 10)  //移动10
                R.id.monitor_x_less_slow -> xSize = cycleValue(true, 3600, 0, 1, xSize, 1)  //移动1

                R.id.monitor_x_add_slow -> xSize = cycleValue(false, 3600, 0, 1, xSize, 1) //移动1
                R.id.monitor_x_add_fast -> xSize = cycleValue(false, 3600, 0, 1, xSize, 10) //移动10

                R.id.monitor_y_add_fast -> {
                    ySize -= 10; if (ySize < 0) {
                    ySize = 0; showToast("无法再移动了")
                }
                } // 移动10
                R.id.monitor_y_add_slow -> {
                    ySize -= 1; if (ySize < 0) {
                    ySize = 0; showToast("无法再移动了")
                }
                } // 移动1
                R.id.monitor_y_less_slow -> {
                    ySize += 1; if (ySize > 900) {
                    ySize = 900; showToast("无法再移动了")
                }
                } // 移动1
                R.id.monitor_y_less_fast -> {
                    ySize += 10; if (ySize > 900) {
                    ySize = 900; showToast("无法再移动了")
                }
                }// 移动10


                R.id.monitor_z_add -> {
                    zSize += 1; if (zSize > 127) {
                    zSize = 127; showToast("无法再移动了")
                }
                } // 上移1
                R.id.monitor_z_less -> {
                    zSize -= 1; if (zSize < 0) {
                    zSize = 0; showToast("无法再移动了")
                }
                }//下移1
            }
            scheduleRefresh()
        }
    }


    /**
     * Must run after setContentView, because every lateinit view field is bound here. The home
     * button shown by the toolbar is handled in onOptionsItemSelected.
     */
    fun initViews() {
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        videoView = findViewById<DaHuaVideoViewSetting>(R.id.torvadex_video)
        xLessFastButton = findViewById<TorvadexLongButton>(R.id.monitor_x_less_fast)
        xLessSlowButton = findViewById<TorvadexLongButton>(R.id.monitor_x_less_slow)
        xAddSlowButton = findViewById<TorvadexLongButton>(R.id.monitor_x_add_slow)
        xAddFastButton = findViewById<TorvadexLongButton>(R.id.monitor_x_add_fast)
        yAddFastButton = findViewById<TorvadexLongButton>(R.id.monitor_y_add_fast)
        yAddSlowButton = findViewById<TorvadexLongButton>(R.id.monitor_y_add_slow)
        yLessSlowButton = findViewById<TorvadexLongButton>(R.id.monitor_y_less_slow)
        yLessFastButton = findViewById<TorvadexLongButton>(R.id.monitor_y_less_fast)
        zAddButton = findViewById<TorvadexLongButton>(R.id.monitor_z_add)
        zLessButton = findViewById<TorvadexLongButton>(R.id.monitor_z_less)

        toolbar.title = "获取捕捉点"
        toolbar.setBackgroundColor(Color.argb(128, 55, 66, 84))

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Without control, the SDK is not initialised and the buttons are not bound, and the
        // screen finishes. videoView is already bound, which onDestroy needs for stopPlay.
        if (!control) {
            showToast("无云台可控")
            closeActivity()
            return
        }

        // The SDK must be initialised before login. Buttons are bound before login so they are
        // ready when the first channel plays. The login waits on the network, so it runs on its
        // own thread and posts its results to the UI thread.
        initSdk()
        bindButtons()
        // control is true at this point, so applyChannel always receives manageable as true.
        Thread { login(ip, port, loginName, loginPass, passNum, control) }.start()
    }


}
