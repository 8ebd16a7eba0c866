package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the pub plugins of the Flutter app with the engine. The app uses none, so there is
 * nothing to add; DahuaPlugin is added by MainActivity itself.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
