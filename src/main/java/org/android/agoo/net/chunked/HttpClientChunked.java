/*
 * Opens a long-lived chunked HTTP GET with Apache HttpClient and hands the response to
 * ChunkedResponseHandler. connect builds the client if needed, applies any proxy, copies the
 * inherited headers onto the request and runs it. Any failure there is reported through onError
 * with 504 instead of being thrown. The static helpers let outside callers reach parseHeaders and
 * readEntity, and readEntity stores the body stream in the inherited inputStream. disconnect
 * aborts the current request, and close shuts down the connection manager and drops the client,
 * which the next connect rebuilds.
 */
package org.android.agoo.net.chunked;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

import unnamed.LogUtils;
import unnamed.AbstractChunked;
import unnamed.ChunkedResponseHandler;

/**
 * 基于apache httpclient 实现的chunked 长连接
 * 
 *
 */
public class HttpClientChunked extends AbstractChunked {
	private HttpClient httpClient = null;
	private ClientConnectionManager connectionManager = null;
	private HttpUriRequest currentRequest = null;

	public static Map getResponseHeaders(HttpClientChunked chunked, HttpResponse response) {
		return chunked.parseHeaders(response);
	}

	public static void readResponseEntity(HttpClientChunked chunked, HttpResponse response) {
		chunked.readEntity(response);
	}

	public HttpClientChunked() {

		if (httpClient == null) {
			ensureHttpClient();
		}

	}

	private void ensureHttpClient() {
		if (this.httpClient == null) {
			{
				this.httpClient = new DefaultHttpClient();
			}

		}
	}

	/**
	 * Sets the proxy as the client-wide default route, so it also stays in place for later
	 * requests on this client.
	 */
	private void applyProxy() {
		if (hasProxy()) {
			HttpHost proxy = new HttpHost(getProxyHost(), getProxyPort());
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}

	@Override
	protected void connect(String url) {
		LogUtils.log("HttpClientChunked", "http chunked connect url: [" + url + "]");
		try {
			// Rebuilds the client if close has dropped it since the last connection.
			ensureHttpClient();
			applyProxy();
			currentRequest = new HttpGet(url);
		
			if (headers != null) {
				for (String key : headers.keySet()) {
					currentRequest.setHeader(key, headers.get(key));
				}
			}
			// Kept so that close can shut it down later.
			connectionManager = httpClient.getConnectionManager();
			
			httpClient.execute(currentRequest,
					new ChunkedResponseHandler(this));
		} catch (Exception e) {
			LogUtils.log("HttpClientChunked", "http chunked connectId:["+ connectId + "]==>", e);
			onError(504, e);
		}

	}

	/**
	 * Keeps only headers whose name and value are both non-empty, and a repeated name keeps its
	 * last value.
	 */
	private Map<String, String> parseHeaders(HttpResponse response) {
		Header[] headers = response.getAllHeaders();
		Map<String, String> headerMap = new HashMap<String, String>();
		for (int i = 0; i < headers.length; i++) {

			if (!TextUtils.isEmpty(headers[i].getName())
					&& !TextUtils.isEmpty(headers[i].getValue())) {
				headerMap.put(headers[i].getName(), headers[i].getValue());
			}
		}
		return headerMap;

	}

	private void readEntity(HttpResponse response) {
		HttpEntity entity;
		try {
			entity = response.getEntity();
			// A missing entity is treated as an I/O failure, and any error is passed on unchecked
			// so the caller sees the original exception.
			if (entity == null) {
				throw new IOException();
			}
			inputStream = entity.getContent();

		} catch (Throwable e1) {
			throw rethrowUnchecked(e1);
		}
	}

	@Override
	protected void disconnect() {
		if (currentRequest != null) {
			currentRequest.abort();
			currentRequest = null;
		}
	}

	@Override
	protected void close() {
		// Both are cleared together, so the next connect creates a fresh client.
		if (connectionManager != null && httpClient != null) {
			connectionManager.shutdown();
			connectionManager = null;
			httpClient = null;
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so a checked exception passes through unwrapped.
		throw (T) thrown;
	}

}
