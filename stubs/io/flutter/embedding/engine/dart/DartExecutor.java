// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor (not served by any registry): in-memory, also plays Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers =
            Collections.synchronizedMap(new HashMap<>());
    private final Map<String, List<ByteBuffer>> sent = Collections.synchronizedMap(new HashMap<>());

    public DartExecutor() {
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** Platform to Dart: recorded for {@link #receivedByDart}. */
    @Override
    public void send(String channel, ByteBuffer message) {
        sent.computeIfAbsent(channel, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(message);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Dart side: calls a method on the channel's handler and returns the decoded reply envelope
     * (["success", result] or ["error", code, message, details]), or null for notImplemented.
     */
    public Object invokeMethodFromDart(String channel, String method, Object arguments) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            // Real Flutter would silently drop the message; the stand-in fails loudly instead.
            throw new IllegalStateException("no handler on " + channel);
        }
        ByteBuffer[] captured = new ByteBuffer[1];
        ByteBuffer call = StandardMessageCodec.INSTANCE.encodeMessage(Arrays.asList(method, arguments));
        handler.onMessage(call, reply -> captured[0] = reply);
        return StandardMessageCodec.INSTANCE.decodeMessage(captured[0]);
    }

    /** Dart side: every message the platform sent on the channel, decoded, oldest first. */
    public <T> List<T> receivedByDart(String channel, MessageCodec<T> codec) {
        List<ByteBuffer> messages = sent.get(channel);
        List<T> decoded = new ArrayList<>();
        if (messages != null) {
            synchronized (messages) {
                for (ByteBuffer message : messages) {
                    decoded.add(codec.decodeMessage(message));
                }
            }
        }
        return decoded;
    }
}
