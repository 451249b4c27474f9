/*
 * Builds and sends one HTTP request from a subclass's own public fields and turns the JSON answer
 * into a result. execute collects non-null field values, expanding List fields element by element,
 * and fires onStart. It then sends and parses on a pooled worker thread. The outcome is posted
 * back to the main looper, which closes the dialog and calls onSuccess or onFail and then onEnd.
 * send picks a URL query, url-encoded body or multipart body by method, and parser reads the code,
 * message and data envelope.
 */
package com.fenrilio.helper.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpTimeout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A request. The public fields its class declares are read when it is executed and sent to the
 * base URL plus the @HttpInlet path, as a GET query, a POST form or a multipart form. The answer is
 * parsed on a worker thread; the callbacks run on the main thread.
 */
public abstract class AsyRequest<T> {

    public static final int GET = 0, POST = 1, FORM = 2;

    /**
     * Seconds; send multiplies by 1000 for HttpURLConnection.
     */
    private static final int CONNECT_TIMEOUT = 10, READ_TIMEOUT = 30;

    /**
     * Shared by all requests; idle threads are reused, so concurrent executes each get a thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The server's message, set by the parser and handed to the callbacks as toast.
     */
    protected String TOAST = "";

    private final AsyCallBack<T> callBack;

    /**
     * A string resource id, read through the Context given to execute.
     */
    private final int baseUrl;

    private final int method;

    /**
     * baseUrl is the string resource holding the API base URL; method is GET, POST or FORM.
     */
    protected AsyRequest(AsyCallBack<T> callBack, int baseUrl, int method) {
        this.callBack = callBack;
        this.baseUrl = baseUrl;
        this.method = method;
    }

    /**
     * Shows the loading dialog; type 0.
     */
    public void execute(Context context) {
        execute(context, true, 0, null);
    }

    public void execute(Context context, boolean showDialog) {
        execute(context, showDialog, 0, null);
    }

    public void execute(Context context, int type) {
        execute(context, true, type, null);
    }

    public void execute(Context context, boolean showDialog, int type) {
        execute(context, showDialog, type, null);
    }

    public void execute(Context context, boolean showDialog, Object o) {
        execute(context, showDialog, 0, o);
    }

    public void execute(Context context, final boolean showDialog, final int type, final Object o) {
        // Without an @HttpInlet found on the request's class, this throws NullPointerException.
        final String url = context.getString(baseUrl) + getClass().getAnnotation(HttpInlet.class).value();
        final List<String> keys = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        try {
            // Only fields declared by the concrete class count; public fields of a parent request
            // class are not sent.
            for (Field field : getClass().getDeclaredFields()) {
                if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(this);
                // A List field ids = [5, null, 7] sends ids[0]=5 and ids[2]=7 with the default
                // fieldKey; null elements and null fields are left out.
                if (value instanceof List) {
                    List<?> list = (List<?>) value;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null) {
                            keys.add(fieldKey(field.getName(), i));
                            values.add(list.get(i));
                        }
                    }
                } else if (value != null) {
                    keys.add(field.getName());
                    values.add(value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Both the dialog and onStart run on the calling thread before any network work starts.
        if (showDialog) Http.getInstance().show(context);
        try {
            callBack.onStart(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // Cleared first so a message left by an earlier run is not reported for this one.
                TOAST = "";
                try {
                    // Any failure here, whether network, bad JSON or parser, ends with a null
                    // result, and so in onFail with whatever TOAST held.
                    result = parser(new JSONObject(send(url, keys, values)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into finals for the main-thread runnable before it is posted.
                final T t = result;
                final String toast = TOAST;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showDialog) Http.getInstance().dismiss();
                        try {
                            // A null result means failure even on code 200, so parserData must
                            // return non-null for success.
                            if (t != null) {
                                callBack.onSuccess(toast, type, t);
                                callBack.onSuccess(toast, type, o, t);
                            } else {
                                callBack.onFail(toast, type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // In its own try, so onEnd runs even when a success or fail callback
                        // throws.
                        try {
                            callBack.onEnd(toast, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private String send(String url, List<String> keys, List<Object> values) throws IOException {
        String query = query(keys, values);
        // GET puts the query on the URL only when there is at least one pair; POST and FORM keep
        // the bare URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(method == GET && query.length() > 0 ? url + "?" + query : url).openConnection();
        HttpTimeout timeout = getClass().getAnnotation(HttpTimeout.class);
        connection.setConnectTimeout(CONNECT_TIMEOUT * 1000);
        // HttpURLConnection has no write timeout; the answer comes once the body is sent.
        connection.setReadTimeout((timeout == null ? READ_TIMEOUT : timeout.write()) * 1000);
        if (method != GET) {
            byte[] body;
            if (method == POST) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                body = query.getBytes("UTF-8");
            } else {
                // The current time in the boundary makes it differ between requests.
                String boundary = "----AsyRequest" + System.currentTimeMillis();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(boundary, keys, values);
            }
            // FORM goes out as POST too; only the body and its Content-Type differ.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // A status of 400 or above makes getInputStream throw, which execute reports as a failed
        // request.
        copy(connection.getInputStream(), answer);
        connection.disconnect();
        return answer.toString("UTF-8");
    }

    private static String query(List<String> keys, List<Object> values) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) query.append('&');
            // Keys and values are UTF-8 url-encoded, so name "a b" becomes name=a+b; values go
            // through String.valueOf.
            query.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(values.get(i)), "UTF-8"));
        }
        return query.toString();
    }

    private static byte[] multipart(String boundary, List<String> keys, List<Object> values) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < keys.size(); i++) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keys.get(i) + "\"";
            // A File value becomes a file part with its name and raw bytes; anything else is sent
            // as its text.
            if (values.get(i) instanceof File) {
                File file = (File) values.get(i);
                body.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                copy(new FileInputStream(file), body);
            } else {
                body.write((head + "\r\n\r\n" + values.get(i)).getBytes("UTF-8"));
            }
            body.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary ends with two dashes, closing the multipart body.
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return body.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        // Closes only the input; the caller keeps ownership of out.
        in.close();
    }

    /**
     * Reads {"code","message","data"}: message goes to TOAST; on code 200 data goes to the
     * parserData form of its type, otherwise the result is null.
     */
    protected T parser(JSONObject json) throws Exception {
        TOAST = json.optString("message");
        // A missing or non-numeric code reads as 0, so it fails like any code other than 200.
        if (json.optInt("code") != 200) return null;
        Object data = json.opt("data");
        // Data that is missing, or neither object nor array, reaches parserData(JSONArray) as
        // null.
        return data instanceof JSONObject ? parserData((JSONObject) data) : parserData(json.optJSONArray("data"));
    }

    protected T parserData(JSONObject data) {
        // Returns null, which counts as failure, until a subclass overrides it.
        return null;
    }

    protected T parserData(JSONArray data) {
        return null;
    }

    /**
     * The form key of the element at index of a List field.
     */
    protected String fieldKey(String field, int index) {
        // Override to change List keys; by default element 0 of tags is sent as tags[0].
        return field + "[" + index + "]";
    }

}
