package app.socket;

import android.os.Handler;
import android.os.Looper;

import j.r;
import j.x.c.l_2;
import j.x.d.j_2;
import j.x.d.k_2;
import j.x.d.o_2;

import java.util.Map;

import l.a0;
import l.e0;
import l.f0;
import l.v;
import l.y;

import m.h_2;

/**
 * Sole listener of the sockets it opens; callbacks are posted to the main looper, so they run on
 * the main thread, not the socket thread.
 */
public final class WebSocketClient extends f0 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private l_2<? super String, r> onFailureCallback;
    private l_2<? super String, r> onMessageCallback;
    private l_2<? super String, r> onOpenCallback;
    private boolean reconnect;
    private e0 socket;
    private String url;
    private Map<String, String> headers;
    private final v client = new v();

    public WebSocketClient() {
        // Starts true so a closed socket reconnects until close() or setReconnect(false) is
        // called.
        this.reconnect = true;
    }

    public final void connect() {
        y.a builder = new y.a();
        String ell = this.url;
        // connect() needs configure() or start() to have set url first; otherwise it throws
        // instead of opening a socket.
        if (ell == null) {
            j_2.a();
            throw null;
        }
        builder.b(ell);
        if (this.headers != null) {
            Map<String, String> map = this.headers;
            if (map == null) {
                j_2.a();
                throw null;
            }

            // Each header entry is added to the request; a key mapped to null throws instead of
            // being skipped.
            for (String key : map.keySet()) {
                Map<String, String> map1 = this.headers;
                if (map1 == null) {
                    j_2.a();
                    throw null;
                }

                Object value = map1.get(key);
                if (value == null) {
                    j_2.a();
                    throw null;
                }

                String header = (String) value;
                builder.a(key, header);
            }
        }
        y request = builder.a();
        // The old socket reference is overwritten, so send() and close() only reach the newest
        // connection.
        this.socket = this.client.a(request, (f0) this);
    }

    public final void send(String msg) {
        j_2.b(msg, "msg");
        e0 socket = this.socket;
        // Sends before the first connect() are dropped silently.
        if (socket != null) {
            socket.a(msg);
        }
    }

    public final void setOnMessage(final l_2<? super String, r> callback) {
        this.onMessageCallback = callback;
    }

    public final void setOnFailure(final l_2<? super String, r> callback) {
        this.onFailureCallback = callback;
    }

    public final void configure(String url, Map<String, String> headers) {
        j_2.b(url, "url");
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void a(e0 webSocket, a0 response) {
        j_2.b(webSocket, "webSocket");
        j_2.b(response, "response");
        // The check runs on the socket thread, but the callback is read again on the main thread,
        // so clearing it in between throws there.
        if (this.onOpenCallback != null) {
            this.mainHandler.post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    l_2<String, r> callback = WebSocketClient.this.getOnOpen();
                    if (callback == null) {
                        j_2.a();
                        throw null;
                    }

                    // The open callback gets response.i() from the handshake response, not a text
                    // frame.
                    callback.b(response.i());
                }
            }));
        }

    }

    @Override
    public void a(final e0 webSocket, final String text) {
        j_2.b(webSocket, "webSocket");
        j_2.b(text, "text");
        if (this.onMessageCallback != null) {
            this.mainHandler.post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    l_2<String, r> callback = WebSocketClient.this.getOnMessage();
                    if (callback == null) {
                        j_2.a();
                        throw null;
                    }

                    callback.b(text);
                }
            }));
        }

    }

    @Override
    public void a(e0 webSocket, h_2 bytes) {
        j_2.b(webSocket, "webSocket");
        j_2.b(bytes, "bytes");
    }

    @Override
    public void b(e0 webSocket, int code, String reason) {
        j_2.b(webSocket, "webSocket");
        j_2.b(reason, "reason");
        // Reconnect unless close() was called; otherwise report a regular close ("false").
        if (this.reconnect) {
            this.connect();
        } else {
            this.mainHandler.post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    if (WebSocketClient.this.getOnFailure() != null) {
                        l_2<String, r> callback = WebSocketClient.this.getOnFailure();
                        if (callback == null) {
                            j_2.a();
                            throw null;
                        }

                        // "false" is passed only when closing is not followed by a reconnect; the
                        // failure path passes "true".
                        callback.b("false");
                    }

                }
            }));
        }

    }

    @Override
    public void a(final e0 webSocket, Throwable t, a0 response) {
        j_2.b(webSocket, "webSocket");
        j_2.b(t, "t");
        t.printStackTrace();
        // A failure never triggers a reconnect here; only a close does.
        if (this.onFailureCallback != null) {
            this.mainHandler.post((Runnable) (new Runnable() {
                @Override
                public final void run() {
                    l_2<String, r> callback = WebSocketClient.this.getOnFailure();
                    if (callback == null) {
                        j_2.a();
                        throw null;
                    }

                    callback.b("true");
                }
            }));
        }

    }

    public final void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public final void close() {
        // Cleared before closing so the close callback reports instead of reconnecting.
        this.reconnect = false;
        e0 socket = this.socket;
        if (socket != null) {
            // 1000 is the normal-closure status code.
            socket.a(1000, (String) null);
        }

    }

    // Echo test: sends a numbered timestamp on open and after each reply, closing after the tenth.
    public final void start() {
        // The shared counter starts at 0; each tick increments it before sending, so messages are
        // numbered 1 to 10.
        final o_2 el = new o_2();
        el.a = 0;
        final Ticker ticker = new Ticker(this, el);

        final TextTrigger triggerWhenReady = new TextTrigger(ticker);

        class CloseAfterTen extends k_2 implements l_2 {
            CloseAfterTen() {
                super(1);
            }

            public final void accept(final String text) {
                j_2.b(text, "text");
                // Once the tenth echo arrives the socket is closed; reconnect is still true, so
                // the close handler reconnects and the counter is not reset.
                if (el.a == 10) {
                    e0 socket = WebSocketClient.this.socket;
                    if (socket != null) {
                        socket.a(1000, (String) null);
                    }
                } else {
                    ticker.tick();
                }

            }

            @Override
            public Object b(Object arg) {
                this.accept((String) arg);
                return r.a;
            }
        }

        this.onOpenCallback = (l_2) triggerWhenReady;
        this.onMessageCallback = (l_2) (new CloseAfterTen());
        // A failure in this test is ignored.
        this.onFailureCallback = NoOpCallback.NO_OP;
        this.url = "wss://echo.websocket.org";
        this.connect();
    }


    public final l_2<String, r> getOnMessage() {
        return (l_2<String, r>) this.onMessageCallback;
    }

    public final l_2<String, r> getOnFailure() {
        return (l_2<String, r>) this.onFailureCallback;
    }

    public final l_2<String, r> getOnOpen() {
        return (l_2<String, r>) this.onOpenCallback;
    }

    /**
     * Static accessor so Ticker can reach the private socket field.
     */
    public static final e0 getSocket(WebSocketClient webSocketClient) {
        return webSocketClient.socket;
    }
}
