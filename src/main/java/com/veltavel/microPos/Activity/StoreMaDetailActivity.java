/*
 * Shows one store's details and lets the user edit its info, change its roles, freeze or activate
 * it, remove it, open its mall and share its mall QR code. initData reads the store id from the
 * launching Intent and requests the detail; every server reply comes back to requestJsonObject,
 * which switches on the request code. The REQUEST_DETAIL reply fills the shared `store` field and
 * refreshView draws it, and most later actions read or change that same object. Dialogs and the
 * menu are created lazily, each given a listener object built with this activity, and the shared
 * baseDialog spinner is shown before most requests and dismissed in both requestJsonObject and
 * Error. finish hands the current `store` back to the caller.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.CommonUtils;
import com.veltavel.microPos.Utils.ImageLoaderUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.Utils.UserPreferences;
import com.veltavel.microPos.Widget.ActionPopupWindow;
import com.veltavel.microPos.Widget.PullScaleScrollView;
import com.veltavel.microPos.Widget.RoleSettingDialog;
import com.veltavel.microPos.Widget.RoundImageView;
import com.veltavel.microPos.Widget.StoreQueueEditorDialog;
import com.veltavel.microPos.Widget.StoreStatusDialog;
import com.veltavel.microPos.Widget.TwoDimensionCodeDialog;
import com.veltavel.microPos.callback.RequestCallback;
import com.veltavel.microPos.menu.TabItem;
import com.veltavel.microPos.entity.order.RoleItem;
import com.veltavel.microPos.entity.order.RoleListResponse;
import com.veltavel.microPos.entity.order.StoreDetail;
import com.veltavel.microPos.entity.order.StoreResponse;
import com.veltavel.microPos.network.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 门店管理
 * 门店详细信息
 */
public class StoreMaDetailActivity extends BaseActivity implements View.OnClickListener, RequestCallback
{
	/**
	 * Request codes passed to ApiRequestTask and echoed back as requestCode to requestJsonObject,
	 * which switches on them, so each must stay distinct.
	 */
	private static final int REQUEST_DETAIL = 111; // 详情请求Id
	private static final int REQUEST_EDIT_INFO = 113; // 编辑信息请求Id
	private static final int REQUEST_EDIT_ROLE = 114; // 编辑角色请求Id
	private static final int REQUEST_EDIT_STATUS = 115; // 编辑状态请求Id
	private static final int REQUEST_OPEN_MALL = 117; // 开通商城请求Id
	private static final int REQUEST_ROLE_LIST = 118; // 角色请求ID
	private ImageView backButton; // 返回按钮
	private ImageView menuButton; // 菜单按钮
	private ImageView codeImage; // 二维码图片
	private ImageView callButton; // 拨打电话按钮
	private ImageView headImage; // 头部背景图片
	RoundImageView logoImage; // 店庄Logo图片
	RelativeLayout toolTitleLayout; // 标题栏布局
	private TextView titleText; // 标题显示文本
	private TextView statusText; // 门店状态显示文本
	private TextView rolesText; // 门店角色显示文本是
	private TextView phoneText; // 电话显示文本
	private TextView addressText; // 地址显示文本
	private TextView accountText; // 账号显示文本
	private TextView typeText; // 门店类型显示文本
	private TextView emailText; // 邮箱显示文本
	private TextView nameText; // 门点名称显示文本
	private TextView managerText; // 店长显示文本
	private TextView onlineStatusText; // 商城状态显示文本
	private TextView onlineButton; // 开通门店商城
	private RelativeLayout headLayout; // 头部布局容器
	private RelativeLayout statusLayout; // 状态布局显示
	private RelativeLayout onlineLayout; // 商城状态布局
	private RelativeLayout codeLayout; // 二维码布局
	private View onlineView; // 商城状态分隔线
	private ActionPopupWindow menuPopup; // 菜单条目窗口
	private PullScaleScrollView scrollView; // 上拉放大滑动布局
	StoreQueueEditorDialog shareDialog; // 编辑门店信息窗口
	private RoleSettingDialog roleDialog; // 角色设置对话窗口
	private StoreStatusDialog freezeDialog; // 门店 激活/冻结 选择窗口
	private StoreStatusDialog removeDialog; // 门店移除窗口
	StoreStatusDialog openDialog; // 开通商城状态对话窗口
	TwoDimensionCodeDialog applyDialog; // 门店二维码分享窗口
	private ApiRequestTask detailTask; // 请求门店详细信息任务
	private ApiRequestTask editInfoTask; // 修改门店信息任务
	private ApiRequestTask editRoleTask; // 修改门店角色信息任务
	private ApiRequestTask statusTask; // 修改门店状态任务
	private ApiRequestTask roleListTask; // 请求角色列表数据任务
	/**
	 * Read from the "store_store_id" Intent extra, 0 when absent, and sent as a string in every
	 * store request.
	 */
	private int storeId; // 门店ID
	/**
	 * Set by refreshView (true only when storeStatus is 2) and flipped after each successful
	 * freeze or activate reply. It picks the wording of the status dialog and of the third menu
	 * item.
	 */
	boolean isActive; // 是否为激活状态
	private List<TabItem> menuItems; // 菜单条目信息集合
	/**
	 * Sent by requestEditStatus and read again when its reply arrives: 0 or 2 toggle the active
	 * state, and 1 means the store was removed. It must be set before requestEditStatus is called.
	 */
	int pendingStatus; // 操作动作后，门店状态变更值
	/**
	 * Null until the detail reply arrives. Dialogs, role handling and the QR code dereference it,
	 * and finish returns a result only when it is non-null.
	 */
	StoreDetail store = null; // 门店详细实体类
	
	/**
	 * 显示门店状态更变对话窗口
	 * 
	 * @param item 列表项实体类
	 */
	void showStatusDialog(TabItem item)
	{
		// The dialog is reused, but its texts and listener are set again on every show because
		// isActive may have flipped since the last time.
		if (freezeDialog == null)
		{
			freezeDialog = new StoreStatusDialog(StoreMaDetailActivity.this);
		}
		freezeDialog.setLeftText(isActive ? R.string.store_queue_details_dialog_store_from_freeze : R.string.store_queue_details_dialog_store_freeze)
				.setRightText(R.string.store_queue_details_dialog_store_cancel)
				.setTitleText(isActive ? R.string.store_queue_details_dialog_store_active_title : R.string.store_queue_details_dialog_store_freeze_title);
		freezeDialog.setOnStatusClickListener(new StoreMaDetailToggleDialogListener(StoreMaDetailActivity.this));
		freezeDialog.showDialog();
	}
	
	/**
	 * 请求编辑门点角色任务
	 * 
	 * @param roleIds 门店角色Id集合
	 */
	void requestEditRole(String roleIds)
	{
		// roleIds is a comma-joined id string such as the one getSelectedRoleIds builds.
		// store.roleIds is only updated once the REQUEST_EDIT_ROLE reply succeeds.
		baseDialog.show();
		editRoleTask = ApiRequestTask.editStoreRoleInfo(StoreMaDetailActivity.this, REQUEST_EDIT_ROLE, String.valueOf(storeId), roleIds);
	}
	
	/**
	 * 请求编辑门点信息任务
	 * 
	 * @param storeName 店庄简称
	 * @param email 邮箱
	 * @param people 店长姓名
	 * @param phone 电话
	 * @param addressCode 地址编码
	 * @param address 地址
	 */
	final void requestEditInfo(String storeName, String email, String people, String phone, String addressCode, String address)
	{
		// The edited values are not written into store here. The REQUEST_EDIT_INFO reply copies
		// them back from shareDialog.
		baseDialog.show();
		editInfoTask = ApiRequestTask.editStoreInfo(StoreMaDetailActivity.this, REQUEST_EDIT_INFO, String.valueOf(storeId), storeName, email, people, phone, addressCode, address);
	}
	
	/**
	 * 显示门店角色设置对话窗口
	 * 
	 * @param roleItems 门店角色列表集合
	 */
	private void showRoleDialog(List<RoleItem> roleItems)
	{
		if (roleDialog == null)
		{
			roleDialog = new RoleSettingDialog(StoreMaDetailActivity.this);
			roleDialog.setOnViewClickListener(new StoreMaDetailOptionClickListener(StoreMaDetailActivity.this));
		}
		// An empty or null list shows a toast instead of the dialog.
		if (roleItems == null || roleItems.size() <= 0)
		{
			ToastUtils.toast(context, "您没有可配置角色");
		}
		else
		{
			// Passes the store's current roles so the dialog can show the existing selection. This
			// needs store to be loaded.
			roleDialog.setData(roleItems, store.roleIds);
			roleDialog.showDialog();
		}
	}
	
	/**
	 * 设置角色显示名称
	 * 
	 * @param roleIds 角色列表集合
	 * @return 返回串联后的字符串结果
	 */
	private String joinRoleNames(List<RoleItem> roleIds)
	{
		// Names are joined with " | ", and roles with an empty name are skipped.
		StringBuilder builder = new StringBuilder();
		for (RoleItem roleItem : roleIds)
		{
			if (!StringUtils.isEmpty(roleItem.roleName))
			{
				builder.append(roleItem.roleName).append(" | ");
			}
		}
		// Example: names "A", "" and "B" build "A | B | ", and deleting from the last separator
		// gives "A | B". If every name is empty the builder stays empty and "" is returned.
		return builder.length() > 0 ? builder.delete(builder.lastIndexOf(" | "), builder.length()).toString() : "";
	}
	
	/**
	 * 保存设置角色结果集合，并清除原数据
	 * 
	 * @param roleItems 角色结果集合
	 */
	private void saveSelectedRoles(List<RoleItem> roleItems)
	{
		// Replaces the store's roles with only the items marked isSelector. store.roleIds must be
		// non-null here.
		store.roleIds.clear();
		for (RoleItem item : roleItems)
		{
			if (item.isSelector)
			{
				store.roleIds.add(item);
			}
		}
		// Empties the list passed in, which in requestJsonObject is the list returned by
		// roleDialog.getRoleEntities().
		roleItems.clear();
	}
	
	/**
	 * 初始化门店菜单条目窗口
	 */
	private void initMenu()
	{
		// Built only once. The item order matters because the status reply relabels
		// menuItems.get(2), the lock item, whose first label comes from isActive at creation time.
		if (menuPopup == null)
		{
			menuPopup = new ActionPopupWindow(StoreMaDetailActivity.this);
			menuItems = new ArrayList<>();
			menuItems.add(new TabItem(null, R.mipmap.store_details_item_editor, getString(R.string.store_queue_details_item_editor)));
			menuItems.add(new TabItem(null, R.mipmap.store_details_item_role, getString(R.string.store_queue_details_item_role)));
			menuItems.add(new TabItem(null, R.mipmap.store_details_item_lock, isActive ? getString(R.string.store_queue_details_item_active) : getString(R.string.store_queue_details_item_freeze)));
			menuItems.add(new TabItem(null, R.mipmap.store_details_item_error, getString(R.string.store_queue_details_item_remove)));
			menuPopup.setData(menuItems);
			menuPopup.setOnItemSelectorListener(new StoreMaDetailItemSelectedListener(StoreMaDetailActivity.this));
		}
	}
	
	/**
	 * 显示门点编辑对话窗口
	 */
	final void showShareDialog()
	{
		if (shareDialog == null)
		{
			shareDialog = new StoreQueueEditorDialog(StoreMaDetailActivity.this);
			shareDialog.setOnViewClickListener(new StoreMaDetailInfoClickListener(StoreMaDetailActivity.this));
		}
		// Given the current store on every show, so the form reflects edits saved since the last
		// time.
		shareDialog.setData(store);
		shareDialog.showDialog();
	}
	
	/**
	 * 显示移除门点窗口
	 */
	final void showRemoveDialog()
	{
		// Created once with fixed texts, since removal wording does not depend on state.
		if (removeDialog == null)
		{
			removeDialog = new StoreStatusDialog(StoreMaDetailActivity.this);
			removeDialog.setLeftText(R.string.store_queue_details_dialog_store_remove).setRightText(R.string.store_queue_details_dialog_store_cancel).setTitleText(R.string.store_queue_details_dialog_store_remove_title);
			removeDialog.setOnStatusClickListener(new StoreMaDetailStatusDialogListener(StoreMaDetailActivity.this));
		}
		removeDialog.showDialog();
	}
	
	/**
	 * 显示开通商城对话窗口
	 */
	private void showOpenDialog()
	{
		// Created once with fixed texts and a confirm listener.
		if (openDialog == null)
		{
			openDialog = new StoreStatusDialog(StoreMaDetailActivity.this);
			openDialog.setLeftText(R.string.store_queue_details_dialog_online_confirm);
			openDialog.setRightText(R.string.store_queue_details_dialog_store_cancel);
			openDialog.setTitleText(R.string.store_queue_details_dialog_store_open_title);
			openDialog.setOnStatusClickListener(new StoreMaDetailConfirmDialogListener(StoreMaDetailActivity.this));
		}
		openDialog.showDialog();
	}
	
	/**
	 * 获取二维码，并添加分享
	 */
	private void showApplyDialog()
	{
		if (applyDialog == null)
		{
			// The dialog and its URL are built only on the first show. The mall path gets
			// "&userId=" followed by the stored user id and then CommonUtils.getUserId appended
			// directly after it. Later edits to store do not change the cached link or share text.
			String url = store.storeMallPath + "&userId=" + UserPreferences.getUserUserId(context) + CommonUtils.getUserId(this);
			applyDialog = new TwoDimensionCodeDialog(this, url);
			applyDialog.setCustomContent(R.string.store_store_details_apply, R.string.store_store_details_apply_tip);
			applyDialog.setDownLoadVisibility();
			// The share text embeds store.shortName as it is when the dialog is first built.
			String content = " 刚刚在" + store.shortName + "发现好多宝贝，好东西必须一起分享，快来啊！";
			String description = UserPreferences.getUserStoreName(StoreMaDetailActivity.this) + "，买商品赢积分享优惠~";
			applyDialog.setOnWechat(new StoreMaDetailWechatShareListener(StoreMaDetailActivity.this, content, description, url));
			applyDialog.setOnFriend(new StoreMaDetailFriendShareListener(StoreMaDetailActivity.this, content, description, url));
			applyDialog.setOnLoaction(new SaveQrCodeClickListener(StoreMaDetailActivity.this, url));
		}
		applyDialog.dialogShow();
	}
	
	/**
	 * 请求门店详细信息任务
	 */
	private void requestDetail()
	{
		// Shows no spinner itself, because initData shows baseDialog just before calling it.
		detailTask = ApiRequestTask.getEmployeeStoreDetailInfo(StoreMaDetailActivity.this, REQUEST_DETAIL, String.valueOf(storeId));
	}
	
	/**
	 * 请求修改门店状态
	 */
	final void requestEditStatus()
	{
		baseDialog.show();
		// Sends pendingStatus as the new status value.
		statusTask = ApiRequestTask.editStoreStatusInfo(StoreMaDetailActivity.this, REQUEST_EDIT_STATUS, String.valueOf(storeId), pendingStatus);
	}
	
	/**
	 * 请求开通商城
	 */
	final void requestOpenMall()
	{
		baseDialog.show();
		// Kept in statusTask, the same field status edits use, so onDestroy cancels whichever of
		// the two was started last.
		statusTask = ApiRequestTask.openOfflineMall(StoreMaDetailActivity.this, REQUEST_OPEN_MALL, String.valueOf(storeId));
	}
	
	/**
	 * 请求角色列表任务
	 */
	final void requestRoleList()
	{
		baseDialog.show();
		// Needs store loaded, since it passes store.storeType. The reply opens the role dialog via
		// showRoleDialog.
		roleListTask = ApiRequestTask.getRoleList(StoreMaDetailActivity.this, REQUEST_ROLE_LIST, 1, store.storeType);
	}
	
	/**
	 * 获取门店角色Id
	 * 
	 * @return 返回格式为（1,2）
	 */
	final String getSelectedRoleIds()
	{
		// roleDialog must already exist, which showRoleDialog ensures.
		String ids;
		if (roleDialog.getRoleEntities() == null)
		{
			ids = "";
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			for (RoleItem item : roleDialog.getRoleEntities())
			{
				if (item.isSelector)
				{
					builder.append(item.roleId).append(",");
				}
			}
			// Example: selected ids 3 and 7 build "3,7,", and dropping the trailing comma gives
			// "3,7". With nothing selected the result is "".
			ids = builder.length() > 0 ? builder.deleteCharAt(builder.length() - 1).toString() : "";
		}
		return ids;
	}
	
	/**
	 * 重载视图
	 */
	private void refreshView()
	{
		if (store != null)
		{
			accountText.setText(store.account);
			// Only storeType 1 or 2 gets a label, and any other value leaves typeText unchanged.
			if (store.storeType == 1)
			{
				typeText.setText(getString(R.string.store_queue_new_store_manager));
			}
			else if (store.storeType == 2)
			{
				typeText.setText(getString(R.string.store_queue_new_myself));
			}
			emailText.setText(store.storeEmail);
			// The phone number is also stored as the call button's tag, which onClick reads when
			// dialing.
			rolesText.setText(store.roleIds == null ? "" : joinRoleNames(store.roleIds));
			callButton.setTag(store.contactTel);
			phoneText.setText(getString(R.string.store_queue_details_mobile) + store.contactTel);
			// Dashes and full-width commas are stripped from storeAddCode, then the detailed
			// address is appended. A null or empty code contributes nothing.
			addressText.setText(getString(R.string.store_queue_details_address)
					+ (StringUtils.isEmpty(store.storeAddCode) ? "" : store.storeAddCode.replaceAll("-", "").replaceAll("，", ""))
					+ store.storeAddDtail);
			nameText.setText(store.shortName);
			managerText.setText(getString(R.string.store_manager_people) + store.contactName);
			ImageLoaderUtils.displayImage(store.storeLogo, logoImage, R.mipmap.sotre_default_img);
			// 门店类型为2时显示商城状态
			if (store.storeType == 2)
			{
				onlineLayout.setVisibility(View.VISIBLE);
				onlineView.setVisibility(View.VISIBLE);
				if (store.isOffline == 1)
				{
					onlineStatusText.setText(getString(R.string.store_store_online_already_open));
					onlineButton.setVisibility(View.GONE);
				}
				else if (store.isOffline == 0)
				{
					onlineStatusText.setText(getString(R.string.store_store_online_not_open));
					onlineButton.setVisibility(View.VISIBLE);
				}
			}
			// Only status 2 counts as active and shows statusText. Every other status sets
			// isActive false, but statusText is never hidden here.
			if (store.storeStatus == 2)
			{
				statusText.setVisibility(View.VISIBLE);
				isActive = true;
			}
			else if (store.storeStatus == 0)
			{
				isActive = false;
			}
			else
			{
				isActive = false;
			}
		}
	}
	
	@Override
	public void Error(String result, int id)
	{
		// Handles a failure for any request id the same way: it closes the spinner and shows the
		// server message.
		if (baseDialog.isShowing())
		{
			baseDialog.dismiss();
		}
		ToastUtils.toast(context, result);
	}
	
	@Override
	protected void setLayout()
	{
		this.setContentView(R.layout.store_queue_details_layout);
	}
	
	@Override
	protected void initViews()
	{
		backButton = (ImageView) findViewById(R.id.iv_back);
		titleText = (TextView) findViewById(R.id.tv_toolbar_middle_title);
		menuButton = (ImageView) findViewById(R.id.iv_store_queue_menu);
		backButton.setOnClickListener(StoreMaDetailActivity.this);
		menuButton.setOnClickListener(StoreMaDetailActivity.this);
		titleText.setText(getString(R.string.store_queue_details_title));
		titleText.setTextColor(getResources().getColor(R.color.text_color_white));
		backButton.setImageResource(R.mipmap.come_back_white);
		menuButton.setImageResource(R.mipmap.store_details_item_menu);
		phoneText = (TextView) findViewById(R.id.tv_queue_details_phone);
		addressText = (TextView) findViewById(R.id.tv_queue_details_address);
		codeImage = (ImageView) findViewById(R.id.store_queue_details_code);
		accountText = (TextView) findViewById(R.id.queue_details_sell);
		typeText = (TextView) findViewById(R.id.queue_details_indent);
		emailText = (TextView) findViewById(R.id.queue_details_vip);
		rolesText = (TextView) findViewById(R.id.queue_details_setting);
		headImage = (ImageView) findViewById(R.id.iv_store_queue_head);
		logoImage = (RoundImageView) findViewById(R.id.iv_store_queue_details_circle);
		callButton = (ImageView) findViewById(R.id.iv_queue_store_details);
		callButton.setOnClickListener(StoreMaDetailActivity.this);
		nameText = (TextView) findViewById(R.id.tv_queue_details_name);
		managerText = (TextView) findViewById(R.id.tv_queue_details_store_name);
		headLayout = (RelativeLayout) findViewById(R.id.rl_head_queue_detail);
		scrollView = (PullScaleScrollView) findViewById(R.id.sv_store_queue);
		// Hands the header image to the scroll view, which uses it as its scaled header view.
		scrollView.setView(headImage);
		statusLayout = (RelativeLayout) findViewById(R.id.rl_queue_store_status);
		statusText = (TextView) findViewById(R.id.tv_queue_store_status);
		toolTitleLayout = (RelativeLayout) findViewById(R.id.rl_tool_title);
		onlineLayout = (RelativeLayout) findViewById(R.id.rl_store_queue_online);
		onlineStatusText = (TextView) findViewById(R.id.tv_store_queue_online_status);
		onlineButton = (TextView) findViewById(R.id.tv_store_queue_online_status_btn);
		onlineView = findViewById(R.id.view_store_queue_online);
		onlineButton.setOnClickListener(StoreMaDetailActivity.this);
		codeLayout = (RelativeLayout) findViewById(R.id.rl_store_queue_details_code);
		codeLayout.setOnClickListener(StoreMaDetailActivity.this);
		// A pre-draw listener on the logo and a scroll listener are attached, each built with this
		// activity.
		logoImage.getViewTreeObserver().addOnPreDrawListener(new StoreMaDetailLayoutListener(StoreMaDetailActivity.this));
		scrollView.setOnScrollChangeListener(new StoreMaDetailScrollListener(StoreMaDetailActivity.this));
	}
	
	@Override
	protected void initData()
	{
		// Shows the spinner before the detail request, and the reply or Error dismisses it.
		storeId = getIntent().getIntExtra("store_store_id", 0);
		baseDialog.show();
		requestDetail();
	}
	
	@Override
	protected void loadData()
	{
		
	}
	
	@Override
	public void finish()
	{
		// Returns the store under the "deatilsEntity" extra with RESULT_OK. After a removal, that
		// store carries storeStatus 1.
		if (store != null)
		{
			Intent intent = new Intent();
			intent.putExtra("deatilsEntity", store);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null)
		{
			// Forwards results to the edit dialog, if one exists, so it can handle activities it
			// started.
			shareDialog.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rl_store_queue_details_code:// 商城二维码
				if (store != null) showApplyDialog();
				break;
			case R.id.tv_store_queue_online_status_btn:// 开通门店商城
				showOpenDialog();
				break;
			case R.id.iv_queue_store_details:// 拨打电话
				// The phone number comes from the tag refreshView set. Before the details load the
				// tag is unset and nothing is dialed.
				String phone = (String) callButton.getTag();
				if (!StringUtils.isEmpty(phone))
				{
					CommonUtils.dialPhoneNumber(StoreMaDetailActivity.this, phone);
				}
				break;
			case R.id.iv_back:// 返回按钮
				finish();
				break;
			case R.id.iv_store_queue_menu:// 弹出菜单按钮
				// The menu is built lazily on the first tap, once isActive reflects the loaded
				// store.
				initMenu();
				menuPopup.showAtDropDownCenter(menuButton);
				break;
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels outstanding request tasks and closes the dialogs that were created.
		if (detailTask != null) detailTask.cancel(true);
		if (shareDialog != null) shareDialog.disDialog();
		if (roleDialog != null) roleDialog.disDialog();
		if (freezeDialog != null) freezeDialog.disDialog();
		if (removeDialog != null) removeDialog.disDialog();
		if (openDialog != null) openDialog.disDialog();
		if (detailTask != null) detailTask.cancel(true);
		if (editInfoTask != null) editInfoTask.cancel(true);
		if (editRoleTask != null) editRoleTask.cancel(true);
		if (statusTask != null) statusTask.cancel(true);
		if (roleListTask != null) roleListTask.cancel(true);
	}
	
	@Override
	public void requestJsonObject(String data, int requestCode)
	{
		// Every successful reply closes the spinner before its branch runs.
		if (baseDialog.isShowing())
		{
			baseDialog.dismiss();
		}
		switch (requestCode)
		{
			case REQUEST_OPEN_MALL:
				// Records the opened mall on store and hides the open button.
				store.isOffline = 1;
				onlineButton.setVisibility(View.GONE);
				onlineStatusText.setVisibility(View.VISIBLE);
				onlineStatusText.setText(getString(R.string.store_store_online_already_open));
				ToastUtils.toast(context, "进货商城开通成功");
				break;
			case REQUEST_EDIT_STATUS:
				String tip = null;
				// Freezing and activating share one branch. The tip is chosen from isActive before
				// it flips. Then the menu label, the status label and storeStatus (2 or 0) are
				// updated to match the new state.
				if (pendingStatus == 0 || pendingStatus == 2)
				{
					tip = isActive ? "门店已激活" : "门店已冻结";
					isActive = !isActive;
					freezeDialog.disDialog();
					menuItems.get(2).setBottomContent(isActive ? getString(R.string.store_queue_details_item_active) : getString(R.string.store_queue_details_item_freeze));
					statusText.setVisibility(isActive ? View.VISIBLE : View.GONE);
					store.storeStatus = isActive ? 2 : 0;
					menuPopup.notifyData();
				}
				else if (pendingStatus == 1)
				{
					// Removal marks the store with status 1 and closes the screen, so finish
					// returns the removed store to the caller.
					tip = "删除门店成功";
					store.storeStatus = 1;
					removeDialog.disDialog();
					finish();
				}
				ToastUtils.toast(context, tip);
				break;
			case REQUEST_EDIT_ROLE:
				// Saves the dialog's selected roles into store, then redraws the role names.
				saveSelectedRoles(roleDialog.getRoleEntities());
				rolesText.setText(joinRoleNames(store.roleIds));
				roleDialog.disDialog();
				ToastUtils.toast(context, "角色修改成功");
				break;
			case REQUEST_ROLE_LIST:
				// If the reply has no data, nothing is shown.
				RoleListResponse response = gson.fromJson(data, RoleListResponse.class);
				if (response.data != null)
				{
					showRoleDialog(response.data);
				}
				break;
			case REQUEST_EDIT_INFO:
				// Copies the values the dialog submitted into store and redraws. storeAddCode
				// takes the dialog's address text, and storeCode takes its address code.
				store.shortName = shareDialog.getStoreSimpleName();
				store.storeEmail = shareDialog.getStoreEmail();
				store.contactName = shareDialog.getStorePeople();
				store.contactTel = shareDialog.getStorePhone();
				store.storeAddCode = shareDialog.getStoreAddress();
				store.storeCode = shareDialog.getStoreAddressCode();
				store.storeAddDtail = shareDialog.getStoreDetailsAddress();
				refreshView();
				shareDialog.disDialog();
				ToastUtils.toast(context, "修改成功");
				break;
			case REQUEST_DETAIL:
				// Replaces store only when the reply and its data are present, and restores
				// storeId from the Intent value.
				StoreResponse storeResponse = gson.fromJson(data, StoreResponse.class);
				if (storeResponse != null && storeResponse.data != null)
				{
					store = storeResponse.data;
					store.storeId = storeId;
					if (store.roleIds != null)
					{
						// Every role the store already has is marked selected. The role dialog
						// then shows these roles as chosen, and saveSelectedRoles keeps them.
						for (RoleItem roleItem : store.roleIds)
						{
							roleItem.isSelector = true;
						}
					}
					refreshView();
				}
				break;
		}
	}
	
	@Override
	public void setTheme()
	{
		// Applies the app theme before calling the base implementation.
		setTheme(R.style.AppTheme_DisSetting);
		super.setTheme();
	}
}
