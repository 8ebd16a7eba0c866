// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry (not served by any registry): adds plugins.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
