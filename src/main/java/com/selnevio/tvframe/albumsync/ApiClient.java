/*
 * Wraps the album server's GET endpoints: each method appends its parameters to
 * AppConstants.serverUrl, hands the URL to fetchJson and reads the reply's "status" flag plus any
 * data field. fetchJson does the HTTP work, building a fresh client per call with timeouts,
 * retries, interceptors and, on mobile networks, the system default proxy from getProxyConfig. A
 * non-200 reply or missing body becomes null, which the wrappers turn into false, "", 0 or null.
 * Parameters other than the telephone name are inserted without URL encoding, so callers must pass
 * URL-safe values.
 */
package com.selnevio.tvframe.albumsync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import com.dmx.device.NetworkUtil;
import com.dmx.device.SerialNumberUtil;
import com.selnevio.tvframe.activity.AlbumBasedActivity;
import com.selnevio.tvframe.consts.AppConstants;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiClient {
    /**
     * Returns null, meaning a direct connection, unless the active network is of type MOBILE and
     * the system reports a non-empty default proxy host; Wi-Fi and every other network type also
     * get null.
     */
    public static ProxyConfig getProxyConfig(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return null;

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null)
            return null;

        String name = info.getTypeName();
        if (name.equalsIgnoreCase("WIFI")) {
            return null;
        } else if (name.equalsIgnoreCase("MOBILE")) {
            String hostname = Proxy.getDefaultHost();
            if ((hostname != null) && (!hostname.equals(""))) {
                ProxyConfig config = new ProxyConfig();
                config.setHost(hostname);
                config.setPort(Proxy.getDefaultPort());
                config.setEnabled(true);
                return config;
            }
        }
        return null;
    }

    public static String checkUpdate(Context context, String cc, int version) throws JSONException {
        String url = AppConstants.serverUrl + "check_update.php?cc=" + cc + "&ver=" + version + "&eid=1";
        Log.d("升级接口URL", "" + url);
        String result = "";
        JSONObject json = fetchJson(context, url);
        // Set once the request returns, whatever the reply; a network or parse failure in
        // fetchJson throws first and skips it.
        AlbumBasedActivity.isForeground = true;
        // Yields the server's download URL only when status and then hasnew are both true,
        // otherwise ""; a reply lacking a checked key throws JSONException.
        if (null != json && json.getBoolean("status")) {
            if (json.getBoolean("hasnew")) {
                result = json.getString("url");
            }
        }
        return result;
    }

    public static boolean updateVersion(Context context, String cc, int version) throws JSONException {
        boolean result = false;
        String url = AppConstants.serverUrl + "update_version.php?cc=" + cc + "&ver=" + version;
        Log.d("上传ver接口", "" + url);
        JSONObject json = fetchJson(context, url);
        if (null != json) {
            result = json.getBoolean("status");
        }
        return result;
    }

    public static boolean updateCid(Context context, String cc, String cid) throws JSONException {
        boolean result = false;
        JSONObject json = fetchJson(context, AppConstants.serverUrl + "update_cid.php?cc=" + cc + "&cid=" + cid);
        if (null != json)
            result = json.getBoolean("status");
        return result;
    }

    public static boolean updateCc(Context context, String cc, String md5, int eid) throws JSONException {

        String url = AppConstants.serverUrl + "update_cc.php?cc=" + cc + "&md5=" + md5 + "&eid=" + eid;
        //签名不写入日志
        Log.d("Url值", AppConstants.serverUrl + "update_cc.php?cc=" + cc + "&eid=" + eid);
        boolean result = false;
        JSONObject json = fetchJson(context, url);
        if (null != json)
            result = json.getBoolean("status");
        return result;
    }

    public static boolean sendValidationMsg(Context context, String cc, String tel, int role, int eid) throws JSONException {
        boolean result = false;
        String url = AppConstants.serverUrl + "valid_msg.php?cc=" + cc + "&tel=" + tel + "&role=" + role + "&eid=" + eid;
        Log.d("短信 URL", "" + url);
        JSONObject json = fetchJson(context, url);
        if (null != json)
            result = json.getBoolean("status");
        return result;
    }

    public static String getVerification(Context context, String cc) throws JSONException {
        String url = AppConstants.serverUrl + "get_verification.php?cc=" + cc;
        Log.d("getcode", "" + url);
        String result = "";
        JSONObject json = fetchJson(context, url);
        // Empty string when the request fails or status is false, which AlbumCodeManager reports
        // as an error.
        if (null != json && json.getBoolean("status"))
            result = json.getString("verification");
        return result;
    }

    public static JSONObject checkAds(Context context, String cc, int eid, int time) throws JSONException {
        String url = AppConstants.serverUrl + "check_ads.php?cc=" + cc + "&eid=" + eid + "&time=" + time;
        Log.d("检查是否有新的广告URL", "" + url);
        JSONObject json = fetchJson(context, url);
        // The whole reply is returned only when status and ads_new_flag are both true, so a
        // non-null result always carries new-ad data; otherwise null.
        if (null != json && json.getBoolean("status")) {
            if (json.getBoolean("ads_new_flag")) {
                return json;
            }
        }
        return null;
    }

    public static JSONObject checkNewPic(Context context, String cc, String md5, int got) throws JSONException {
        String url = AppConstants.serverUrl + "get_new_pic.php?cc=" + cc + "&md5=" + md5 + "&got=" + got;
        Log.d("检查是否有新图片URL", "" + url);
        JSONObject json = fetchJson(context, url);
        // Same rule as checkAds, gated on hasnew instead.
        if (null != json && json.getBoolean("status")) {
            if (json.getBoolean("hasnew")) {
                return json;
            }
        }
        return null;

    }

    public static int checkPicGot(Context context, String cc, int pid) throws JSONException {
        String url = AppConstants.serverUrl + "check_got.php?cc=" + cc + "&pid=" + pid;
        Log.d("检查图片是否接收URL", "" + url);
        JSONObject json = fetchJson(context, url);
        if (null != json && json.getBoolean("status")) {
            // got_stat comes straight from the server; 0 is also the fallback for a failed request
            // or false status, so callers cannot tell the two apart.
            return json.getInt("got_stat");
        }
        return 0;
    }

    public static boolean reportPicGot(Context context, String cc, int pid, int stat) throws JSONException {
        boolean result = false;
        String url = AppConstants.serverUrl + "pic_got.php?cc=" + cc + "&pid=" + pid + "&stat=" + stat;
        Log.d("上传图片是否成功", "" + url);

        JSONObject json = fetchJson(context, url);
        if (null != json)
            result = json.getBoolean("status");
        return result;
    }

    public static boolean updateTelephone(Context context, String cc, String tel, String name) throws JSONException, UnsupportedEncodingException {
        boolean result = false;
        // Only name is URL-encoded as UTF-8, so names with spaces or non-ASCII characters survive
        // the query string.
        String url = AppConstants.serverUrl + "update_telephone.php?cc=" + cc + "&tel=" + tel + "&name=" + URLEncoder.encode(name, "UTF-8");
        Log.d("上传ver接口", "" + url);
        Log.d("号码更新URL", "" + url);
        JSONObject json = fetchJson(context, url);
        if (null != json)
            result = json.getBoolean("status");

        return result;
    }


    public static boolean updateDeviceInfo(Context context, String cc) throws JSONException {
        boolean result = false;
        String did = SerialNumberUtil.getDeviceId(context);
        String stbnum = SerialNumberUtil.getSTBNumber();
        String mac = NetworkUtil.getLocalMacAddress();
        String ip = NetworkUtil.getLocalIpAddress();
        String uuid = SerialNumberUtil.getUUID(context);

        String url = AppConstants.serverUrl + "update_device_info.php?cc=" + cc + "&did=" + did
                + "&stbnum=" + stbnum + "&mac=" + mac + "&ip=" + ip + "&uuid=" + uuid;
        Log.d("上传设备信息", "" + url);
        Log.d("号码更新URL", "" + url);
        JSONObject json = fetchJson(context, url);
        if (null != json)
            result = json.getBoolean("status");
        return result;
    }

    //Http请求并返回JSONObject对象,异常原样抛出
    public static JSONObject fetchJson(Context context, String url) {
        try {
            // A new client per call keeps requests independent; it is shut down in the finally
            // block below, so nothing is reused between calls.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // Both limits are in milliseconds: 15000 ms to connect and 15000 ms of socket
            // inactivity per read.
            httpClient.getParams().setIntParameter("http.connection.timeout", 15000);
            httpClient.getParams().setIntParameter("http.socket.timeout", 15000);
            // RetryHandler allows up to three retries after the first attempt on an I/O failure.
            httpClient.setHttpRequestRetryHandler(new RetryHandler());
            httpClient.addRequestInterceptor(new RequestInterceptor());
            httpClient.addResponseInterceptor(new ResponseInterceptor());
            ProxyConfig proxyConfig = getProxyConfig(context);
            // A proxy is set only in the MOBILE case of getProxyConfig; otherwise the client
            // connects directly.
            if ((proxyConfig != null) && (proxyConfig.isEnabled())) {
                HttpHost proxy = new HttpHost(proxyConfig.getHost(), proxyConfig.getPort());
                httpClient.getParams().setParameter("http.route.default-proxy", proxy);
            }
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Accept-Encoding", "gzip");
            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // A non-200 status or missing body returns null without reading the body; callers
                // map null to their failure value.
                if (httpEntity != null && (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {

                    String jsonStr = EntityUtils.toString(httpEntity);
                    Log.d("album", "result=" + jsonStr);
                    JSONTokener jsonParser = new JSONTokener(jsonStr);
                    // Parse errors in a 200 reply throw JSONException, which passes through the
                    // catch below unchanged.
                    return new JSONObject(jsonParser);
                }
                return null;
            } finally {
                // Runs on success, null return and exception alike, releasing the connection
                // manager's sockets.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Throwable t) {
            // Any Throwable, including a checked IOException from execute, is rethrown without a
            // throws clause; callers declaring only JSONException still receive network errors.
            throw sneakyThrow(t);
        }
    }

    //不声明受检异常而重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(t) so the
        // compiler sees the method end.
        throw (T) thrown;
    }

}
