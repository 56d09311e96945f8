/*
 * Connects the mall WebView's load progress and file-upload requests to MallFragment. Progress
 * drives the fragment's progressBar. Each upload request stores the WebView's callback on the
 * fragment and calls startPhotoAlbum, and the page receives its chosen files through that stored
 * callback.
 */
package com.veltavel.microPos.Fragment;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MallChromeClient extends WebChromeClient {

    MallChromeClient(MallFragment fragment) {
        this.fragment = fragment;
    }

    final MallFragment fragment;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setProgress(newProgress);
        // Only exactly 100 hides the bar; any lower value, including 0, shows it.
        if (newProgress == 100) {
            fragment.progressBar.setVisibility(View.GONE);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The array callback goes to filePathCallbacks, which is separate from the single-Uri
        // filePathCallback used by the openFileChooser overloads. Returning true tells the WebView
        // that the request is being handled.
        fragment.filePathCallbacks = filePathCallback;
        fragment.startPhotoAlbum();
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        openFileChooser(filePathCallback, "");
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        // A request that arrives while filePathCallback is still set is ignored, so only the first
        // pending callback is kept.
        if (fragment.filePathCallback == null) {
            fragment.filePathCallback = filePathCallback;
            fragment.startPhotoAlbum();
        }
    }

    /**
     * The capture value is dropped, and acceptType is passed on although the two-argument form
     * never reads it.
     */
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        openFileChooser(filePathCallback, acceptType);
    }
}
