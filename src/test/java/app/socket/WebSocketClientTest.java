/*
 * Tests WebSocketClient under Robolectric against a MockWebServer that upgrades every request to a
 * WebSocket. That socket echoes each text back and answers a close with the same code. Client
 * callbacks collect the delivered texts and the failure reports, and each test polls the main
 * looper with AppDriver.await until the expected entry appears. The tests cover header passing,
 * delivery on the main thread, a deliberate close, a refused connection and the counted run that
 * start() begins.
 */
package app.socket;

import android.os.Looper;

import com.torvadex.agrent.AppDriver;

import kotlin.Unit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {
    private final MockWebServer server = new MockWebServer();
    /** Every text the echo server received, in order. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** Closes the echo server was asked for. */
    private final AtomicInteger closes = new AtomicInteger();
    /**
     * Texts delivered to the client's message callback, appended on the main looper.
     */
    private final List<String> messages = new ArrayList<>();
    /**
     * Values passed to the failure callback, in order, such as "true" or "false".
     */
    private final List<String> failures = new ArrayList<>();
    private final WebSocketClient client = new WebSocketClient();

    public WebSocketClientTest() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        received.add(text);
                        webSocket.send(text);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        closes.incrementAndGet();
                        webSocket.close(code, null);
                    }
                });
            }
        });
        client.setOnMessage(text -> {
            // Each message must arrive on the main looper's thread, and the text is recorded only
            // after that check.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            messages.add(text);
            return Unit.INSTANCE;
        });
        client.setOnFailure(reconnect -> {
            failures.add(reconnect);
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() throws Exception {
        // Closing the client before the server shuts down, and clearing the property, keeps one
        // test's connection and URL out of the next test.
        client.close();
        server.shutdown();
        System.clearProperty("websocket.echo.url");
    }

    @Test
    public void echoesWithHeadersOnMainThread() throws Exception {
        client.configure(server.url("/echo").toString(), Collections.singletonMap("X-Token", "secret"));
        client.connect();
        // takeRequest blocks until the handshake arrives, so the header is checked before any text
        // is sent.
        assertEquals("secret", server.takeRequest().getHeader("X-Token"));
        client.send("hello");
        assertTrue(AppDriver.await(() -> messages.contains("hello")));
    }

    @Test
    public void closeReportsFalseWithoutReconnecting() throws Exception {
        client.configure(server.url("/").toString(), null);
        client.connect();
        client.send("ping");
        assertTrue(AppDriver.await(() -> messages.contains("ping")));
        client.close();
        // A close requested by the client reports "false", and a request count of 1 shows that no
        // new connection was made.
        assertTrue(AppDriver.await(() -> failures.contains("false")));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedConnectReportsTrue() throws Exception {
        // Starting and then shutting down the server gives a URL with nothing listening, so the
        // connect fails and must report "true" exactly once.
        server.start();
        String url = server.url("/").toString();
        server.shutdown();
        client.configure(url, null);
        client.connect();
        assertTrue(AppDriver.await(() -> failures.equals(Collections.singletonList("true"))));
    }

    @Test
    public void startCountsToTenThenClosesForGood() throws Exception {
        // start() takes its URL from this system property.
        System.setProperty("websocket.echo.url", server.url("/").toString());
        client.start();
        assertTrue(AppDriver.await(() -> closes.get() == 1));
        // The sleep and idle give a reconnect time to appear before the request count is checked.
        // received.get(0) must start with "1: " and received.get(9) with "10: ".
        Thread.sleep(300);
        AppDriver.idle(0);
        assertEquals(1, server.getRequestCount());
        assertEquals(10, received.size());
        for (int i = 0; i < 10; i++) {
            assertTrue(received.get(i), received.get(i).startsWith((i + 1) + ": "));
        }
    }
}
