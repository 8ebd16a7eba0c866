package app.socket;

import j.r;
import j.x.c.l_2;
import j.x.d.j_2;
import j.x.d.k_2;

/**
 * Shared stateless callback that only checks that its argument is not null.
 */
final class NoOpCallback extends k_2 implements l_2 {
    public static final NoOpCallback NO_OP = new NoOpCallback();

    NoOpCallback() {
        super(1);
    }

    public final void accept(String text) {
        j_2.b(text, "text");
    }

    @Override
    public Object b(Object arg) {
        this.accept((String) arg);
        return r.a;
    }
}
