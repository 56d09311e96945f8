/*
 * Shows the purchase web page from the URL saved in UserPreferences inside a WebView with
 * JavaScript, DOM storage and file access turned on. onCreateView looks up the views and the
 * toolbar, then onActivityCreated applies the settings, loads the page and attaches the clients.
 * The back label stays hidden until a page reports full progress, and PurchaseBackClickListener
 * handles its clicks.
 */
package com.veltavel.microPos.Fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.UserPreferences;

public class PurchaseFragment extends BaseFragment {

    ProgressBar progressBar;
    WebView webView;

    String purchaseUrl;
    TextView backText;

    /**
     * Sets the title text and hides the back label until the first page has finished loading.
     */
    private void initToolbar(View mView) {
        Toolbar toolbar = (Toolbar)mView.findViewById(R.id.toolbar);
        TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleText.setText(ResourceUtils.getStringResources(context,R.string.purchase));
        backText = (TextView) toolbar.findViewById(R.id.tv_report_filter_cancel);
        backText.setText(getString(R.string.mall_back));
        backText.setVisibility(View.GONE);
        backText.setOnClickListener(new PurchaseBackClickListener(this));
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();
    }

    public void initSetting(){
         progressBar.setMax(100);
         WebSettings webSettings = webView.getSettings();
         webSettings.setJavaScriptEnabled(true);
         webSettings.setDomStorageEnabled(true);
         webSettings.setAllowFileAccess(true);

         // Exposes a JsBridge to page scripts under the name local_obj; scripts can call only its
         // methods marked @JavascriptInterface.
         webView.addJavascriptInterface(new JsBridge(), "local_obj");

         CookieManager cookieManager = CookieManager.getInstance();
         cookieManager.setAcceptCookie(true);
         String ua=webView.getSettings().getUserAgentString();
         // Appends a suffix to the default user agent string, which every later request from this
         // WebView then carries.
         webView.getSettings().setUserAgentString(ua + "; diankeyuan");
    }

    public  void  initWebView(){
          // Settings are applied before loadUrl so the first request already uses them.
          initSetting();
          purchaseUrl = UserPreferences.getUserReturnMain(context);
          webView.loadUrl(purchaseUrl);
          WebChromeClient chromeClient = new WebChromeClient() {
          public void onProgressChanged(WebView view, int newProgress) {
                // update web progress
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    // The back label appears once a page finishes and stays visible afterwards,
                    // since nothing here hides it again.
                    backText.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
         };

        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new PurchaseWebViewClient(this));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View mView = inflater.inflate(R.layout.purchase_fragment_main, container, false);

          progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
          webView = (WebView) mView.findViewById(R.id.web_view);
          initToolbar(mView);
        return mView;
    }

    final class JsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            if (!TextUtils.isEmpty(html)) {

             }
        }
    }


}
