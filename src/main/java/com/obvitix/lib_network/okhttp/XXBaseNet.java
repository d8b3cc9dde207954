/*
 * Builds GET requests with query parameters or POST requests with a urlencoded form, and sends
 * both asynchronously through one shared OkHttpClient. send reads each response body as text: a
 * 2xx body that parses as a JSONObject goes to onSuccess, while a network error, a non-2xx status
 * or a parse failure goes to onFailure. deliver posts every outcome to the main looper, so
 * listeners run on the UI thread.
 */
package com.obvitix.lib_network.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 异步请求；返回 2xx 且内容是 JSON 对象时回调 onSuccess(JSONObject)，否则 onFailure，
 * 回调都切回主线程
 */
public class XXBaseNet {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GET，参数拼在地址后；第三个参数调用方都传 null，不使用
     */
    public static void getRequest(String url, RequestParams params, RequestParams headers, DisposeDataListener listener) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url; this happens on the
        // caller's thread and never reaches the listener.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                // Parameters are appended in the map's insertion order and encoded by OkHttp, e.g.
                // {q=a, page=2} adds ?q=a&page=2.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).get(), listener);
    }

    /**
     * POST，参数以表单（urlencoded）提交
     */
    public static void postRequest(String url, RequestParams params, RequestParams headers, DisposeDataListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url).post(body.build()), listener);
    }

    private static void send(Request.Builder request, final DisposeDataListener listener) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, false, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check so that a failure can carry the
                    // server's text.
                    String text = response.body().string();
                    if (response.isSuccessful()) {
                        deliver(listener, true, new JSONObject(text));
                    } else {
                        // A 404 whose body is "not found" reaches onFailure as the string "404 not
                        // found".
                        deliver(listener, false, response.code() + " " + text);
                    }
                } catch (Exception e) {
                    deliver(listener, false, e);
                } finally {
                    // Closing in finally releases the connection on every path, including a
                    // JSONException.
                    response.close();
                }
            }
        });
    }

    private static void deliver(final DisposeDataListener listener, final boolean success, final Object obj) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                listener.onSuccess(obj);
            } else {
                listener.onFailure(obj);
            }
        });
    }
}
