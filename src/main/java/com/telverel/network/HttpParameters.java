/*
 * Collects request parameters in two insertion-ordered maps and turns each into URL-encoded
 * key=value pairs joined by &. HttpManager appends getQuery() to the URL and sends getHeaderForm()
 * as the POST body.
 */
package com.telverel.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request: add() goes into the query string, addHeader() into the POST
 * form. Entries with a null key or value are left out.
 */
public class HttpParameters {

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		put(params, key, value);
	}

	public void add(String key, int value) {
		put(params, key, String.valueOf(value));
	}

	public void addHeader(String key, String value) {
		put(headers, key, value);
	}

	private static void put(Map<String, String> map, String key, String value) {
		if (key != null && value != null) {
			// A repeated key replaces its value but keeps its first position, as LinkedHashMap
			// does.
			map.put(key, value);
		}
	}

	String getQuery() {
		return encode(params);
	}

	String getHeaderForm() {
		return encode(headers);
	}

	private static String encode(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				// No & comes before the first pair, and an empty map gives an empty string.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this only satisfies the checked
			// exception.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
