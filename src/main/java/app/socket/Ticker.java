/*
 * Builds and sends numbered timestamp messages over the client's current socket, keeping the count
 * in a mutable int box shared with the echo test, which reads it to decide when to stop.
 */
package app.socket;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Date;

import okhttp3.WebSocket;

final class Ticker extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Shared by reference, so increments here are seen by every other holder of the same box.
     */
    final Ref.IntRef counter;

    Ticker(WebSocketClient client, Ref.IntRef counter) {
        super(0);
        this.client = client;
        this.counter = counter;
    }

    @Override
    public Unit invoke() {
        this.tick();
        return Unit.INSTANCE;
    }

    /**
     * Increments before formatting, so the first call sends "1: " plus Date.toString(); with no
     * socket yet the count still advances but nothing is sent.
     */
    public final void tick() {
        this.counter.element++;
        String message = this.counter.element + ": " + new Date();
        WebSocket socket = WebSocketClient.getSocket(this.client);
        if (socket != null) {
            socket.send(message);
        }

    }

    final WebSocketClient client;
}
