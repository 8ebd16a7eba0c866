/*
 * Wraps an OkHttp websocket, forwarding its listener events to optional string callbacks that run
 * on the Android main thread through a Handler. Callers set a url with configure and then call
 * connect, or call start, which sets its own callbacks and url and connects. A regular close
 * triggers a fresh connect while the reconnect flag is set; close clears the flag first, so the
 * close that follows is reported instead. The socket field is replaced on every connect and is
 * read by send, close and the Ticker.
 */
package app.socket;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import okio.ByteString;

public final class WebSocketClient extends WebSocketListener {
    /**
     * Bound to the main looper; OkHttp calls listener methods on its own threads, and each posted
     * Runnable moves the callback onto the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives "true" after a connection failure and "false" after a close that does not
     * reconnect.
     */
    private Function1<? super String, Unit> onFailureCallback;
    private Function1<? super String, Unit> onMessageCallback;
    private Function1<? super String, Unit> onOpenCallback;
    /**
     * Only onClosed reads it; it starts true, so a closed connection is reopened until close or
     * the echo test clears it.
     */
    private boolean reconnect;
    /**
     * Null until the first connect; each connect, including the one made from onClosed, overwrites
     * it.
     */
    private WebSocket socket;
    private String url;
    private Map<String, String> headers;
    private final OkHttpClient client = new OkHttpClient();

    public WebSocketClient() {
        this.reconnect = true;
    }

    /**
     * Throws NullPointerException when no url has been set; newWebSocket returns at once and the
     * handshake result arrives later through onOpen or onFailure.
     */
    public final void connect() {
        Request.Builder builder = new Request.Builder();
        String url = this.url;
        if (url == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        builder.url(url);
        // Headers are optional; each entry is added with addHeader, and an entry with a null value
        // throws NullPointerException before any socket is created.
        if (this.headers != null) {
            Map<String, String> map = this.headers;
            if (map == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            for (String key : map.keySet()) {
                Map<String, String> map1 = this.headers;
                if (map1 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                String value = map1.get(key);
                if (value == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                builder.addHeader(key, value);
            }
        }
        Request request = builder.build();
        this.socket = this.client.newWebSocket(request, this);
    }

    /**
     * Messages sent before connect has created a socket are dropped without error.
     */
    public final void send(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        WebSocket socket = this.socket;
        if (socket != null) {
            socket.send(msg);
        }
    }

    public final void setOnMessage(final Function1<? super String, Unit> callback) {
        this.onMessageCallback = callback;
    }

    public final void setOnFailure(final Function1<? super String, Unit> callback) {
        this.onFailureCallback = callback;
    }

    /**
     * Must be called before connect; a null header map means the request carries no extra headers.
     */
    public final void configure(String url, Map<String, String> headers) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
        Intrinsics.checkParameterIsNotNull(response, "response");
        // The callback is checked here on the OkHttp thread and fetched again when the Runnable
        // runs; the null check there throws if it was cleared in between.
        if (this.onOpenCallback != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    Function1<String, Unit> callback = WebSocketClient.this.getOnOpen();
                    if (callback == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    // The open callback gets response.message() of the handshake, not a text
                    // frame.
                    callback.invoke(response.message());
                }
            });
        }

    }

    @Override
    public void onMessage(final WebSocket webSocket, final String text) {
        Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
        Intrinsics.checkParameterIsNotNull(text, "text");
        // With no message callback the frame is dropped.
        if (this.onMessageCallback != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    Function1<String, Unit> callback = WebSocketClient.this.getOnMessage();
                    if (callback == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    callback.invoke(text);
                }
            });
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
        Intrinsics.checkParameterIsNotNull(bytes, "bytes");
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
        Intrinsics.checkParameterIsNotNull(reason, "reason");
        // Reconnect unless close() was called; otherwise report a regular close ("false").
        if (this.reconnect) {
            // Reuses the stored url and headers; the new socket replaces the closed one.
            this.connect();
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Unlike onOpen and onMessage, the callback is checked only on the main
                    // thread, just before it is invoked.
                    if (WebSocketClient.this.getOnFailure() != null) {
                        Function1<String, Unit> callback = WebSocketClient.this.getOnFailure();
                        if (callback == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        callback.invoke("false");
                    }

                }
            });
        }

    }

    @Override
    public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
        Intrinsics.checkParameterIsNotNull(webSocket, "webSocket");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // The stack trace is printed even without a callback, and this path never calls connect,
        // so the connection stays down until connect is called again.
        t.printStackTrace();
        if (this.onFailureCallback != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    Function1<String, Unit> callback = WebSocketClient.this.getOnFailure();
                    if (callback == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    callback.invoke("true");
                }
            });
        }

    }

    public final void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    /**
     * Clearing reconnect before closing makes the resulting onClosed post "false" instead of
     * reconnecting; 1000 is the normal-closure code, sent with no reason.
     */
    public final void close() {
        this.reconnect = false;
        WebSocket socket = this.socket;
        if (socket != null) {
            socket.close(1000, null);
        }

    }

    // Echo test: sends a numbered timestamp on open and after each reply, closing after the tenth.
    public final void start() {
        // An IntRef box lets the Ticker and the local CloseAfterTen class share one mutable count.
        final Ref.IntRef counter = new Ref.IntRef();
        final Ticker ticker = new Ticker(this, counter);

        // Installed as the open callback, so message 1 goes out once the handshake completes.
        final TextTrigger triggerWhenReady = new TextTrigger(ticker);

        // Trace: open sends 1, the reply to 1 sends 2, and so on until the reply to 9 sends 10;
        // the reply to 10 sees counter 10 and closes, so ten messages make the round trip.
        class CloseAfterTen extends Lambda<Unit> implements Function1<String, Unit> {
            CloseAfterTen() {
                super(1);
            }

            public final void accept(final String text) {
                Intrinsics.checkParameterIsNotNull(text, "text");
                // Once the tenth echo arrives reconnect is cleared and the socket closed, so the
                // test ends.
                if (counter.element == 10) {
                    WebSocketClient.this.reconnect = false;
                    WebSocket socket = WebSocketClient.this.socket;
                    if (socket != null) {
                        socket.close(1000, null);
                    }
                } else {
                    ticker.tick();
                }

            }

            @Override
            public Unit invoke(String arg) {
                this.accept(arg);
                return Unit.INSTANCE;
            }
        }

        this.onOpenCallback = triggerWhenReady;
        this.onMessageCallback = new CloseAfterTen();
        // With this no-op handler, failures and the final close are posted to the main thread but
        // have no further effect.
        this.onFailureCallback = NoOpCallback.NO_OP;
        // The url comes from the websocket.echo.url system property, with a default; headers keep
        // whatever configure last set.
        this.url = System.getProperty("websocket.echo.url", "wss://echo.websocket.org");
        this.connect();
    }


    /**
     * Unchecked narrowing casts; the callbacks are only ever invoked with String arguments.
     */
    public final Function1<String, Unit> getOnMessage() {
        return (Function1<String, Unit>) this.onMessageCallback;
    }

    public final Function1<String, Unit> getOnFailure() {
        return (Function1<String, Unit>) this.onFailureCallback;
    }

    public final Function1<String, Unit> getOnOpen() {
        return (Function1<String, Unit>) this.onOpenCallback;
    }

    /**
     * Static accessor through which the Ticker reads the private socket; it returns null before
     * the first connect.
     */
    public static final WebSocket getSocket(WebSocketClient webSocketClient) {
        return webSocketClient.socket;
    }
}
