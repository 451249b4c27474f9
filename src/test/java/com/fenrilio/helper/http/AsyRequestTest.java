/*
 * Runs the app's request classes against a local HttpServer to pin what goes over the wire and
 * which callbacks fire. Each test sets answer and executes a request, then awaitEnd pumps the main
 * looper until an end event arrives. Meanwhile the handler records the raw request in seen. record
 * turns each callback into a line in events and marks any that ran off the main thread, so the
 * expected lists also prove callbacks return on the main thread.
 */
package com.fenrilio.helper.http;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.randian.conn.BaseAsyGet;
import com.lc.randian.conn.BaseAsyPost;
import com.lc.randian.conn.BaseAsyPostForm;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsyRequestTest {

    /**
     * The request URI is this path under /index.php/interfaces/, which the server context below
     * matches.
     */
    @HttpInlet("test/get")
    public static class TestGet extends BaseAsyGet<String> {
        public String name = "张三";
        public int page = 2;
        /**
         * The expected query leaves out empty (null), secret (private) and shared (static).
         */
        public String empty;
        private String secret = "x";
        public static String shared = "y";

        public TestGet(AsyCallBack<String> back) {
            super(back);
        }

        @Override
        protected String parserData(JSONObject data) {
            return data.optString("v");
        }
    }

    @HttpInlet("test/post")
    public static class TestPost extends BaseAsyPost<Integer> {
        public String a = "1 2";
        public boolean b = true;

        public TestPost(AsyCallBack<Integer> back) {
            super(back);
        }

        @Override
        protected Integer parserData(JSONArray data) {
            return data.length();
        }
    }

    @HttpInlet("test/form")
    public static class TestForm extends BaseAsyPostForm<String> {
        public String title = "好";
        public File pic;
        public List<File> picArr = new ArrayList<>();

        public TestForm(AsyCallBack<String> back) {
            super(back);
        }
    }

    private HttpServer server;
    /**
     * The server thread adds to seen and reads answer, hence the synchronized list and the
     * volatile field.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private volatile String answer;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        stubserver.StubServer.stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        // Matches any path under this prefix. It records method, URI, Content-Type and the UTF-8
        // body, then answers 200 with answer.
        server.createContext("/index.php/interfaces/test/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + read(exchange.getRequestBody()));
                byte[] out = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsPublicFieldsAndDeliversParsedResultInOrder() throws Exception {
        answer = "{\"code\":200,\"message\":\"好的\",\"data\":{\"v\":\"五\"}}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // true asks for a progress dialog, which shows at once and is dismissed by the end. 7 is
        // the type echoed to each callback.
        new TestGet(this.<String>record()).execute(activity, true, 7);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitEnd();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Fields go out in declaration order, with 张三 percent-encoded as UTF-8. A GET carries no
        // Content-Type, hence null.
        assertEquals("GET /index.php/interfaces/test/get?name=%E5%BC%A0%E4%B8%89&page=2 null\n", seen.get(0));
        // No extra object was passed, so the four-argument onSuccess gets null. Both onSuccess
        // forms run, the shorter first, and toast is the answer's message.
        assertEquals(Arrays.asList("start 7", "success 好的 7 五", "success 好的 7 null 五", "end 好的 7"), events);
    }

    @Test
    public void postSendsFormAndHandsBackTheObject() throws Exception {
        answer = "{\"code\":200,\"message\":\"ok\",\"data\":[1,2,3]}";
        // With no type argument the type is 0. The object "order" comes back in the four-argument
        // onSuccess.
        new TestPost(this.<Integer>record()).execute(RuntimeEnvironment.getApplication(), false, (Object) "order");
        awaitEnd();
        // The space in "1 2" becomes +, and b is sent as true. parserData returns the array
        // length, 3.
        assertEquals("POST /index.php/interfaces/test/post application/x-www-form-urlencoded\na=1+2&b=true", seen.get(0));
        assertEquals(Arrays.asList("start 0", "success ok 0 3", "success ok 0 order 3", "end ok 0"), events);
    }

    @Test
    public void multipartSendsFilesAndNon200Fails() throws Exception {
        answer = "{\"code\":400,\"message\":\"评价失败\",\"data\":{}}";
        TestForm form = new TestForm(this.<String>record());
        form.pic = file("a.png", "AAA");
        form.picArr.add(file("b.png", "BBB"));
        form.picArr.add(file("c.png", "CCC"));
        form.execute(RuntimeEnvironment.getApplication(), false);
        awaitEnd();
        String request = seen.get(0);
        assertTrue(request.startsWith("POST /index.php/interfaces/test/form multipart/form-data; boundary="));
        assertTrue(request.contains("name=\"title\"\r\n\r\n好\r\n"));
        String file = "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
        assertTrue(request.contains("name=\"pic\"; filename=\"a.png" + file + "AAA\r\n"));
        // A List<File> field becomes one part per file, named picArr[index]. Each file part
        // carries its filename and application/octet-stream.
        assertTrue(request.contains("name=\"picArr[0]\"; filename=\"b.png" + file + "BBB\r\n"));
        assertTrue(request.contains("name=\"picArr[1]\"; filename=\"c.png" + file + "CCC\r\n"));
        // Code 400 produces no onSuccess. onFail gets the message, then onEnd runs.
        assertEquals(Arrays.asList("start 0", "fail 评价失败 0", "end 评价失败 0"), events);
    }

    @Test
    public void unreadableAnswerFails() throws Exception {
        answer = "<html>";
        new TestGet(this.<String>record()).execute(RuntimeEnvironment.getApplication(), false, 1);
        awaitEnd();
        // A body that is not JSON fails with an empty toast, which shows up as the double space.
        assertEquals(Arrays.asList("start 1", "fail  1", "end  1"), events);
    }

    @Test
    public void throwingCallbackStillEnds() throws Exception {
        answer = "{\"code\":200,\"message\":\"ok\",\"data\":{\"v\":\"1\"}}";
        new TestGet(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String s) throws Exception {
                throw new IllegalStateException();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                events.add("end " + toast);
            }
        }).execute(RuntimeEnvironment.getApplication(), false);
        awaitEnd();
        // An exception thrown from onSuccess does not stop onEnd from running.
        assertEquals(Arrays.asList("end ok"), events);
    }

    private <T> AsyCallBack<T> record() {
        return new AsyCallBack<T>() {
            @Override
            public void onStart(int type) throws Exception {
                log("start " + type);
            }

            @Override
            public void onSuccess(String toast, int type, T t) throws Exception {
                log("success " + toast + " " + type + " " + t);
            }

            @Override
            public void onSuccess(String toast, int type, Object o, T t) throws Exception {
                log("success " + toast + " " + type + " " + o + " " + t);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                log("fail " + toast + " " + type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                log("end " + toast + " " + type);
            }
        };
    }

    private void log(String event) {
        // The suffix marks a callback run off the main looper, which would make the expected lists
        // fail.
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : event + " off the main thread");
    }

    private void awaitEnd() throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        // Waits up to 10 s, idling the main looper every 20 ms so that posted callbacks run. It
        // fails with "no onEnd" if the time runs out.
        while (events.isEmpty() || !events.get(events.size() - 1).startsWith("end")) {
            assertTrue("no onEnd", System.currentTimeMillis() < until);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static File file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
