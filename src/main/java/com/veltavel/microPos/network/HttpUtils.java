/*
 * Sends GET and POST requests through HttpURLConnection and returns the reply body as a UTF-8
 * string. Both methods build the connection with open, which applies host, the shared timeout and
 * any headers. Both then hand it to read, which maps a 404 or any other non-200 status to a marker
 * string instead of throwing, and disconnects in its finally block. A POST body is either the
 * params as a Gson JSON object or URL-encoded form pairs, written before read asks for the status.
 */
package com.veltavel.microPos.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * HttpURLConnection的请求工具：GET带查询参数，POST提交表单或JSON
 */
public class HttpUtils
{
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * The app's server and update host, or the address that the system property
	 * "microPos.server" (for example http://127.0.0.1:8080) puts in their place.
	 */
	public static String host(String url)
	{
		String server = System.getProperty("microPos.server");
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	public static String getConnection(String url, HashMap<String, String> headers, HashMap<String, String> params) throws Exception
	{
		if (params != null && !params.isEmpty())
		{
			// Uses & when the URL already has a query, so params {a=1} on a URL ending in ?x=2
			// give ?x=2&a=1.
			url = url + (url.contains("?") ? "&" : "?") + encode(params);
		}
		HttpURLConnection connection = open(url, headers);
		connection.setRequestMethod("GET");
		return read(connection);
	}

	public static String postConnection(String path, String url, HashMap<String, String> params, HashMap<String, String> headers, boolean json) throws Exception
	{
		HttpURLConnection connection = open(url, headers);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		String body;
		// Null params still send a body: "{}" as JSON, or an empty string as a form.
		if (json)
		{
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			body = params == null ? "{}" : new com.google.gson.Gson().toJson(params);
		}
		else
		{
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			body = params == null ? "" : encode(params);
		}
		OutputStream out = null;
		// If writing fails, the stream is closed quietly and the connection disconnected before
		// rethrowing, because read, which disconnects in its finally block, is never reached.
		try
		{
			out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		catch (Exception e)
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception ignored)
				{
				}
			}
			connection.disconnect();
			throw e;
		}
		return read(connection);
	}

	private static HttpURLConnection open(String url, HashMap<String, String> headers) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(host(url)).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (headers != null)
		{
			for (Map.Entry<String, String> header : headers.entrySet())
			{
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		return connection;
	}

	/**
	 * The reply's body, or the strings HttpRequestTask tests for: ResultCodes.error_address for
	 * an address the server doesn't have, "Connect_server_error" for another failure.
	 */
	private static String read(HttpURLConnection connection) throws Exception
	{
		try
		{
			// getResponseCode sends the request, so for a POST it must come after the body is
			// written.
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND)
			{
				return ResultCodes.error_address;
			}
			if (status != HttpURLConnection.HTTP_OK)
			{
				return "Connect_server_error";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		}
		catch (SocketTimeoutException e)
		{
			// Only the message is kept, and other exceptions pass through unchanged.
			throw new ConnectTimeoutException(e.getMessage());
		}
		finally
		{
			connection.disconnect();
		}
	}

	/**
	 * Pair order follows HashMap iteration, not insertion order, and a null value is sent as an
	 * empty value, as in key=.
	 */
	private static String encode(HashMap<String, String> params) throws Exception
	{
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet())
		{
			if (builder.length() > 0)
			{
				builder.append('&');
			}
			builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		return builder.toString();
	}
}
