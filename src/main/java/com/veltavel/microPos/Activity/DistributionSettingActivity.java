/*
 * Shows and edits a store's profit-sharing settings: a uniform profit ratio and a team
 * contribution ratio, each typed into an EditText. initData sends the query request, and
 * requestJsonObject either fills the fields and reveals one of two on/off views based on onOff,
 * or, when the returned id is 0, switches to create mode. The editor TextView's own text, "编辑" or
 * "保存", is the edit-state flag that onClick and onToucher both read. Saving checks that both
 * values are integers no larger than 1000, then sends an add or an update depending on createMode.
 * After an add response arrives, the config is queried again.
 */
package com.veltavel.microPos.Activity;

import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Animation.AnimationPresets;
import com.veltavel.microPos.Utils.JsonUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.entity.order.BenefitResponse;
import com.veltavel.microPos.entity.order.BenefitResponse.BenefitConfig;
import com.veltavel.microPos.network.ApiRequestTask;

public class DistributionSettingActivity extends BaseActivity implements
		View.OnClickListener, RequestCallback {

	private FrameLayout topLayout;
	private ImageView profitDownIcon;
	EditText ratioEdit;
	EditText contributionEdit;
	private TextView profitEditor; // 编辑按钮
	private RelativeLayout onOffProfitLayout;
	private LinearLayout onOffProfitLinear;
	private ApiRequestTask profitQueryTask;
	private ApiRequestTask addProfitTask;
	private ApiRequestTask updateProfitTask;

	/**
	 * Set only when the query returns a nonzero id; updateStoreProfitConfig needs its id and sends
	 * nothing while it is still null.
	 */
	private BenefitConfig profitData;

	/**
	 * These codes travel with each ApiRequestTask call and come back as the type that
	 * requestJsonObject switches on, so they must stay distinct.
	 */
	private final int requestGetType = 1; // 查询分润标识
	private final int requestAddType = 2; // 新增分润标识
	private final int requestUpdateType = 3; // 编辑分润标识

	/**
	 * True when the server has no config (id 0); onClick then adds instead of updating, and the
	 * add response resets it to false.
	 */
	private boolean createMode = false;

	@Override
	public void Error(String msg, int requestCode) {
		// Only a toast is shown; the button text and field lock state set before the request stay
		// as they were.
		ToastUtils.toast(context, msg);
	}

	@Override
	public void setTheme() {
		setTheme(R.style.AppTheme_DisSetting);
		super.setTheme();
	}

	public void getNetWork() {
		// The task is kept so onDestroy can cancel it; its result returns with requestGetType.
		profitQueryTask = ApiRequestTask.getStoreProfitConfig(this,
				requestGetType);
	}

	public void addStoreProfitConfig(String ratio, String contribution) {
		addProfitTask = ApiRequestTask.addStoreProfitConfig(this, requestAddType,
				ratio, contribution);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.distributionsetting_activity_main);
	}

	@Override
	protected void initViews() {
		ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_goback);
		if (backImg != null)
			backImg.setOnClickListener(this);
		profitEditor = (TextView) findViewById(R.id.tv_profit_edtor);
		if (profitEditor != null)
			profitEditor.setOnClickListener(this);

		// Both on/off views start hidden; the query response reveals at most one, and the
		// visibility of onOffProfitLinear later blocks saving.
		onOffProfitLayout = (RelativeLayout) findViewById(R.id.rl_onOff_profit);
		if (onOffProfitLayout != null)
			onOffProfitLayout.setVisibility(View.GONE);

		onOffProfitLinear = (LinearLayout) findViewById(R.id.ll_onOff_profit);
		if (onOffProfitLinear != null)
			onOffProfitLinear.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {

		topLayout = (FrameLayout) findViewById(R.id.top_layout);
		profitDownIcon = (ImageView) findViewById(R.id.profit_down);

		ratioEdit = (EditText) findViewById(R.id.tv_profit_ratio);
		contributionEdit = (EditText) findViewById(R.id.tv_profit_contribution);
		TextView tv_profit_intro = (TextView) findViewById(R.id.tv_step_red);
		if (tv_profit_intro != null) {
			// &lt; renders a literal '<' between the three highlighted breadcrumb items.
			tv_profit_intro
					.setText(Html
							.fromHtml("<font color='#ff6565' size=19>"
									+ "\"店客源\"" + "</font>"
									+ "<font color='#c9c9c9' size=19> &lt;"
									+ " </font>" + "<font color='#ff6565' size=19>"
									+ "\"任务\"" + "</font>"
									+ "<font color='#c9c9c9' size=19> &lt;"
									+ " </font>"
									+ "<font color='#ff6565' size=19>"
									+ "\"分润设置\"" + "</font>"));

		}

		// The query is sent before the field listeners are attached; its result is applied later
		// in requestJsonObject.
		getNetWork();
		ratioEdit
				.setOnTouchListener(new DistributionSettingRatioTouchListener(this));
		contributionEdit
				.setOnTouchListener(new DistributionSettingContributionTouchListener(
						this));
		// ratioEdit 焦点变化事件
		ratioEdit
				.setOnFocusChangeListener(new DistributionSettingRatioFocusListener(
						this));
		contributionEdit
				.setOnFocusChangeListener(new DistributionSettingContributionFocusListener(
						this));

	}

	@Override
	protected void loadData() {
		topLayout.startAnimation(new AnimationPresets()
				.makeTransLateIn(DistributionSettingActivity.this));
		profitDownIcon.startAnimation(new AnimationPresets()
				.makeTransLateOut(DistributionSettingActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.img_toolbar_goback:
			finish();
			break;
		// 编辑、保存
		case R.id.tv_profit_edtor:
			// The button's visible text doubles as the mode, so these literals must match those
			// set in requestJsonObject and onToucher.
			String editor = profitEditor.getText().toString().trim();
			if (editor.equals("编辑")) {
				profitEditor.setText("保存");
				contributionEdit.setCursorVisible(true);
				ratioEdit.setCursorVisible(true);
				contributionEdit.setFocusable(true);
				contributionEdit.setFocusableInTouchMode(true);
				ratioEdit.setFocusable(true);
				ratioEdit.setFocusableInTouchMode(true);

			} else if (editor.equals("保存")) {
				// When onOffProfitLinear is visible (server onOff == 1), tapping save does nothing
				// and the button keeps reading "保存".
				int onOffStatus = onOffProfitLinear.getVisibility();
				if (onOffStatus == View.VISIBLE) {
					return;
				}

				// Fields are locked before validation, so a rejected value still leaves the screen
				// in view mode and the user must tap "编辑" again.
				profitEditor.setText("编辑");
				contributionEdit.setCursorVisible(false);
				contributionEdit.setFocusable(false);
				contributionEdit.setFocusableInTouchMode(false);

				// ratioEdit失去焦点
				ratioEdit.setCursorVisible(false);
				ratioEdit.setFocusable(false);
				ratioEdit.setFocusableInTouchMode(false);

				final String ratio = ratioEdit.getText().toString().trim();
				final String contribution = contributionEdit.getText()
						.toString().trim();

				// 是否大于最大分润比
				try {
					// Only the upper bound is checked: "1000" passes and "1001" is rejected; empty
					// or non-integer text such as "12.5" throws, which resets the field to "0".
					if (Integer.parseInt(ratio) > 1000) {
						ToastUtils.toast(context, "最大分润比不能超过1000");
						return;
					}
				} catch (NumberFormatException e) {
					ratioEdit.setText("0");
					ToastUtils.toast(context, "请输入正确的统一分润比");
					return;
				}

				// 是否大于最大团队贡献比
				try {
					if (Integer.parseInt(contribution) > 1000) {
						ToastUtils.toast(context, "最大团队贡献比不能超过1000");
						return;
					}
				} catch (NumberFormatException e) {
					contributionEdit.setText("0");
					ToastUtils.toast(context, "请输入正确的团队贡献比");
					return;
				}

				// createMode picks the endpoint; update also needs profitData, so before a
				// successful query nothing is sent.
				if (createMode) {
					addStoreProfitConfig(ratio, contribution);
				} else {
					updateStoreProfitConfig(ratio, contribution);
				}

			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each task is cancelled only if it was started, since the add and update fields stay null
		// until their first save.
		if (profitQueryTask != null) {
			profitQueryTask.cancel(true);
		}
		if (addProfitTask != null) {
			addProfitTask.cancel(true);
		}
		if (updateProfitTask != null) {
			updateProfitTask.cancel(true);
		}
	}

	/**
	 * Returns false only while the button reads "保存" (editing); it returns true in view mode and
	 * for any other text.
	 */
	public boolean onToucher() {
		String editorState = profitEditor.getText().toString().trim();
		if (editorState.equals("编辑")) {
			return true;
		} else if (editorState.equals("保存")) {
			return false;
		}
		return true;
	}

	@Override
	public void requestJsonObject(String jsonStr, int type) {
		switch (type) {
		case requestGetType:
			BenefitResponse response = gson.fromJson(jsonStr,
					BenefitResponse.class);
			// A null parse result skips the whole case, leaving both on/off views hidden.
			if (response != null) {
				if (response.data.id != 0) { // 初始化分润数据情况

					profitData = response.data;

					// onOff 0 shows the editable layout with the server values; 1 shows only the
					// linear view and leaves the fields untouched; any other value shows neither.
					if (profitData.onOff == 0) {
						onOffProfitLayout.setVisibility(View.VISIBLE);
						ratioEdit.setText(profitData.defaultProfit + "");
						contributionEdit
								.setText(profitData.defaultBenefit + "");
					} else if (profitData.onOff == 1) {
						onOffProfitLinear.setVisibility(View.VISIBLE);
					}

				} else { // 未配置分润比例
					// With no stored config, the screen opens in save mode with both fields set to
					// "0".
					createMode = true;
					profitEditor.setText("保存");
					onOffProfitLayout.setVisibility(View.VISIBLE);
					ratioEdit.setText("0");
					contributionEdit.setText("0");
				}
			}
			break;
		case requestAddType:
			// Add and update results are only shown as the server's "msg" text. Once added, the
			// config is queried again so later saves update it.
			ToastUtils.toast(context, JsonUtils.jsonString(jsonStr, "msg"));
			createMode = false;
			getNetWork();
			break;
		case requestUpdateType:
			ToastUtils.toast(context, JsonUtils.jsonString(jsonStr, "msg"));
			break;

		default:
			break;
		}

	}

	public void updateStoreProfitConfig(String ratio, String contribution) {
		// Without a loaded config there is no id to update, so the call is dropped silently.
		if (profitData != null) {
			updateProfitTask = ApiRequestTask.updateStoreProfitConfig(this,
					requestUpdateType, String.valueOf(profitData.id), ratio,
					contribution);
		}
	}

}
