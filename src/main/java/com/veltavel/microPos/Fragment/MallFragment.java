/*
 * Hosts the store's web mall in a bridge WebView and adds native title actions for orders, a QR
 * code and sharing. When the page opens a file input, the chrome client keeps the WebView's
 * callback and launches the photo picker; the picked image goes to a crop screen, and
 * onActivityResult hands the cropped file's URI back to the kept callback, or null when a step is
 * cancelled. A push receiver, registered in onActivityCreated only while none exists and
 * unregistered in onDestroy, lights a red dot for order pushes, and onResume syncs that dot with a
 * saved flag. onCreateView has to run first, since initWebView and onResume use the views it looks
 * up.
 */
package com.veltavel.microPos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltavel.microPos.Activity.MallOnlineOrdersActivity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.PhotoCropper;
import com.veltavel.microPos.Utils.ShareUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Utils.WebViewHelper;
import com.veltavel.microPos.WebView.BridgeWebView;
import com.veltavel.microPos.Widget.QrCodeDialog;
import com.veltavel.microPos.callback.PushBroadcastListener;
import com.veltavel.microPos.receiver.PushBroadcastReceiver;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class MallFragment extends BaseFragment  implements View.OnClickListener,PhotoCropper.ImagePickListener,PushBroadcastListener {

    ProgressBar progressBar;
    BridgeWebView webView;
    TextView backText;


    private ImageView pushRedDot;      //小红点


    String shareText;

    private PushBroadcastReceiver pushReceiver;   //推送广播

    private WebViewHelper webViewHelper;

    private static final int REQUEST_PICK_PHOTO = 116;// 选择相册
    private static final int REQUEST_CROP_PHOTO = 117; //裁剪图片
    private static final int PUSH_TYPE_ORDER = 2;    //PUSH类型 订单


    private Uri cropOutputUri; //裁剪后图片的uri

    /**
     * The back label starts hidden; MallBackClickListener handles its clicks.
     */
    private void initViews(View mView) {

        mView.findViewById(R.id.title_mall_order).setOnClickListener(this);
        mView.findViewById(R.id.title_mall_code).setOnClickListener(this);
        mView.findViewById(R.id.title_mall_share).setOnClickListener(this);

        pushRedDot = (ImageView) mView.findViewById(R.id.title_push_red);

        backText = (TextView) mView.findViewById(R.id.tv_report_filter_cancel);
        backText.setText(getString(R.string.mall_back));
        backText.setVisibility(View.GONE);
        backText.setOnClickListener(new MallBackClickListener(this));
    }


    @Override
    public void PushBroadcastInterface(Intent intent) {
        // A missing type extra reads as 0, so only intents that carry PUSH_TYPE_ORDER light the
        // dot.
        int type = intent.getIntExtra("type", 0);

        // This method only shows the dot; hiding it is left to onResume, which reads the saved
        // flag.
        if (type == PUSH_TYPE_ORDER && pushRedDot != null) {
            pushRedDot.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 图片裁剪
     *
     * @param uri  uri链接
     * @param outputX 宽
     * @param outputY 高
     * @return 裁剪Intent
     */
    protected Intent buildCropIntent(Uri uri, int outputX, int outputY) {
        cropOutputUri = generateUri();// 用于保存裁剪后的图片
        // Asks for a square 1:1 crop scaled to outputX by outputY and written as JPEG to
        // cropOutputUri instead of being returned as data, so the result is read from that file
        // URI rather than from the reply intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Builds a file URI in a fixed folder under external storage, creating that folder when it is
     * absent; mkdir makes only the last folder level.
     */
    public Uri generateUri() {
        File path = new File(Environment.getExternalStorageDirectory()+File.separator+"diankeyuan");
        if (!path.exists()) {
            try {
                path.mkdir();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The name carries the current time in milliseconds, so two calls within the same
        // millisecond give the same URI.
        String name = String.format("image-%d.png", System.currentTimeMillis());
        Uri outputUri = Uri.fromFile(path);
        return outputUri.buildUpon().appendPath(name).build();
    }

    /**
     * 初始化广播
     */
    public void initBroadcast() {
        // Registers against the fragment's context for the broadcast action that onClick also
        // sends; onDestroy unregisters the same receiver.
        pushReceiver = new PushBroadcastReceiver(this);
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("jpush_massage");
        context.registerReceiver(pushReceiver, itFilter);
    }

    /**
     * Pending answers for the page's file input: the single-URI form comes from openFileChooser,
     * the array form from onShowFileChooser. Each is nulled after it is answered so it is answered
     * only once.
     */
    ValueCallback<Uri> filePathCallback ;
    ValueCallback<Uri[]> filePathCallbacks ;

    /**
     * Configures the WebView through WebViewHelper before loading the store URL, then installs the
     * clients. Every file-chooser entry point of the chrome client stores its callback and calls
     * startPhotoAlbum, and progress updates drive progressBar.
     */
    public  void initWebView(){
        progressBar.setMax(100);
        webViewHelper  = new WebViewHelper(context, webView);
        webViewHelper.initWebViewSetting();
        webViewHelper.setUserAgent();
        webViewHelper.registerHandler();
        webView.loadUrl(UserPreferences.getUserStoreUrl(context));

        WebChromeClient chromeClient = new WebChromeClient() {
            // For Android >= 5.0
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // 用于适配android 5.0的回调
                if (Build.VERSION.SDK_INT >= 21) {
                    filePathCallbacks = filePath;
                    startPhotoAlbum();
                }
                // Returning true means the app now owns filePath and must answer it later, which
                // onActivityResult or releaseFileChooser does.
                return true;
            }

            // For Android >= 4.1
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // These overloads are not marked @Override; older WebView versions look them up by
                // signature.
                filePathCallback = uploadMsg;
                startPhotoAlbum();
            }

            // For Android >= 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                filePathCallback = valueCallback;
                startPhotoAlbum();
            }

            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                filePathCallback = valueCallback;
                startPhotoAlbum();
            }

            public void onProgressChanged(WebView view, int newProgress) {
                // update web progress
                progressBar.setProgress(newProgress);
                // The bar hides at full progress and shows again for any lower value, so each new
                // load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new MallWebViewClient(this, webView));

    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView();

        // Keeps onActivityCreated from registering a second receiver while the first one is still
        // held.
        if (pushReceiver == null) {
            initBroadcast();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 处理相册返回结果
            case REQUEST_PICK_PHOTO:
                // A cancelled pick still answers the page with null through releaseFileChooser, so
                // the pending callback is not left open.
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoAlbumCrop(data);
                } else {
                    releaseFileChooser();
                }
                break;
            // 处理裁剪结果
            case REQUEST_CROP_PHOTO:// 裁剪图片的结果
                // The crop result is read from cropOutputUri, not from data, because the crop
                // intent asked for no returned data.
                if (cropOutputUri == null || resultCode != Activity.RESULT_OK) {
                    releaseFileChooser();
                    return;
                }else {
                    //处理裁剪最终结果
                    if (Build.VERSION.SDK_INT >= 21) {
                        Uri[] uriSet = new Uri[]{cropOutputUri};
                        filePathCallbacks.onReceiveValue(uriSet);
                        filePathCallbacks = null;
                    }else {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(cropOutputUri);
                            filePathCallback = null;
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Answers the page's pending file input with no file.
     */
    private void releaseFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }

    /**
     * startActivityForResult on the fragment routes the result back to this fragment's
     * onActivityResult under REQUEST_PICK_PHOTO.
     */
    public void startPhotoAlbum() {
        Intent takePhoto = new Intent();
        takePhoto.setAction(Intent.ACTION_PICK);
        takePhoto.setType("image/*");
        startActivityForResult(takePhoto, REQUEST_PICK_PHOTO);
    }

    public  void  startPhotoAlbumCrop(Intent mIntent) {
        // Crops the picked image to 320 by 320; buildCropIntent also replaces cropOutputUri, so
        // only the latest crop target is kept.
        startActivityForResult(buildCropIntent(mIntent.getData(), 320, 320), REQUEST_CROP_PHOTO);
    }

    @Override
    public void onSuccess(String url) {
    }

    @Override
    public void onFail(String errorMsg) {
        // Shows the error and answers a pending single-URI callback with null.
        ToastUtils.toast(context,errorMsg);
        if(filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * Stays null until the share button fills it on first use; later clicks reuse the stored
     * value.
     */
    String shareUrl = null;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_mall_order:
                openActivity(MallOnlineOrdersActivity.class,null);
                // Opening the orders screen clears the saved push flag and sends the broadcast
                // action the receiver listens for; it carries no type extra, so
                // PushBroadcastInterface here reads 0 and leaves the dot alone.
                UserPreferences.setOnlinePush(getActivity(),false);
                Intent intent = new Intent();
                intent.setAction("jpush_massage");
                context.sendBroadcast(intent);
                break;
            case R.id.title_mall_code:
                // The QR code encodes the store URL with the user id appended.
                new QrCodeDialog(getActivity(), UserPreferences.getUserStoreUrl(context)+CommonUtils.getUserId(getActivity()));
                break;
            case R.id.title_mall_share:
                // On first use shareUrl becomes the store URL plus user id; on later clicks the id
                // is appended again whenever the stored URL does not contain &employeeId=.
                if(StringUtils.isEmpty(shareUrl)){
                    shareUrl = UserPreferences.getUserStoreUrl(context)+CommonUtils.getUserId(getActivity());
                }else{
                    if(!shareUrl.contains("&employeeId=")){
                        shareUrl=shareUrl+CommonUtils.getUserId(getActivity());
                    }
                }
                shareText = "刚刚在"+ UserPreferences.getUserStoreName(getActivity())+"商城发现好多宝贝，好东西必须一起分享，快来啊";
                String shareContent=UserPreferences.getUserStoreName(getActivity())+"s，买商品赢积分享优惠~";
                ShareUtils.showShare(getActivity(), shareText, shareContent, shareUrl, UserPreferences.getUserStoreLogo(context));
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.mall_fragment_main, container, false);
        progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        webView = (BridgeWebView) mView.findViewById(R.id.web_view);

        initViews(mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast.
        context.unregisterReceiver(pushReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the saved flag, not the last broadcast, decides whether the dot shows;
        // the orders button clears that flag.
        if(UserPreferences.getOnlinePush(getActivity())){
            pushRedDot.setVisibility(View.VISIBLE);
        }else{
            pushRedDot.setVisibility(View.GONE);
        }
    }
}
