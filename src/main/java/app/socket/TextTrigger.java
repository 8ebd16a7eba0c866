package app.socket;

import j.r;
import j.x.c.l_2;
import j.x.d.j_2;
import j.x.d.k_2;

/**
 * Open callback that sends the first tick; the handshake text it receives is not used.
 */
final class TextTrigger extends k_2 implements l_2 {
    final Ticker ticker;

    TextTrigger(Ticker ticker) {
        super(1);
        this.ticker = ticker;
    }

    public final void accept(String text) {
        j_2.b(text, "text");
        this.ticker.tick();
    }

    @Override
    public Object b(Object arg) {
        this.accept((String) arg);
        return r.a;
    }
}
