/*
 * Single shared string callback that rejects a null argument and does nothing else; the echo test
 * installs it as the failure handler, so failure reports are discarded.
 */
package app.socket;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public static final NoOpCallback NO_OP = new NoOpCallback();

    NoOpCallback() {
        super(1);
    }

    /**
     * The null check is the only effect; the text is otherwise ignored.
     */
    public final void accept(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
    }

    @Override
    public Unit invoke(String arg) {
        this.accept(arg);
        return Unit.INSTANCE;
    }
}
