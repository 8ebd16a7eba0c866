package app.socket;

import j.r;
import j.x.d.k_2;
import j.x.d.o_2;

import java.util.Date;

import l.e0;

/**
 * Sends the next numbered timestamp over the client's current socket, shared with CloseAfterTen
 * through one counter.
 */
final class Ticker extends k_2 implements j.x.c.a {
    final o_2 counter;

    Ticker(WebSocketClient client, o_2 counter) {
        super(0);
        this.client = client;
        this.counter = counter;
    }

    @Override
    public Object a() {
        this.tick();
        return r.a;
    }

    public final void tick() {
        o_2 ref = this.counter;
        // The counter goes up even when there is no socket, so a missed send still uses up a
        // number.
        ref.a = ref.a + 1;
        o_2 latest = this.counter;
        String message = latest.a + ": " + new Date();
        e0 socket = WebSocketClient.getSocket(this.client);
        if (socket != null) {
            socket.a(message);
        }

    }

    final WebSocketClient client;
}
