/*
 * Hosts the Flutter UI and carries Android broadcasts into Dart. configureFlutterEngine adds
 * DahuaPlugin, registers the generated plugins and creates a message channel on the engine's
 * messenger. onCreate registers MainReceiver for the "android.to.flutter" action, and onDestroy
 * unregisters it. Each matching broadcast becomes a map of xSize, ySize and zSize on the handler's
 * thread and is sent to Dart over that channel, so the channel must exist before any broadcast
 * arrives.
 */
package com.torvadex.agrent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.torvadex.agrent.plugin.DahuaPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugins.GeneratedPluginRegistrant;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class MainActivity extends FlutterActivity {
    /**
     * Bound to the looper of the thread that constructs the activity, so channel sends posted by
     * the receiver run on that thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    private MainReceiver mainReceiver;
    /**
     * Set only in configureFlutterEngine and read through getVideoSettingChannel, which throws
     * while this is still null.
     */
    private BasicMessageChannel<Object> videoSettingChannel;

    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkParameterIsNotNull(flutterEngine, "flutterEngine");
        // Adding the plugin to the engine's registry attaches it, so it opens its own method
        // channel on this engine.
        flutterEngine.getPlugins().add(new DahuaPlugin());
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        Intrinsics.checkExpressionValueIsNotNull(dartExecutor, "flutterEngine.dartExecutor");
        BinaryMessenger binaryMessenger = dartExecutor.getBinaryMessenger();
        StandardMessageCodec standardMessageCodec = StandardMessageCodec.INSTANCE;
        this.videoSettingChannel = new BasicMessageChannel<>(binaryMessenger, "com.torvadex.agrent/videoSetting", standardMessageCodec);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainReceiver receiver = new MainReceiver();
        this.mainReceiver = receiver;
        if (receiver != null) {
            // Broadcasts are delivered only between this registration and the unregistration in
            // onDestroy.
            registerReceiver(receiver, new IntentFilter("android.to.flutter"));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mMainReceiver");
            throw null;
        }
    }

    @Override
    protected void onDestroy() {
        MainReceiver receiver = this.mainReceiver;
        if (receiver != null) {
            // Unregistering before super.onDestroy pairs with the registration in onCreate.
            unregisterReceiver(receiver);
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMainReceiver");
        throw null;
    }

    // Forwards the x/y/z sizes of a broadcast to Flutter over the video setting channel.
    public final class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    // A missing extra reads as 0. For example, a broadcast carrying only xSize=640
                    // sends {xSize=640, ySize=0, zSize=0}.
                    if (intent != null) {
                        Map map = new HashMap();
                        map.put("xSize", Integer.valueOf(intent.getIntExtra("xSize", 0)));
                        map.put("ySize", Integer.valueOf(intent.getIntExtra("ySize", 0)));
                        map.put("zSize", Integer.valueOf(intent.getIntExtra("zSize", 0)));
                        MainActivity.getVideoSettingChannel(MainActivity.this).send(map);
                    }
                }
            });
        }
    }

    /**
     * Static accessor used by the inner receiver. It throws UninitializedPropertyAccessException
     * if configureFlutterEngine has not yet set the channel.
     */
    public static final BasicMessageChannel getVideoSettingChannel(MainActivity mainActivity) {
        BasicMessageChannel<Object> basicMessageChannel = mainActivity.videoSettingChannel;
        if (basicMessageChannel != null) {
            return basicMessageChannel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("videoSettingMessageChannel");
        throw null;
    }
}
