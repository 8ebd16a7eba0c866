// Stand-in for the Flutter engine's io.flutter.plugin.common.MessageCodec (not served by any registry): message encoding.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Encodes and decodes messages; null in gives null out. */
public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
