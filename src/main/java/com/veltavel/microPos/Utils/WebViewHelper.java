/*
 * Configures a bridge WebView and links it to native code. JavaScript calls to "testObjcCallback"
 * reach AlipayHandler, and payResult sends a JSON payment result to the page's "testGetPayStatus"
 * handler. The view is held in a static field, so every method uses the view passed to the most
 * recent constructor.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.webkit.WebSettings;

import com.veltavel.microPos.WebView.BridgeWebView;

public class WebViewHelper {
	
	/**
	 * js方法：
	 * 获取支付结果
	 */
	private final static String GET_PAY_STATUS = "testGetPayStatus"; 
	/**
	 * js方法：
	 * 支付结果的 key  "result"
	 */
	private final static String PAY_RESULT_KEY = "result"; 
	/**
	 *  js方法：
	 *  支付结果的 key  "message"
	 */
	private final static String PAY_MESSAGE_KEY = "message"; 
	Context context;
	/**
	 * Shared by all instances, so each new helper replaces it. payResult throws if no helper has
	 * been built yet.
	 */
	private static BridgeWebView webView;

	public WebViewHelper(Context context,BridgeWebView wv) {
		super();
		this.context = context;
		WebViewHelper.webView = wv;
	}
	
	/**
	 * 获取支付结果的 json
	 * @param result
	 * @param message
	 */
	public static String getPayResultJson(String result,String message) {
		// Values are inserted as given: ("1","done") yields {"result":"1","message":"done"}.
		String json = new StringBuffer().append("{")
				.append("\"").append(PAY_RESULT_KEY).append("\":").append("\"").append(result).append("\"")
				.append(",")
				.append("\"").append(PAY_MESSAGE_KEY).append("\":").append("\"").append(message).append("\"")
				.append("}").toString();
		return json;
	}
	
	/**
	 * 获取支付结果
	 */
	public static void payResult(final String result,final String message) {
		/**
		 * 获取支付结果的 json  
		 */
		String json = getPayResultJson(result, message);
		
		
		webView.callHandler(GET_PAY_STATUS, json, new NoOpCallback());
	}
	
	
	public void initWebViewSetting() {
		WebSettings webSettings = webView.getSettings();
		/**
		 * H5界面支持js 、之前的在这个回调，handler没有回调  ，因为没有开启js
		 */
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		webSettings.setDomStorageEnabled(true);// 激活本地缓存API



		webSettings.setAllowFileAccess(true);
	}

	public void registerHandler() {
		// JavaScript 调用 Android 的支付宝处理方法
		webView.registerHandler("testObjcCallback", new AlipayHandler(this));
	}
	
	public void setUserAgent() {
		String ua = webView.getSettings().getUserAgentString();
		/**
		 * 自定义 user_agent
		 */
		final String user_agent = "; wuxiang_app";
		// Appends to the current agent string, so each call adds the marker again.
		ua = ua + user_agent;
		webView.getSettings().setUserAgentString(ua);
	}
	

}
