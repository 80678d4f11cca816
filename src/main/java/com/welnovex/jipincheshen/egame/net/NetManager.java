/*
 * Sends a form-encoded POST and returns the whole response body as a UTF-8 string, blocking the
 * calling thread until the reply has been read.
 */
package com.welnovex.jipincheshen.egame.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class NetManager {
	public static String httpPost(String url, HashMap<String, Object> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// Both key and value are URL-encoded, so "a b&c" is sent as "a+b%26c", and a null
			// value goes out as the text "null".
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// For an error status this call throws, so such a reply reaches the caller as an exception
		// rather than a body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		while ((n = in.read(buffer)) != -1) {
			result.write(buffer, 0, n);
		}
		in.close();
		return result.toString("UTF-8");
	}
}
