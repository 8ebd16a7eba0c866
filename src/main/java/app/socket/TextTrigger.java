/*
 * Adapts a Ticker to a one-argument string callback, so an incoming string (used as the open
 * callback) makes the ticker send its next numbered message.
 */
package app.socket;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TextTrigger extends Lambda<Unit> implements Function1<String, Unit> {
    final Ticker ticker;

    TextTrigger(Ticker ticker) {
        super(1);
        this.ticker = ticker;
    }

    public final void accept(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        // The text is not used; only the ticker's count and the current time go into the message.
        this.ticker.tick();
    }

    @Override
    public Unit invoke(String arg) {
        this.accept(arg);
        return Unit.INSTANCE;
    }
}
