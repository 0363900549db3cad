/*
 * Turns a parameter map into an HTTP request: the value under ACCESS_NETWORK is the request
 * address, and every other entry becomes a request parameter. sendPost sends the parameters as a
 * UTF-8 form body through a client that registers only the http scheme, and routes it through the
 * JVM proxy's host and port when ProxyHelper reports one. buildGetUrl appends the same parameters
 * to the address as a query string. Both iterate the map's own key order, so the parameter order
 * follows the map implementation.
 */
package com.dorbetro.thirdsdk.pay2;

import com.bravilor.thirdpay.net.ProxyHelper;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求地址取自参数中的 ACCESS_NETWORK，其余为请求参数。
 */
public class HttpRequests {

    /**
     * Reserved key: its value is the address and it is never sent as a parameter, in either
     * method.
     */
    private static final String ADDRESS = "ACCESS_NETWORK";

    /**
     * 以表单 POST 提交(设置了 JVM 的代理时只经由该代理)。只注册 http：Android 自带的旧 org.apache.http.conn.ssl
     * 类与 httpclient 4.5 的 SSL 工厂不兼容，地址都是 http。
     */
    public static HttpResponse sendPost(Map params) throws IOException {
        // The cast requires the address value to be a String.
        HttpPost post = new HttpPost((String) params.get(ADDRESS));
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Object key : params.keySet()) {
            if (!ADDRESS.equals(key)) {
                // Keys must be Strings, but values may be of any type and go through
                // String.valueOf, so a null value is sent as the text null.
                pairs.add(new BasicNameValuePair((String) key, String.valueOf(params.get(key))));
            }
        }
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        // Each call builds its own single-connection manager whose registry has only the http
        // scheme.
        BasicHttpClientConnectionManager connections = new BasicHttpClientConnectionManager(RegistryBuilder
                .<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
        HttpClientBuilder client = HttpClientBuilder.create().setConnectionManager(connections);
        // Only the proxy's host and port are carried over, read from its InetSocketAddress.
        Proxy proxy = ProxyHelper.getJavaProxy(null);
        if (proxy != null) {
            InetSocketAddress address = (InetSocketAddress) proxy.address();
            client.setProxy(new HttpHost(address.getHostString(), address.getPort()));
        }
        // The caller receives the response unread and must consume its entity.
        return client.build().execute(post);
    }

    /** 拼成 GET 地址 */
    public static String buildGetUrl(Map params) throws IOException {
        StringBuilder url = new StringBuilder((String) params.get(ADDRESS));
        // The first parameter follows '?' and each later one follows '&', so an address that
        // already holds a query would get a second '?'.
        char separator = '?';
        for (Object key : params.keySet()) {
            if (!ADDRESS.equals(key)) {
                url.append(separator).append(key).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                separator = '&';
            }
        }
        return url.toString();
    }
}
