/*
 * Scans electronic coupon codes with the camera and redeems them through three server requests.
 * onResume builds a fresh CameraManager, then either opens the camera at once or waits for
 * surfaceCreated. initCamera then creates the CaptureHandler, which delivers decoded codes to
 * handleDecode; onPause tears both down again. A decoded code is sent to either the verify request
 * or the check request. requestJsonObject routes each reply by its request code: a check reply
 * opens the coupon detail screen, a verify reply shows a popup with the coupon's details, and a
 * confirm reply closes the activity.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavel.microPos.QrCode.BeepManager;
import com.veltavel.microPos.QrCode.CameraManager;
import com.veltavel.microPos.QrCode.CaptureHandler;
import com.veltavel.microPos.QrCode.InactivityTimer;
import com.veltavel.microPos.QrCode.ViewfinderView;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CameraPermissionChecker;
import com.veltavel.microPos.Utils.ResourceUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Widget.ConversionDialog;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.BarcodeResponse;
import com.veltavel.microPos.entity.order.CouponUseResponse;
import com.veltavel.microPos.network.ApiRequestTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * 扫描电子券
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, RequestCallback
{

	/**
	 * Request code passed to the permission checker in initViews and matched again in
	 * onRequestPermissionsResult.
	 */
	private final static int CAMERA_PERMISSION_REQUEST = 1;
	/**
	 * Request codes for the check, verify and confirm requests; requestJsonObject switches on them
	 * to tell the replies apart, so the three values must stay distinct.
	 */
	private final int typeCheck = 1;

	private final int typeVerify = 2;

	private final int typeConfirm = 3;
	/**
	 * Null whenever decoding is not running: onPause quits and clears it, onResume clears it, and
	 * initCamera creates it only after the driver has opened.
	 */
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface; // hasSurface == true 代表当前holder即，holder中有内容了，区别于没有时调用
								// surfaceCreated 方法
	private Collection<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private MenuItem lightMenuItem;

	private FrameLayout previewContainer;
	ConversionDialog refundDialog;

	String pendingCode;
	PopupWindow detailPopup;
	private TextView countText;
	private TextView moneyText;
	private TextView codeText;
	private TextView activityNameText;

	private ApiRequestTask checkTask;

	private ApiRequestTask verifyTask;

	private ApiRequestTask confirmTask;
	private TextView stateText;
	private CameraManager cameraManager;
	/**
	 * True while the flash is off, so the next toggleLight call turns it on; this matches the off
	 * icon that setupToolbar installs.
	 */
	boolean lightOn = true;
	/**
	 * Coupon from the most recent verify reply, used to fill the popup texts.
	 */
	BarcodeResponse.BarcodeItem couponInfo;

	/**
	 * 相机管理
	 */
	public CameraManager getCameraManager()
	{
		return cameraManager;
	}

	/**
	 * 初始化相机，打开驱动
	 * 
	 * @param surfaceHolder
	 */
	private void initCamera(SurfaceHolder surfaceHolder)
	{
		if (surfaceHolder == null)
		{
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// Returning early when the camera is already open keeps a repeated surfaceCreated or
		// onResume from opening the driver twice.
		if (cameraManager.isOpen())
		{
			return;
		}
		try
		{
			cameraManager.openDriver(surfaceHolder);
			// The handler is built only if none exists, so one open camera gets one decoding
			// handler.
			if (captureHandler == null)
			{
				captureHandler =
						new CaptureHandler(CaptureActivity.this, decodeFormats, decodeHints, characterSet, cameraManager);
			}
		}
		catch (IOException ioe)
		{
			// A failure to open only shows a toast, which leaves captureHandler null, so
			// getHandler returns null and no decoding starts.
			ToastUtils.toast(context, "相机打开失败");
		}
		catch (RuntimeException e)
		{
			ToastUtils.toast(context, "相机打开失败");
		}
	}

	/**
	 * toolbar相关
	 */
	private void setupToolbar() {
		Toolbar mToolbar = initToolbar();
		setToolbarTitle(mToolbar, ResourceUtils.getStringResources(context, R.string.camera_support_coupon));
		// The notification menu item is reused as the flash switch; toggleLight later changes its
		// icon between the on and off images.
		lightMenuItem = mToolbar.getMenu().findItem(R.id.action_notification);
		lightMenuItem.setVisible(true);
		lightMenuItem.setIcon(R.mipmap.store_scan_off);
		mToolbar.getMenu().findItem(R.id.action_notification).setOnMenuItemClickListener(new CaptureMenuClickListener(this));
	}

	private void showPopup()
	{
		View view = getLayoutInflater().inflate(R.layout.electronic_popview_item, null, false);
		// Lowering the alpha in the activity window's attributes fades the scan screen behind the
		// popup.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
		// The popup is square, with the same dimension used for both width and height.
		final int mWidth=(int) ResourceUtils.getDimensResources(this, R.dimen.common_measure_385dp);
		detailPopup = new PopupWindow(view, mWidth,mWidth);
		detailPopup.setOutsideTouchable(false);
		detailPopup.setFocusable(true);
		detailPopup.setAnimationStyle(R.style.pop_anim);
		detailPopup.setBackgroundDrawable(new BitmapDrawable());
		// These are the views that requestJsonObject fills right after calling showPopup, so the
		// popup must be built before any coupon text is set.
		stateText = (TextView) view.findViewById(R.id.pop_dianziq_state);
		countText = (TextView) view.findViewById(R.id.pop_count);
		moneyText = (TextView) view.findViewById(R.id.pop_money);
		codeText = (TextView) view.findViewById(R.id.pop_quanNumber);
		activityNameText = (TextView) view.findViewById(R.id.pop_activityName);
		Button cancel = (Button) view.findViewById(R.id.btn_conversion_cancel);
		Button sure = (Button) view.findViewById(R.id.btn_conversion_sure);
		cancel.setOnClickListener(new CaptureCloseDialogListener(this));
		sure.setOnClickListener(new CaptureConfirmQrListener(this));
		detailPopup.showAtLocation(previewContainer, Gravity.CENTER, 0, 0);
	}

	@Override
	public void Error(String message, int requestCode)
	{
		// Every failed request, whatever its code, closes the progress dialog and shows the
		// message.
		baseDialog.dismiss();
		ToastUtils.toast(context, message);
	}

	@Override
	protected void setLayout()
	{
		// Keeping the screen on stops the display from sleeping while the user aims at a code.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.store_camera_activity);
	}

	@Override
	protected void initViews()
	{
		CameraPermissionChecker permissionChecker = new CameraPermissionChecker(CaptureActivity.this);
		// If camera access is refused, onRequestPermissionsResult shows a toast and closes the
		// activity.
		permissionChecker.checkPermissionCamer(CAMERA_PERMISSION_REQUEST, android.Manifest.permission.CAMERA);
		setupToolbar();
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		previewContainer = (FrameLayout) findViewById(R.id.cap_camer);

		TextView moneyText = (TextView) findViewById(R.id.edit_camer_money);
		if (moneyText != null)
		{
			moneyText.setOnClickListener(this);
		}
	}

	@Override
	protected void initData()
	{
	}

	/**
	 * 绘制扫描窗口
	 */
	public void drawViewfinder()
	{
		viewfinderView.drawViewfinder();
	}

	@Override
	protected void loadData()
	{

	}

    /**
     * 闪光灯随着Menu中的显示2中状态，改变显示的值
     */
	protected void toggleLight()
	{
		if (lightOn)
		{
			lightOn = false;
			cameraManager.openLight();
			lightMenuItem.setIcon(R.mipmap.store_scan_on);
		}
		else
		{
			lightOn = true;
			cameraManager.offLight();
			lightMenuItem.setIcon(R.mipmap.store_scan_off);
		}

	}

	/**
	 * 获取当前使用券
	 * @param code 电子券条码号
	 */
	public void getCouponCheck(String code) {
		// Each coupon request shows the progress dialog; requestJsonObject or Error dismisses it
		// when the reply arrives.
		baseDialog.show();
		checkTask = ApiRequestTask.getCouponCheck(CaptureActivity.this, typeCheck, code);
	}

	/**
	 *确认使用电子券
	 * @param code
     */
	public void getCouponConfirmQrCode(String code) {
		baseDialog.show();
		confirmTask = ApiRequestTask.getCouponConfirmQrCode(CaptureActivity.this, typeConfirm, code);
	}

	/**
	 * 验证电子券
	 * @param code
     */
	public void getCouponVerifyQrCode(String code) {
		baseDialog.show();
		verifyTask = ApiRequestTask.getCouponVerifyQrCode(CaptureActivity.this, typeVerify, code);
	}

	/**
	 * 获取消息处理Handler
	 */
	public Handler getHandler()
	{
		return captureHandler;
	}

	/**
	 * Maps the status from the verify reply to display text: 1 is unused, 2 is used, 3 is expired,
	 * and any other value gives an empty string.
	 */
	public String getOrderStatus(int orderStatus) {
		String statusString = "";
		if (orderStatus == 1) {// 1为待使用
			statusString = "待使用";
		} else if (orderStatus == 2) {// 2为已使用
			statusString = "已使用";
		} else if (orderStatus == 3) {// 3为已过期
			statusString = "已过期";
		}
		return statusString;
	}

	/**
	 * 返回ViewFinderView
	 */
	public ViewfinderView getViewfinderView()
	{
		return viewfinderView;
	}

	/**
	 * 获取识别结果
	 * @param rawResult
	 * @param barcode
     */
	public void handleDecode(Result rawResult, Bitmap barcode)
	{
		// Only results that carry a bitmap are acted on; with a null bitmap, the inactivity timer
		// reset is the only effect.
		inactivityTimer.onActivity();
		boolean fromLiveScan = barcode != null ? true : false;
		if (fromLiveScan)
		{
			beepManager.playBeepSoundAndVibrate();
			String qrCode = rawResult.getText().trim();
			// Codes containing a colon are rejected with an error toast and are sent to no
			// request.
			if(qrCode.contains(":")){
				ToastUtils.toast(context, getString(R.string.code_error));
			}else{
				// Math.min keeps substring in range for short codes: "DZ123" gives "DZ" and goes
				// to the verify request, while "D" gives "D" and goes to the check request, as
				// does an empty code.
				String dzStr=qrCode.substring(0, Math.min(2, qrCode.length()));
				if(dzStr.equals("DZ")){
					getCouponVerifyQrCode(qrCode);
				}else{
					getCouponCheck(qrCode);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.edit_camer_money:
				// The dialog's submit and cancel actions are handled by separate listener classes
				// that are given this activity.
				refundDialog = new ConversionDialog(this);
				refundDialog.setOnRefundSure(new CaptureCouponSubmitListener(this));
				refundDialog.setOnRefundCancel(new CaptureRefundDismissListener(this));
				break;
		}

	}

	@Override
	protected void onDestroy()
	{
		// Any coupon request that was started is cancelled before the activity is destroyed.
		inactivityTimer.shutdown();
		if (checkTask != null)
		{
			checkTask.cancel(true);
		}
		if (verifyTask != null)
		{
			verifyTask.cancel(true);
		}
		if (confirmTask != null)
		{
			confirmTask.cancel(true);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (captureHandler != null)
		{
			// Decoding is stopped before the camera driver is closed, and the handler is cleared
			// so initCamera builds a new one on the next open.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		// The surface callback is removed only when no surface exists, because that is the case in
		// which onResume added it and will add it again.
		if (!hasSurface)
		{
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			if (surfaceView != null)
			{
				SurfaceHolder surfaceHolder = surfaceView.getHolder();
				surfaceHolder.removeCallback(this);
			}
		}

		super.onPause();
	}

	/**
	 * 处理摄像权限请求结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull
	String[] permissions, @NonNull
	int[] grantResults)
	{
		switch (requestCode)
		{
			case CAMERA_PERMISSION_REQUEST:
				// An empty result array counts as a refusal, just like a denied result: the
				// activity shows a toast and finishes.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					break;
				}
				ToastUtils.toast(context, "请允许摄像头权限");
				finish();
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The manager must exist before initCamera or surfaceCreated use it, so it is created
		// before the callback is installed.
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		if (viewfinderView != null)
		{
			viewfinderView.setCameraManager(cameraManager);
		}

		captureHandler = null;

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = null;
		if (surfaceView != null)
		{
			surfaceHolder = surfaceView.getHolder();
		}

		if (hasSurface)
		{
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		}
		else
		{
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			if (surfaceHolder != null)
			{
				surfaceHolder.addCallback(this);
			}
		}

		beepManager.updatePrefs();
		inactivityTimer.onResume();

		decodeFormats = null;
		characterSet = null;

		ImageView mImageView = (ImageView) findViewById(R.id.capture_scan_line);
		viewfinderView.setImageView(mImageView);
	}

	@Override
	public void requestJsonObject(String serverResponse, int requestCode)
	{
		switch (requestCode)
		{
			case typeCheck:
				baseDialog.dismiss();
				// A reply with data opens the coupon detail screen, passing the coupon as
				// "storeCouponChangeEntity" with tag 1; a reply without data shows a not-found
				// toast and closes this screen.
				CouponUseResponse mResponse = gson.fromJson(serverResponse, CouponUseResponse.class);
				if (mResponse != null) {
					CouponUseResponse.CouponUse result = mResponse.data;
					if (result != null) {
						Intent intent = new Intent(context,StoreConponDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("storeCouponChangeEntity", result);
						intent.putExtras(bundle);
						intent.putExtra("tag", 1);
						startActivityForResult(intent, 1);
					}else{
						ToastUtils.toast(context, ResourceUtils.getStringResources(context, R.string.coupon_no_cun));
						finish();
					}
				}
				break;
			case typeVerify:
				baseDialog.dismiss();
				BarcodeResponse mResponses= gson.fromJson(serverResponse, BarcodeResponse.class);

				if (mResponses != null) {
					couponInfo = mResponses.data;
					if(couponInfo!=null){
						baseDialog.dismiss();
						showPopup();
						countText.setText("购买数量：" + couponInfo.quantity);
						// The price arrives in hundredths of a yuan, so a price of "1250" is shown
						// as 12.5元.
						moneyText.setText("金额：" + Float.parseFloat(couponInfo.price) / 100 + "元");
						codeText.setText("券号：" + couponInfo.barCode);
						activityNameText.setText("活动名称：" + couponInfo.promotionName);
						stateText.setText("电子券状态："+getOrderStatus(couponInfo.status));
					}
				}

				break;
			case typeConfirm:
				baseDialog.dismiss();
				// The confirm reply is taken as success without its body being parsed.
				ToastUtils.toast(context, "电子券使用成功");
				finish();
				break;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The flag stops a repeated surfaceCreated from running initCamera twice; surfaceDestroyed
		// resets it, so the next surface opens the camera again.
		if (!hasSurface)
		{
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		hasSurface = false;
	}

}
