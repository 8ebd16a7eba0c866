/*
 * Lets Dart open two Dahua screens. onAttachedToEngine opens the plugin channel and routes its
 * calls to onMethodCall, and the activity-lifecycle callbacks keep a weak reference to the current
 * host activity. onMethodCall reads the connection arguments, putting empty strings, -1, false or
 * 0 in place of absent ones. It replies with an error naming the first missing required key, or
 * else builds an Intent for the matching activity and starts it from the host activity. A launch
 * needs an activity to be attached, because onMethodCall dereferences the stored reference without
 * a fallback.
 */
package com.torvadex.agrent.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvadex.view.dahua.DahuaPositionActivity;
import com.torvadex.view.dahua.DahuaVideoActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

/**
 * Handles calls on "com.torvadex.agrent/plugin". "actDaHuaSetting" opens DahuaPositionActivity and
 * "actDaHuaVideo" opens DahuaVideoActivity, both in the attached activity.
 */
public final class DahuaPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin, ActivityAware {
    /**
     * activityRef is static, so it is shared by every instance, and the latest attach overwrites
     * it. The weak reference does not keep the activity alive, and may hold a cleared referent.
     * Each instance keeps the channel of the engine it is attached to.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Assigned in onAttachedToEngine. onDetachedFromEngine reads it and throws if this instance
     * was never attached to an engine.
     */
    private MethodChannel methodChannel;
    /**
     * Set once in the static initializer, so every instance registers on the same channel name.
     */
    private static String channelName;

    static {
        channelName = "com.torvadex.agrent/plugin";
    }

    /**
     * activityRef is set in onAttachedToActivity and, after a configuration change, in
     * onReattachedToActivityForConfigChanges. It is cleared only in onDetachedFromActivity.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    /**
     * Called when a host activity binds. Because the field is static, this replaces any reference
     * stored by another instance.
     */
    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        Intrinsics.checkParameterIsNotNull(activityPluginBinding, "activityPluginBinding");
        activityRef = new WeakReference<>(activityPluginBinding.getActivity());
    }

    @Override
    public void onDetachedFromActivity() {
        // Until the next attach, a launch call that passes validation reaches Intrinsics.throwNpe
        // in onMethodCall instead of replying.
        activityRef = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        Intrinsics.checkParameterIsNotNull(activityPluginBinding, "activityPluginBinding");
        // Replaces the reference with the recreated activity, so launches after a configuration
        // change start from the new instance.
        activityRef = new WeakReference<>(activityPluginBinding.getActivity());
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
        FlutterEngine flutterEngine = flutterPluginBinding.getFlutterEngine();
        Intrinsics.checkExpressionValueIsNotNull(flutterEngine, "flutterPluginBinding.flutterEngine");
        DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        // Each engine attach creates a new channel on this engine's DartExecutor, which serves as
        // the BinaryMessenger. Setting the handler right after is what routes incoming calls to
        // onMethodCall.
        methodChannel = new MethodChannel(dartExecutor, channelName);
        MethodChannel channel = methodChannel;
        if (channel != null) {
            channel.setMethodCallHandler(this);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
        MethodChannel channel = methodChannel;
        if (channel != null) {
            // Only the handler is removed. The methodChannel field keeps its last value.
            channel.setMethodCallHandler(null);
        } else {
            // Reached only when onDetachedFromEngine runs on an instance whose onAttachedToEngine
            // never ran.
            Intrinsics.throwNpe();
            throw null;
        }
    }

    /**
     * Runs for each call on the channel. Every path ends in exactly one of result.error,
     * result.success or result.notImplemented, or else throws.
     */
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(methodCall, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        String method = methodCall.method;
        if (method != null) {
            // A switch on a String dispatches on hashCode, and each case still checks equals. A
            // different name with the same hash therefore falls through to break and
            // notImplemented.
            switch (method.hashCode()) {
                case -1678309173:
                    if (method.equals("actDaHuaSetting")) {
                        String serialNum = methodCall.argument("serialNum");
                        if (serialNum == null) {
                            serialNum = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(serialNum, "call.argument<String>(\"serialNum\") ?: \"\"");
                        String name = methodCall.argument("name");
                        if (name == null) {
                            name = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(name, "call.argument<String>(\"name\") ?: \"\"");
                        String ip = methodCall.argument("ip");
                        if (ip == null) {
                            ip = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(ip, "call.argument<String>(\"ip\") ?: \"\"");
                        // -1 marks a missing port. Any other value, including 0 or a negative
                        // number other than -1, passes validation.
                        Integer portArgument = methodCall.argument("port");
                        if (portArgument == null) {
                            portArgument = -1;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(portArgument, "call.argument<Int>(\"port\") ?: -1");
                        int port = portArgument;
                        String loginName = methodCall.argument("loginName");
                        if (loginName == null) {
                            loginName = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(loginName, "call.argument<String>(\"loginName\") ?: \"\"");
                        String loginPass = methodCall.argument("loginPass");
                        if (loginPass == null) {
                            loginPass = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(loginPass, "call.argument<String>(\"loginPass\") ?: \"\"");
                        Integer passNumArgument = methodCall.argument("passNum");
                        if (passNumArgument == null) {
                            passNumArgument = -1;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(passNumArgument, "call.argument<Int>(\"passNum\") ?: -1");
                        int passNum = passNumArgument;
                        // A missing controlled flag means false. It is forwarded under the extra
                        // key "control", not "controlled".
                        Boolean controlledArgument = methodCall.argument("controlled");
                        if (controlledArgument == null) {
                            controlledArgument = false;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(controlledArgument, "call.argument<Boolean>(\"controlled\") ?: false");
                        boolean controlled = controlledArgument;
                        // The size arguments default to 0 and are not validated. They are only
                        // forwarded to DahuaPositionActivity.
                        Integer xSizeArgument = methodCall.argument("xSize");
                        if (xSizeArgument == null) {
                            xSizeArgument = 0;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(xSizeArgument, "call.argument<Int>(\"xSize\") ?: 0");
                        int xSize = xSizeArgument;
                        Integer ySizeArgument = methodCall.argument("ySize");
                        if (ySizeArgument == null) {
                            ySizeArgument = 0;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(ySizeArgument, "call.argument<Int>(\"ySize\") ?: 0");
                        int ySize = ySizeArgument;
                        Integer zSizeArgument = methodCall.argument("zSize");
                        if (zSizeArgument == null) {
                            zSizeArgument = 0;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(zSizeArgument, "call.argument<Int>(\"zSize\") ?: 0");
                        int zSize = zSizeArgument;
                        // Checks run in a fixed order and stop at the first failure, so only one
                        // key is reported. Example: with ip present, port absent and loginName
                        // empty, the result is "key='port'" and loginName is never checked.
                        String errorKey = null;
                        if (ip.length() == 0) {
                            errorKey = "key='ip'";
                        } else if (port == -1) {
                            errorKey = "key='port'";
                        } else if (loginName.length() == 0) {
                            errorKey = "key='LoginName'";
                        } else if (loginPass.length() == 0) {
                            errorKey = "key='loginPass'";
                        } else if (passNum == -1) {
                            errorKey = "key='passNum'";
                        }
                        if (errorKey != null) {
                            // The error code is fixed. The details string tells Dart which
                            // argument was rejected, and the message is null.
                            result.error("参数非法", errorKey, null);
                            return;
                        }
                        WeakReference<Activity> reference = activityRef;
                        if (reference != null) {
                            Context context = reference.get();
                            // Extras use the same keys as the arguments, except controlled, which
                            // becomes "control". The started activity must read these exact keys.
                            Intent intent = new Intent(context, DahuaPositionActivity.class);
                            intent.putExtra("ip", ip);
                            intent.putExtra("port", port);
                            intent.putExtra("loginName", loginName);
                            intent.putExtra("loginPass", loginPass);
                            intent.putExtra("passNum", passNum);
                            intent.putExtra("control", controlled);
                            intent.putExtra("xSize", xSize);
                            intent.putExtra("ySize", ySize);
                            intent.putExtra("zSize", zSize);
                            // activityRef is read again before starting. A weak reference can be
                            // cleared between reads, so the activity is fetched again and checked
                            // for null.
                            WeakReference<Activity> startReference = activityRef;
                            if (startReference != null) {
                                Activity activity = startReference.get();
                                if (activity != null) {
                                    activity.startActivity(intent);
                                    // Replies with an empty string as soon as startActivity
                                    // returns, without waiting for the started screen.
                                    result.success("");
                                    return;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Reached when activityRef is null, that is before any attach or after
                        // onDetachedFromActivity.
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    break;
                case -244682314:
                    // Reads and validates the same arguments as actDaHuaSetting, but xSize, ySize
                    // and zSize are neither read nor forwarded.
                    if (method.equals("actDaHuaVideo")) {
                        String serialNum = methodCall.argument("serialNum");
                        if (serialNum == null) {
                            serialNum = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(serialNum, "call.argument<String>(\"serialNum\") ?: \"\"");
                        String name = methodCall.argument("name");
                        if (name == null) {
                            name = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(name, "call.argument<String>(\"name\") ?: \"\"");
                        String ip = methodCall.argument("ip");
                        if (ip == null) {
                            ip = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(ip, "call.argument<String>(\"ip\") ?: \"\"");
                        Integer portArgument = methodCall.argument("port");
                        if (portArgument == null) {
                            portArgument = -1;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(portArgument, "call.argument<Int>(\"port\") ?: -1");
                        int port = portArgument;
                        String loginName = methodCall.argument("loginName");
                        if (loginName == null) {
                            loginName = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(loginName, "call.argument<String>(\"loginName\") ?: \"\"");
                        String loginPass = methodCall.argument("loginPass");
                        if (loginPass == null) {
                            loginPass = "";
                        }
                        Intrinsics.checkExpressionValueIsNotNull(loginPass, "call.argument<String>(\"loginPass\") ?: \"\"");
                        Integer passNumArgument = methodCall.argument("passNum");
                        if (passNumArgument == null) {
                            passNumArgument = -1;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(passNumArgument, "call.argument<Int>(\"passNum\") ?: -1");
                        int passNum = passNumArgument;
                        Boolean controlledArgument = methodCall.argument("controlled");
                        if (controlledArgument == null) {
                            controlledArgument = false;
                        }
                        Intrinsics.checkExpressionValueIsNotNull(controlledArgument, "call.argument<Boolean>(\"controlled\") ?: false");
                        boolean controlled = controlledArgument;
                        // Same checks in the same order as the settings branch, so both methods
                        // reject the same argument sets with the same detail strings.
                        String errorKey = null;
                        if (ip.length() == 0) {
                            errorKey = "key='ip'";
                        } else if (port == -1) {
                            errorKey = "key='port'";
                        } else if (loginName.length() == 0) {
                            errorKey = "key='LoginName'";
                        } else if (loginPass.length() == 0) {
                            errorKey = "key='loginPass'";
                        } else if (passNum == -1) {
                            errorKey = "key='passNum'";
                        }
                        if (errorKey != null) {
                            result.error("参数非法", errorKey, null);
                            return;
                        }
                        WeakReference<Activity> reference = activityRef;
                        if (reference != null) {
                            Context context = reference.get();
                            // DahuaVideoActivity receives the same connection and control extras,
                            // but no size extras.
                            Intent intent = new Intent(context, DahuaVideoActivity.class);
                            intent.putExtra("ip", ip);
                            intent.putExtra("port", port);
                            intent.putExtra("loginName", loginName);
                            intent.putExtra("loginPass", loginPass);
                            intent.putExtra("passNum", passNum);
                            intent.putExtra("control", controlled);
                            WeakReference<Activity> startReference = activityRef;
                            if (startReference != null) {
                                Activity activity = startReference.get();
                                if (activity != null) {
                                    activity.startActivity(intent);
                                    result.success("");
                                    return;
                                }
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // As in the settings branch, a null reference throws rather than returning
                        // an error to Dart.
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    break;
            }
        }
        // Reached for a null method name, for any unmatched name, and for a hash match whose
        // equals check fails.
        result.notImplemented();
    }

}
