/*
 * Wraps an AlertDialog that displays a code image for a URI, with three action texts whose click
 * handlers callers supply and optional tabs that each carry another URI. The constructors show the
 * dialog at once, then fill it. initView starts a QrCodeLoadTask that encodes the first URI off
 * the main thread. shareUri holds the URI last chosen, first the constructor's data and then each
 * selected tab's tag. The task shows its bitmap only if its URI still matches shareUri.
 */
package com.veltavel.microPos.Widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.QrCodeUtils;

public class TwoDimensionCodeDialog implements TabLayout.OnTabSelectedListener {

    private TextView titleText;
    private Context context;
    private TextView tipText;
    private TextView wechatText;
    private TextView momentsText;
    private ImageView codeImage;
    private TextView downloadText;
    private AlertDialog dialog;
    private TabLayout tabLayout;
    private String shareUri;
    private LinearLayout tabContainer;

    public TwoDimensionCodeDialog(Context context, String data) {

        // show() comes first so that the window's content can then be replaced with the custom
        // layout.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.two_dimension_code_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initView(context, data, window);
    }

    /**
     * Same as the first constructor but with a layout chosen by the caller, which must contain
     * every view id that initView looks up.
     */
    public TwoDimensionCodeDialog(Context context, String data, int resId) {

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(resId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        initView(context, data, window);
    }

    public void dialogDismiss() {

        dialog.dismiss();
    }

    public void dialogShow() {

        dialog.show();
    }

    /**
     * Call only after a code bitmap has been set, since the image's drawable is cast to
     * BitmapDrawable.
     */
    public Bitmap getCodeImageBitmap() {
        BitmapDrawable bd = (BitmapDrawable) codeImage.getDrawable();
        return bd.getBitmap();
    }

    /**
     * Returns the URI of the code currently chosen; a tab selection replaces it.
     */
    public String getShardUri() {
        return shareUri;
    }

    public void initView(Context context, String data, Window window) {
        this.context = context;
        // shareUri starts as the constructor's data, which the load task later compares against.
        this.shareUri = data;
        wechatText = (TextView) window.findViewById(R.id.tv_code_wechat);
        momentsText = (TextView) window.findViewById(R.id.tv_code_moments);
        downloadText = (TextView) window.findViewById(R.id.tv_code_download);
        titleText = (TextView) window.findViewById(R.id.tv_employee_dialog_title);
        tipText = (TextView) window.findViewById(R.id.tv_employee_dialog_tip);
        codeImage = (ImageView) window.findViewById(R.id.iv_two_dimension_code);
        tabLayout = (TabLayout) window.findViewById(R.id.tv_two_selector);
        tabContainer = (LinearLayout) window.findViewById(R.id.ll_two_selector);
        tabLayout.setOnTabSelectedListener(this);
        setDispaly(context, data);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This encoding runs on the main thread, and the new shareUri makes any load task still
        // running drop its older bitmap.
        shareUri = (String) tab.getTag();
        codeImage.setImageBitmap(QrCodeUtils.encodeQR(context, (String) tab.getTag()));
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public void setCustomContent(int tilteRes, int tipRes) {
        // context is set by initView during construction, so the string resources can be resolved
        // here.
        setCustomContent(context.getString(tilteRes), context.getString(tipRes));
    }

    public void setCustomContent(String title, String tip) {
        titleText.setText(title);
        tipText.setText(tip);
    }

    public void setDispaly(Context context, String data) {
        new QrCodeLoadTask(context).execute(new String[]{data});

    }

    public void setDownLoadVisibility() {
        downloadText.setVisibility(View.VISIBLE);
    }

    public void setOnFriend(View.OnClickListener onClickListener) {

        momentsText.setOnClickListener(onClickListener);
    }

    public void setOnLoaction(View.OnClickListener onClickListener) {
        downloadText.setOnClickListener(onClickListener);
    }

    public void setOnWechat(View.OnClickListener onClickListener) {
        wechatText.setOnClickListener(onClickListener);
    }

    /**
     * Each call adds one tab tagged with its URI and reveals the tab row the first time.
     */
    public void setTabItemTitle(String title, String uri) {
        if (tabContainer.getVisibility() == View.GONE) {
            tabContainer.setVisibility(View.VISIBLE);
        }
        tabLayout.addTab(tabLayout.newTab().setText(title).setTag(uri));
    }

    /**
     * Raw AsyncTask that encodes one URI in the background and shows the result only if the dialog
     * still points at that URI.
     */
    public class QrCodeLoadTask extends AsyncTask {

        Context context;
        String loadedUri;

        public QrCodeLoadTask(Context context) {

            this.context = context;
        }

        protected Bitmap generateQrCode(String... params) {
            loadedUri = params[0];
            return QrCodeUtils.encodeQR(context, params[0]);
        }

        protected void showBitmap(Bitmap bitmap) {
            // Drops a stale result: if data was A and a tab with B was chosen meanwhile, shareUri
            // is B and this bitmap for A is not shown.
            if (TextUtils.equals(loadedUri, shareUri)) {
                codeImage.setImageBitmap(bitmap);
            }
            super.onPostExecute(bitmap);
        }

        protected void updateProgress(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The cast works because setDispaly passes a String[] to execute, and that array
            // arrives here as params.
            return generateQrCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBitmap((Bitmap) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((Integer[]) values);
        }
    }
}
