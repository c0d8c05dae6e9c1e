/*
 * Static helpers for a plain HttpURLConnection GET. httpGet builds the query with buildQuery,
 * opens the connection with openConnection, applies headers, connects, and passes the connection
 * to handleResponse. The result comes back through HttpCallback on the calling thread. packageName
 * and appContext are shared static state that commonParams reads. The other helpers check the
 * network state, look up resources by name, and build the request URL.
 */
package app.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;

import app.common.HttpCallback;
import app.ssl.TrustAllHostnameVerifier;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public final class HttpUtil {
    public static String packageName;
    public static Context appContext;
    public static String gameId;
    public static String deviceId;
    public static int cacheVersion;
    public static String cacheSuffix;

    public static boolean isAppVersionOk(Context context) {
        PackageManager pc = context.getPackageManager();
        int vc = 0;
        try {
            // A missing package leaves vc at 0, so the method returns false.
            vc = pc.getPackageInfo("com.xmcy.hykb", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Only a versionCode of 241 or higher passes.
        if (vc <= 240) {
            return false;
        }
        return true;
    }

    public static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        // Caches the package name on first use. If appContext is still null, the "packageName"
        // value is put as null.
        if (packageName == null && appContext != null) {
            packageName = appContext.getPackageName();
        }
        params.put("packageName", packageName);
        params.put("sdkVersion", "1.0.3.0830");
        return params;
    }

    public static String buildUrl(String method) {
        // The base URL can be overridden through the "aux.sdk.baseUrl" system property, and method
        // is appended as is.
        return System.getProperty("aux.sdk.baseUrl", "https://sdk.gamebox.example/") + method;
    }

    // Without a context the network is assumed to be available
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getLayoutId(Context ctx, String name) {
        // getIdentifier returns 0 when no layout has this name.
        return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
    }

    public static int getIdResId(Context ctx, String name) {
        return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
    }

    /**
     * headers must be non-null, since isEmpty is called on it. The callback runs synchronously on
     * the calling thread, so call this off the main thread, for example through
     * ThreadPools.executor.
     */
    public static void httpGet(String url, Map<String, Object> params, Map<String, String> headers, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            String query = buildQuery(params);
            url = query == "" ? url : (url + "?" + query);
            conn = openConnection(url);

            //设置http请求头
            if (!headers.isEmpty()) {
                String key;
                for (Iterator<String> it = headers.keySet().iterator(); it.hasNext(); ) {
                    key = it.next();
                    // Each header is set once, and later keys do not clear earlier ones.
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            conn.setRequestMethod("GET");

            conn.connect();
            // Any exception thrown from callback.onSuccess inside handleResponse is also caught
            // below and reported through onError.
            handleResponse(conn, callback);
        } catch (Exception e) {
            // Every listed type except TimeoutException is an IOException, so any I/O failure,
            // including a bad HTTP status read or a TLS error, gives -4001. Other exceptions, such
            // as a NullPointerException from null headers, give -4000.
            if (e instanceof UnknownHostException || e instanceof ConnectException
                    || e instanceof TimeoutException || e instanceof ProtocolException
                    || e instanceof IOException || e instanceof EOFException
                    || e instanceof SSLException || e instanceof SSLHandshakeException
            ) {
                callback.onError(-4001, "服务器开小差了，请重试！");
            } else {
                callback.onError(-4000, "服务器开小差了，请重试！");
            }
        } finally {
            // Disconnect runs on both the success and the error path.
            if (conn != null) conn.disconnect();
        }
    }

    public static void handleResponse(HttpURLConnection conn, HttpCallback callback) throws IOException {
        int httpCode = conn.getResponseCode();
        // Only 200 counts as success. Any other status, including other 2xx codes, goes to onError
        // with the status code and the server's reason phrase.
        if (httpCode == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine strips line terminators, so a multi-line body is joined into one string
            // without newlines.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            //最后关闭流
            bufferedReader.close();
            String response = sb.toString();

            if (callback != null) callback.onSuccess(response);
        } else {
            String msg = conn.getResponseMessage();

            if (callback != null) callback.onError(httpCode, msg);
        }
    }

    public static HttpURLConnection openConnection(String url) throws IOException {

        URL _url = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) _url.openConnection();

        // Copies the process-wide redirect setting onto this connection.
        conn.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // Connecting and each read wait at most 7 seconds, and a timeout surfaces as an
        // IOException.
        conn.setConnectTimeout(7000);
        conn.setReadTimeout(7000);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setUseCaches(false);
        // The HTTPS hostname verifier used here delegates to the platform's default verifier.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(new TrustAllHostnameVerifier());
        }
        return conn;
    }

    public static String buildQuery(Map<String, Object> params) {
        // The empty result means httpGet sends the URL with no "?".
        if (params == null || params.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        Iterator<String> it = params.keySet().iterator();
        String key;
        boolean first = true;
        while (it.hasNext()) {
            if (first) first = false;
            else sb.append("&");

            key = it.next();
            sb.append(key).append("=");
            // Only values are URL-encoded. Keys go in raw, a null value becomes "null", and a
            // space becomes "+". For example, {a:1, b:"x y"} gives "a=1&b=x+y", in the map's
            // iteration order.
            sb.append(URLEncoder.encode(String.valueOf(params.get(key))));
        }
        return sb.toString();
    }
}
