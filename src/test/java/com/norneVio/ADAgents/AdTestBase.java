/*
 * Shared setup for Robolectric tests of the TopOn ad code: before each test it resets the
 * singletons and static flags the ad classes keep, builds a resumed Activity and stores it as
 * VigameLoader.mActivity. One HTTP server on loopback starts once per JVM, answers every path,
 * records each request and replies from the answers table, and https hosts ending in .example are
 * routed to it. Helpers build ADParams, advance the main looper, set manifest meta-data, find and
 * press views by text and wait for requests.
 */
package com.norneVio.ADAgents;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.selnoVio.ADEventReport;
import com.selnoVio.DataTJManager;
import com.selnoVio.VigameLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * A fresh game activity for each test, the stand-in driven as a user would, and one HTTP server on
 * 127.0.0.1 that takes the place of the servers named in the code.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    /** Requests the server has had: method, path and body, in arrival order. */
    public static final List<String[]> requests = new ArrayList<>();
    /** Statuses and bodies to answer on a path, one a request; the last one stays. */
    public static final Map<String, List<Object[]>> answers = new HashMap<>();
    /**
     * Zero until the server starts; startServer checks it so the server starts only once.
     */
    public static int port;

    protected Activity activity;

    @Before
    public void setUpGame() throws IOException {
        startServer();
        synchronized (answers) {
            answers.clear();
        }
        // Nulled singletons and cleared fields keep one test's SDK init, channel and permission
        // flag from reaching the next.
        TopOnAdManager.mInstance = null;
        ADManager.mInstance = null;
        ADEventReport.mInstance = null;
        VigameLoader.mDataTJManager = new DataTJManager();
        ATSDK.appId = null;
        ATSDK.appKey = null;
        TopOnUtils.permissionFlag = false;
        // setup runs create, start and resume, so the window is shown and the isShown checks in
        // find can pass.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = activity;
    }

    /** A channel stored already, so that nothing is fetched at init. */
    protected void storeChannel() {
        // Same preferences file and key that AgentTest expects a fetched channel to be saved
        // under.
        activity.getSharedPreferences("topon", 0).edit().putString("myChannel", "stored").apply();
    }

    /** The manager started with a stored channel. */
    protected TopOnAdManager startedManager() {
        storeChannel();
        TopOnAdManager.getInstance().init(activity, "a1", "k1", null);
        return TopOnAdManager.getInstance();
    }

    protected static ADParam param(String code, String type, String... values) {
        HashMap<String, String> map = new HashMap<>();
        // Values come as key, value pairs; an odd last item is dropped, so ("a", "1", "b") gives
        // {a=1}.
        for (int i = 0; i + 1 < values.length; i += 2) map.put(values[i], values[i + 1]);
        return new ADParam(code, 7, type, "TopOnPlaueVideo", map);
    }

    protected static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then, delayed ones
        // included.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    protected void setMetaData(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        // Replaces the whole meta-data Bundle of the app's package info, which getApplicationInfo
        // with GET_META_DATA reads.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = bundle;
    }

    /** The view on screen that shows this text, or null. */
    protected static TextView shown(Activity on, String text) {
        return find(on.getWindow().getDecorView(), text);
    }

    protected void press(String text) {
        TextView view = shown(activity, text);
        assertNotNull(text + " is not on screen", view);
        view.performClick();
        // Idling at once runs the work the click posted before the test checks anything.
        idle(0);
    }

    private static TextView find(View view, String text) {
        // A view that is hidden, not attached to a window, or under a hidden parent is skipped
        // along with its children.
        if (!view.isShown()) return null;
        // contentEquals compares the text by content, so styled text still matches; the first
        // match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits up to 10 s for a request that matches, and gives it. */
    protected static String[] awaitRequest(Predicate<String[]> match) throws InterruptedException {
        // 200 tries of 50 ms make the 10 s; the server thread records requests at its own pace, so
        // the list is polled.
        for (int i = 0; i < 200; i++) {
            synchronized (requests) {
                for (String[] request : requests) if (match.test(request)) return request;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such request reached the server");
    }

    protected static long count(String path) {
        synchronized (requests) {
            return requests.stream().filter(r -> r[1].equals(path)).count();
        }
    }

    private static synchronized void startServer() throws IOException {
        if (port != 0) return;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), "utf-8");
            synchronized (requests) {
                // Stored in this order: method, path, body, query, Content-Type, so index 3 is the
                // raw query or null.
                requests.add(new String[]{exchange.getRequestMethod(), path, body,
                        exchange.getRequestURI().getQuery(), exchange.getRequestHeaders().getFirst("Content-Type")});
            }
            Object[] answer = {200, "ok"};
            synchronized (answers) {
                List<Object[]> list = answers.get(path);
                // A list of several answers is used up from the front until one is left, which
                // then answers every later request: [500, 200] gives 500 once, then 200. A
                // one-item list is only read, so an immutable list works.
                if (list != null) answer = list.size() > 1 ? list.remove(0) : list.get(0);
            }
            byte[] out = ((String) answer[1]).getBytes("utf-8");
            exchange.sendResponseHeaders((Integer) answer[0], out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        // The https servers named in the code (hosts under .example) are served by this one.
        URL jdkHttps = new URL("https://localhost/");
        // The factory can be set only once per JVM, another reason startServer runs once;
        // answering null for other protocols leaves their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (url.getHost().endsWith(".example")) {
                    // getFile keeps the path and query, so the request reaches the local server by
                    // plain http under the same path.
                    return new URL("http://127.0.0.1:" + port + url.getFile()).openConnection();
                }
                return new URL(jdkHttps, url.toString()).openConnection();
            }
        });
    }
}
