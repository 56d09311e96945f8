/*
 * An AsyncTask that sends one GET, POST or image-upload request on a background thread and hands
 * back either the response body or a marker string such as "Network error" or
 * "Connection_timeout". onPostExecute then runs on the main thread, turns every marker into
 * listener.Error, and for real bodies reads the JSON "code" field to choose between
 * requestJsonObject and Error with the "msg" field. The action number is passed back unchanged in
 * every callback so one listener can tell its requests apart. Uploads use the Bitmap constructor
 * plus setUload(true); other requests use the params constructor.
 */
package com.veltavel.microPos.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.callback.RequestCallback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http请求的AsyncTask
 */
public class HttpRequestTask extends AsyncTask
{
	public static final int GET = 1;
	public static final int POST = 2;
	private RequestCallback listener;
	private String path;
	private int action;
	private HashMap<String, String> params;
	private HashMap<String, String> headers;
	private boolean jsonType = false;
	/**
	 * Read only in the POST branch of doInBackground, where true sends the bitmap instead of
	 * params; it must be set before the task is executed.
	 */
	public boolean isUpload = false;// 判断是否上传文件，默认不是
	private int method;
	private Bitmap image;
	

	public HttpRequestTask(RequestCallback listener, int action, String path, Bitmap bitmap, int requestMethod)
	{
		this.listener = listener;
		this.action = action;
		this.path = path;
		this.image = bitmap;
		this.method = requestMethod;

	}

	public HttpRequestTask(RequestCallback listener, int action, String path, HashMap<String, String> params, HashMap<String, String> headers, int requestMethod)
	{
		this.listener = listener;
		this.action = action;
		this.path = path;
		this.params = params;
		this.headers = headers;
		this.method = requestMethod;
	}

	/**
	 * Appends the action to the base address; buildQueryUrl differs only in the string it returns
	 * for an empty action.
	 */
	private String buildUrl(String action)
	{
		String url;
		if (!action.equals(""))
		{
			url = "https://pos.vendor.example/pos/" + action;
		}
		else
		{
			url = "https://pos.vendor.example/pos//";
		}
		return url;
	}
	
	
	private String buildQueryUrl(String action)
	{
		String url;
		if (!action.equals(""))
		{
			url = "https://pos.vendor.example/pos/" + action + "";
		}
		else
		{
			url = "https://pos.vendor.example/pos/";
		}
		return url;
	}

	// 检查网络
	public static boolean checkNetWork()
	{
		boolean bRet = false;
		// Uses the application instance, so the check works without an activity context.
		ConnectivityManager connManager = (ConnectivityManager) MicroApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		bRet = activeNetInfo != null && activeNetInfo.isConnected();
		return bRet;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		String response = "";
		if (!checkNetWork())
		{
			// No request is attempted offline; the marker becomes a listener.Error call with an
			// empty message.
			response = "Network error";
		}
		else if (method == GET)
		{
			if (isCancelled())
			{
				// An empty result here never reaches the listener, because AsyncTask skips
				// onPostExecute for a cancelled task.
				return response;
			}
			try
			{
				if (this.params == null)
				{
					String url;
					// A GET without params for the path "public_version" goes to a fixed absolute
					// address instead of the base address.
					if (path.equals("public_version"))
					{
						url = "https://www.vendor.example/app/jianzhushou/public_version.json";
					}
					else
					{
						url = buildUrl(this.path);

						LogUtils.error(url);
					}
					response = HttpUtils.getConnection(url, this.headers, null);
				}
				else
				{
					String url = buildQueryUrl(this.path);
					LogUtils.error(url);
					response = HttpUtils.getConnection(url, this.headers, this.params);
				}

			}
			catch (Exception e)
			{
				// Any failure is reduced to a marker string, so the caller never sees the
				// exception itself.
				response = getException(e);
			}

		}
		else if (method == POST)
		{
			if (this.isUpload)
			{
				String url = buildUrl(path);
				LogUtils.error(url);
				response = UploadUtils.uploadFile(image, url);
			}

			else
			{
				String url = buildUrl(path);
				LogUtils.error(url);

				if (isCancelled())
				{
					return response;
				}
				try
				{
					// The raw path is passed along with the full url.
					response = HttpUtils.postConnection(path, url, this.params, this.headers, jsonType);
				}
				catch (Exception e)
				{
					response = getException(e);
				}

			}
		}
		return response;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// A cancelled task or null result produces no callback at all.
		if (!isCancelled() && result != null)
		{

			LogUtils.error((String) result);

			String response = (String) result;

			// Transport markers all report an empty message; only the address marker carries text.
			if (response.equals("") || response.equals("Network error"))
			{
				listener.Error("", action);
			}
			else if (response.equals("Connect_server_error"))
			{
				listener.Error("", action);
			}
			else if (response.equals("Connection_timeout"))
			{
				listener.Error("", action);
			}
			else if (response.contains(ResultCodes.error_address))
			{
				listener.Error("访问地址找不到", action);
			}
			else
			{
				// A body counts as success only when its code equals ResultCodes.SUCCESS;
				// otherwise the server's msg is forwarded.
				long code = JsonUtils.jsonInt(response, "code", 0);
				String msg = JsonUtils.jsonString(response, "msg");
				if (code == ResultCodes.SUCCESS)
				{
					listener.requestJsonObject(response, action);
				}
				else
				{
					listener.Error(msg, action);

				}
			}
		}

	}

	public void setJsonType(boolean jsonType)
	{
		this.jsonType = jsonType;
	}

	public void setUload(boolean isUpload)
	{
		this.isUpload = isUpload;
	}

	public static String getException(Object e)
	{
		String msg = "";
		// ConnectTimeoutException is tested first because it is itself an IOException and would
		// otherwise fall into the next branch.
		if (e instanceof ConnectTimeoutException)
		{
			msg = "Connection_timeout";
		}
		else if (e instanceof MalformedURLException || e instanceof IOException)
		{
			msg = "Network error";
		}
		else
		{
			msg = "Network error";
		}
		return msg;
	}

}
