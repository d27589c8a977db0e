/*
 * Fetches an image over HTTP through the anetwork channel and returns the response's status code
 * and bytes as an ImageResponse.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Request;

import com.taobao.phenix.intf.ILoader;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import unnamed.HttpNetwork;
import unnamed.HttpRequest;

public class HttpLoader implements ILoader {
	
	Network httpClient;
	/**
	 * Package-private; LoadDispatcher creates one lazily.
	 */
	HttpLoader(Context context) {
		httpClient = new HttpNetwork(context);
	}

	@Override
	public ImageResponse loadImage(String uri, Map<String, String> mHeaders) {
		URI url = null;
		try {
			url = new URI(uri);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			// A URL that fails to parse gets code -6 and no data, without touching the network.
			return new ImageResponse(-6, null);
		}
		
		Log.v("phenix", "load image url:"+uri);
		Request request = new HttpRequest(url);
		request.setFollowRedirects(true);// 自动处理重定向
		anetwork.channel.Response mResponse = httpClient.a(request, null);
		// Status and body pass through unchanged, so non-200 codes reach the caller as they came.
		return new ImageResponse(mResponse.getStatusCode(), mResponse.getBytedata());
	}

	

}
