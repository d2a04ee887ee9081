/*
 * Takes the order passed in the "cp_to_bridetra_data" intent extra and decides which payment
 * screen to show: an operator SMS layout, or a fallback layout with the card, llPaymentYeepay and
 * "alipay" options. It then starts the payment through PaymentFactory handlers. Each onStart and
 * configuration change runs refreshLayout, which rebuilds paymentRequest and the hint text, then
 * calls startPayment. startPayment checks the SIM, the channel groups for the price, and order
 * limits from OrderDatabase against limits in PreferenceStore, and ends in setupPaymentView or
 * fallbackToOther. The helpers share selectedChannel, otherLayoutVisible, channelCount and the
 * static GlobalConfig.channelGroups, so the groups must be loaded before selectChannel or
 * selectAvailableChannel index into them.
 */
package com.bridetra.platform.single.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.adapter.ChannelButtonAdapter;
import com.bridetra.platform.single.callback.PaymentCallback;
import com.bridetra.platform.single.channel.ChannelGroup;
import com.bridetra.platform.single.channel.PaymentChannelItem;
import com.bridetra.platform.single.config.GlobalConfig;
import com.bridetra.platform.single.db.OrderDatabase;
import com.bridetra.platform.single.db.ChannelManager;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderPayChannelData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.item.PayItemData;
import com.bridetra.platform.single.mode.ModeConfig;
import com.bridetra.platform.single.order.ChannelInfo;
import com.bridetra.platform.single.payment.PaymentFactory;
import com.bridetra.platform.single.payment.PaymentFactory.PaymentType;
import com.bridetra.platform.single.payment.PaymentHandler;
import com.bridetra.platform.single.util.AppInfoUtil;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.DeviceUtil.OperatorType;
import com.bridetra.platform.single.util.ResourceUtil;
import com.bridetra.platform.single.util.RandomStringUtil;
import com.bridetra.platform.single.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the PaymentCallback attached to each ChannelInfo request, so payment
 * handlers report back through the overridden callback methods below.
 */
public class DKPayCenterActivity extends DKBaseActivity implements PaymentCallback {
	/**
	 * Item chosen for the current price by the last lookup, or null when none matched;
	 * fallbackToOther reuses it for the llPaymentYeepay item.
	 */
	PaymentChannelItem selectedChannel;
	/**
	 * Built by setPaymentHint and written into the itemName view by updateHint after every layout
	 * change.
	 */
	String paymentHint;
	RelativeLayout hintContainer;
	/**
	 * The price of this order, turned into a string, is the key into each ChannelGroup.items map;
	 * for example, a price of 10 looks up "10".
	 */
	PayItemData payOrder;
	int orientation;

	/**
	 * Created lazily by showProgressDialog and set back to null by dismissProgressDialog, so the
	 * next show builds a fresh dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Replaced with a new request on every refreshLayout; each payment handler receives the
	 * current one.
	 */
	ChannelInfo paymentRequest;
	// The Huafubao order awaiting its answer; onStart rebuilds paymentRequest before it arrives.
	String huafubaoOrderId;

	/**
	 * Set in onCreate to the most recently created instance of this activity.
	 */
	public static DKPayCenterActivity instance;

	/**
	 * Fills the dk_payment_hint format with the amount as the first argument and the item name as
	 * the second.
	 */
	private void setPaymentHint(int amount, String itemName) {

		paymentHint = String.format(
				this.getString(ResourceUtil.getStringId(getApplicationContext(), "dk_payment_hint")), amount,
				itemName);
	}

	TextView itemNameView;
	Button customerServiceButton;

	/**
	 * Records whether the "other" section is shown, so setupPaymentView can restore that state
	 * after setContentView replaces the views.
	 */
	boolean otherLayoutVisible = false;

	/**
	 * Read from DeviceUtil on each refresh; doSMSPaymentAction replaces UNKNOWN with the operator
	 * of the button the user pressed.
	 */
	OperatorType operator;
	GridView buttonGrid;

	/**
	 * Holds the order limits keyed "appId.subscriberId" and "operatorKey.channel", the saved
	 * channel under operatorKey, and a time under "dk_cu_sf_ten".
	 */
	private PreferenceStore preferenceStore;

	/**
	 * Hides the SMS section and shows the other section; inside it, llPaymentYeepay stays visible
	 * only when the Yeepay group has an item for this price.
	 */
	private void showPaymentLayout(View smsLayout, View otherLayout) {
		if (smsLayout != null) {
			smsLayout.setVisibility(View.GONE);
		}
		if (otherLayout != null) {
			LinearLayout yeeLayout = (LinearLayout) findViewById(ResourceUtil
					.getViewId(getApplicationContext(), "llPaymentYeepay"));
			ChannelGroup chngrp = ChannelManager.getInstance(
					getApplicationContext()).getYeepayChannelGroup();
			if (chngrp != null) {
				if (!chngrp.items.containsKey(payOrder.getPrice() + "")) {
					yeeLayout.setVisibility(View.GONE);
				}
			} else {
				yeeLayout.setVisibility(View.GONE);
			}
			otherLayout.setVisibility(View.VISIBLE);
		}
		otherLayoutVisible = true;
	}

	private void fillButtonGrid(GridView gridView, ArrayList<String> availableChannel) {
		gridView.setAdapter(new ChannelButtonAdapter(
				this.getApplicationContext(), availableChannel));
	}

	/**
	 * Keeps the dialog on the request rather than on the activity field. An already showing dialog
	 * keeps its old message; otherwise the message is reset and the dialog is shown.
	 */
	private void showProgress(ChannelInfo request, int resId) {
		if (request.progressDialog == null) {
			request.progressDialog = createProgressDialog(resId);
		}
		if (!request.progressDialog.isShowing()) {
			request.progressDialog.dismiss();
			request.progressDialog
					.setMessage(getResources().getString(resId));
			request.progressDialog.show();
		}
	}

	/**
	 * The three known operators share one layout and hide the other two operators' buttons. The
	 * orientation argument is unused. The saved SMS/other state is reapplied after the content view
	 * changes.
	 */
	private void setupPaymentView(OperatorType operator, int orientation) {
		// Each known-operator case loads the same layout and hides the two other operators'
		// buttons, with null checks because the layout may lack them.
		switch (operator) {
		case ChinaMobile:
			setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
					"dk_payment_operator_known"));
			Button btnPaymentByLiantong = (Button) findViewById(ResourceUtil
					.getViewId(getApplicationContext(), "btnPaymentByLiantong"));
			Button btnPaymentByDianxin = (Button) findViewById(ResourceUtil
					.getViewId(getApplicationContext(), "btnPaymentByDianxin"));

			if (btnPaymentByLiantong != null) {
				btnPaymentByLiantong.setVisibility(View.GONE);
			}
			if (btnPaymentByDianxin != null) {
				btnPaymentByDianxin.setVisibility(View.GONE);
			}
			break;

		case ChinaUnicom:
			setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
					"dk_payment_operator_known"));
			Button btnPaymentByYidong = (Button) findViewById(ResourceUtil
					.getViewId(getApplicationContext(), "btnPaymentByYidong"));
			btnPaymentByDianxin = (Button) findViewById(ResourceUtil.getViewId(getApplicationContext(),
					"btnPaymentByDianxin"));

			if (btnPaymentByYidong != null) {
				btnPaymentByYidong.setVisibility(View.GONE);
			}
			if (btnPaymentByDianxin != null) {
				btnPaymentByDianxin.setVisibility(View.GONE);
			}
			break;

		case ChinaTelcom:
			setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
					"dk_payment_operator_known"));
			btnPaymentByLiantong = (Button) findViewById(ResourceUtil.getViewId(getApplicationContext(),
					"btnPaymentByLiantong"));
			btnPaymentByYidong = (Button) findViewById(ResourceUtil.getViewId(getApplicationContext(),
					"btnPaymentByYidong"));

			if (btnPaymentByLiantong != null) {
				btnPaymentByLiantong.setVisibility(View.GONE);
			}
			if (btnPaymentByYidong != null) {
				btnPaymentByYidong.setVisibility(View.GONE);
			}
			break;
		// setupUnknownOperator sets its own content view, and may replace it with the fallback
		// layout.
		case UNKNOWN:
			setupUnknownOperator();
			break;
		default:
			setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
					"dk_payment_channel_other"));
		}
		// Looked up only after setContentView, because the earlier view tree is gone by then.
		hintContainer = (RelativeLayout) findViewById(ResourceUtil.getViewId(getApplicationContext(),
				"hintContainer"));
		switchLayout(otherLayoutVisible);
		updateHint();
	}
	
	/**
	 * The device, subscriber and app ids are filled in by startPayment and used as keys for the
	 * order counts in OrderDatabase.
	 */
	String deviceId = "";
	String subscriberId = "";
	String appId = "";
	StringBuffer operatorCacheKey = null;
	StringBuffer channelCacheKey = null;
	
	/**
	 * Size of GlobalConfig.channelGroups when it was last loaded; the selection loops iterate up
	 * to this value instead of re-reading the list size.
	 */
	private int channelCount = 0;
	
	/**
	 * Collects the item for this price from each group, in group order. With one match it uses
	 * that item. With two or more it uses the first unless that item's order count has reached its
	 * limit, in which case it uses the second; later matches are ignored. For example, with a
	 * limit of 5 and 5 orders already made, the second item is chosen. With no match it falls
	 * back.
	 */
	private void selectChannel(String channel){
		String paymentPoint = String.valueOf(payOrder.getPrice());
		
		List<PaymentChannelItem> channelIdList = new ArrayList<PaymentChannelItem>();
		
		for (int i = 0; i < channelCount; i++) {
			PaymentChannelItem channelItem = GlobalConfig.channelGroups
					.get(i).items.get(paymentPoint);
			if (channelItem != null) {
				if ("cu_wo".equals(channelItem.getChannelCode())) {
					channelItem.getPayCode();
				}
				channelIdList.add(channelItem);
			}
		}
		
		int listSize=channelIdList.size();
		if (listSize==1) {
			selectedChannel = channelIdList.get(listSize-1);
			paymentRequest.setChannel(selectedChannel.getChannelCode());
		} else if (channelIdList.size() >1) {
			String tempChannel0 = channelIdList.get(0).getChannelCode();
			String tempChannel1 = channelIdList.get(1).getChannelCode();
			int orderCount = OrderDatabase.getInstance(this).getChannelOrderCount(deviceId, 
					subscriberId, tempChannel0, payOrder.getPrice());
			if (orderCount < channelIdList.get(0).getOrderLimit()) {
				paymentRequest.setChannel(tempChannel0);
				selectedChannel = channelIdList.get(0);
			}else {
				paymentRequest.setChannel(tempChannel1);
				selectedChannel = channelIdList.get(1);
			}
		}else {
			fallbackToOther();
		}
	}
	
	/**
	 * Gets the operator codes that sell this price. With zero or one code it falls back; otherwise
	 * it hides the button of each missing code. For example, ["cm","ct"] hides only
	 * btnPaymentByLiantong.
	 */
	private void hideUnavailableButtons(ArrayList<String> availableChannel) {
		if (availableChannel.size() <= 1) {
			fallbackToOther();
		} else {
			if (!availableChannel
					.contains("cm")) {
				((Button) findViewById(ResourceUtil.getViewId(getApplicationContext(),
						"btnPaymentByYidong"))).setVisibility(View.GONE);
			}
			if (!availableChannel
					.contains("cu")) {
				((Button) findViewById(ResourceUtil.getViewId(getApplicationContext(),
						"btnPaymentByLiantong"))).setVisibility(View.GONE);
			}
			if (!availableChannel
					.contains("ct")) {
				((Button) findViewById(ResourceUtil.getViewId(getApplicationContext(),
						"btnPaymentByDianxin"))).setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Passing true shows the other section and false shows the SMS section; the flag is set here
	 * as well as inside each helper.
	 */
	private void switchLayout(boolean paymentVisible) {
		View smsLayout = findViewById(ResourceUtil.getViewId(getApplicationContext(), "layoutSMS"));
		View otherLayout = findViewById(ResourceUtil.getViewId(getApplicationContext(), "layoutOther"));
		if (paymentVisible) {
			showPaymentLayout(smsLayout, otherLayout);
			otherLayoutVisible = true;
		} else {
			showSmsLayout(smsLayout, otherLayout);
			otherLayoutVisible = false;
		}
	}
	
	/**
	 * Makes llPaymentYeepay visible again, so the next showPaymentLayout checks it for the current
	 * price.
	 */
	private void showSmsLayout(View smsLayout, View otherLayout) {
		if (smsLayout != null) {
			smsLayout.setVisibility(View.VISIBLE);
		}
		if (otherLayout != null) {
			otherLayout.setVisibility(View.GONE);
			LinearLayout yeeLayout = (LinearLayout) findViewById(ResourceUtil
					.getViewId(getApplicationContext(), "llPaymentYeepay"));
			yeeLayout.setVisibility(View.VISIBLE);
		}
		otherLayoutVisible = false;
	}
	
	private void startPayment(int orientation) {
		// Without a ready SIM, no SMS channel is tried and the fallback layout is shown directly.
		if (DeviceUtil.isSimReady(getApplicationContext())!=true) {
			fallbackToOther();
			return;
		}
		
		// The groups are stored in GlobalConfig, where selectAvailableChannel and
		// doSMSPaymentAction read them later.
		GlobalConfig.channelGroups = ChannelManager.getInstance(
				getApplicationContext()).getChannelGroups(payOrder.getPrice());
		if (GlobalConfig.channelGroups==null||GlobalConfig.channelGroups.size()==0) {
			fallbackToOther();
		} else {
			channelCount = GlobalConfig.channelGroups.size();
			
			String paymentPoint = String.valueOf(payOrder.getPrice());
			// Picks the first group that sells this price; if none does, the loop ends with
			// selectedChannel null.
			for (int i = 0; i < channelCount; i++) {
				selectedChannel = GlobalConfig.channelGroups
						.get(i).items.get(paymentPoint);
				if (selectedChannel != null) {
					break;
				}
			}
			
			if(selectedChannel==null){
				fallbackToOther();
			} else {
				deviceId= DeviceUtil.getDeviceId();
				subscriberId = DeviceUtil.getSubscriberId(this);
				appId = AppInfoUtil.getAppId(this);
				
				// The app-wide limit is keyed "appId.subscriberId"; once the app's order count for
				// this device and subscriber reaches it, only the fallback layout is offered.
				operatorCacheKey = new StringBuffer();
				operatorCacheKey.append(appId).append(".").append(subscriberId);
				long operatorLimit = preferenceStore.getLong(operatorCacheKey.toString());
				if (OrderDatabase.getInstance(this).getAppOrderCount(deviceId, 
						subscriberId, appId)>=operatorLimit) {
					fallbackToOther();
				} else if (OperatorType.ChinaUnicom!=operator&&
						OperatorType.ChinaTelcom!=operator) {
					setupPaymentView(operator, orientation);
				} else if (DKPlatform.getInstance().isSavedChannelEnabled()) {
					/*
					 * step 1, get unicom/telecom channel
					 * step 2, judge channel order count
					 */
					String operatorKey = DeviceUtil.getOperatorKey(this);
					// A saved value of "other" forces the fallback, an empty value leaves the
					// choice to selectAvailableChannel, and any other value names a channel code.
					String savedChannel = preferenceStore.getString(operatorKey);
					if ("other".equals(savedChannel)) {
						fallbackToOther();
					} else if ("".equals(savedChannel)) {
						selectAvailableChannel();
					} else {
						/*
						 * check if unicom/telecom do have the saved channel
						 */
						for (int i = 0; i < channelCount; i++) {
							selectedChannel = GlobalConfig.channelGroups
									.get(i).items.get(paymentPoint);
							if (selectedChannel != null && 
									selectedChannel.getChannelCode().equals(savedChannel)) {
								break;
							}
						}
						if (selectedChannel==null||!selectedChannel.getChannelCode().equals(savedChannel)){
							fallbackToOther();
						} else {
							int orderCount = OrderDatabase.getInstance(this).getOperatorOrderCount(deviceId, 
									subscriberId, savedChannel, operatorKey);
							// The per-channel limit is keyed "operatorKey.savedChannel" and
							// compared with the count of orders on that channel for this operator.
							channelCacheKey = new StringBuffer();
							channelCacheKey.append(operatorKey).append(".").append(savedChannel);
							long channelLimit = preferenceStore.getLong(channelCacheKey.toString());
							if (orderCount >= channelLimit) {
								fallbackToOther();
							}else {
								// The "cu_wo" channel also requires ModeConfig.isAvailable();
								// other channels go straight to the view.
								if ("cu_wo".equals(savedChannel)) {
									if (ModeConfig.isAvailable()) {
										setupPaymentView(operator, orientation);
									}else {
										fallbackToOther();
									}
								}else {
									setupPaymentView(operator, orientation);	
								}
							}
						}
					}
				} else {
					selectAvailableChannel();
				}
			}
		}
		
		// Runs after every branch above, so every layout those branches can set must contain
		// footer_msg_cc, or setText is called on null.
		Resources resource = this.getResources();
		customerServiceButton = (Button) findViewById(ResourceUtil.getViewId(
				getApplicationContext(), "footer_msg_cc"));
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(resource.getString(ResourceUtil.getStringId(
				getApplicationContext(), "dk_payment_dialog_customer_service")));
		sBuffer.append("<font color='red'>");
		// The phone text is wrapped in HTML so Html.fromHtml shows it red, bold and underlined
		// after the plain label.
		sBuffer.append("<strong><u>"+resource.getString(ResourceUtil.getStringId(
				getApplicationContext(), "dk_payemnt_dialog_telephone"))+" </u></strong>"
					+ "</font>");
		customerServiceButton.setText(Html.fromHtml(sBuffer.toString()));
	}
	
	public void initPaymentRequest(PayItemData pOrder) {
		// A fresh request starts with status "0", the current time as createTime, and this
		// activity attached as its callback.
		paymentRequest = new ChannelInfo(
				getApplicationContext());
		paymentRequest.setPrice(pOrder.getPrice() + "");
		paymentRequest.setProductName(pOrder.getProductName());
		paymentRequest.setCpOrderId(pOrder.getCpOrderId());
		paymentRequest.goodsName = pOrder.getProductName();
		
		paymentRequest.setStatus("0");
		paymentRequest.createTime = System.currentTimeMillis();
		paymentRequest.activity = this;
		paymentRequest.attach(this);
	}

	/**
	 * Counts the groups that sell this price. With exactly two, only the limit of the last
	 * matching group is checked. With exactly one, it uses that group.
	 */
	private void selectAvailableChannel() {
		// lastChannel and lastIndex end up pointing at the last group in list order that sells
		// this price.
		int hasChannelCount=0;
		String lastChannel ="";
		int lastIndex = 0;
		for (int i = 0; i < channelCount; i++) {
			if (GlobalConfig.channelGroups.get(i).items
					.get(payOrder.getPrice() + "") != null) {
				lastChannel = GlobalConfig.channelGroups.get(i).channelCode;
				lastIndex = i;
				hasChannelCount++;
			}
		}
		
		// With two matches, only the order count of lastChannel is compared with that group's item
		// limit; reaching the limit means fallback.
		if (hasChannelCount==2) {
			boolean showPaymentView = true;
			int orderCount = OrderDatabase.getInstance(this).getChannelOrderCount(deviceId, subscriberId, lastChannel, payOrder.getPrice());
			for (int i = 0; i < channelCount; i++) {
				ChannelGroup group = GlobalConfig.channelGroups.get(i);
				if (!lastChannel.equals(group.channelCode)) {
					continue;
				}
				if (orderCount >= group.items.get(payOrder.getPrice() + "").getOrderLimit()) {
					showPaymentView = false;
				}
				break;
			}
			if (showPaymentView) {
				setupPaymentView(operator, orientation);
			}else{
				fallbackToOther();
			}
		} else if (hasChannelCount==1){
			ChannelGroup group = GlobalConfig.channelGroups.get(lastIndex);
			int orderCount = OrderDatabase.getInstance(this).getChannelOrderCount(deviceId, 
					subscriberId, group.channelCode, payOrder.getPrice());
			PaymentChannelItem temp = group.items.get(payOrder.getPrice()+"");
			
			if(orderCount>=temp.getOrderLimit()) {
				fallbackToOther();
			}else {
				if ("cu_wo".equals(group.channelCode)) {
					if (ModeConfig.isAvailable()) {
						setupPaymentView(operator, orientation);
					}else {
						fallbackToOther();
					}
				}else {
					setupPaymentView(operator, orientation);						
				}
			}
		}else {
			fallbackToOther();
		}
	}
	
	private void setupUnknownOperator() {
		setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
				"dk_payment_operator_unknown"));
		// Portrait shows a grid of operator codes and needs more than one of them; landscape hides
		// the missing buttons of the fixed layout.
		int targetLayout = this.getResources().getConfiguration().orientation;
		ArrayList<String> channelList = ChannelManager.getInstance(this.getApplicationContext())
				.getOperatorCodes(payOrder.getPrice() + "");
		if (targetLayout == Configuration.ORIENTATION_PORTRAIT) {
			if (channelList.size() > 1) {
				fillButtonGrid((GridView) findViewById(ResourceUtil.getViewId(getApplicationContext(),
						"gvButtons")), channelList);
			} else {
				fallbackToOther();
			}
		} else {
			hideUnavailableButtons(channelList);
		}
		// When fallbackToOther ran above, this refreshes the hint in the fallback layout that
		// replaced the unknown-operator view.
		updateHint();
	}

	/**
	 * The Yeepay section is hidden when no Yeepay item exists for this price; selectedChannel is
	 * set to that item, or null.
	 */
	private void fallbackToOther() {
		// Cached in GlobalConfig and loaded again on every fallback, even when the cache already
		// holds a group.
		GlobalConfig.yeepayChannelGroup = ChannelManager
				.getInstance(this.getApplicationContext()).getYeepayChannelGroup();
		// otherLayoutVisible is not changed here, so a later setupPaymentView still reapplies
		// whichever section was last recorded.
		setContentView(ResourceUtil.getLayoutId(getApplicationContext(),
				"dk_payment_channel_other"));
		selectedChannel = null;
		if (GlobalConfig.yeepayChannelGroup != null) {
			selectedChannel = GlobalConfig.yeepayChannelGroup.items
					.get(payOrder.getPrice() + "");
		}
		LinearLayout yeeLayout = (LinearLayout) findViewById(ResourceUtil
				.getViewId(getApplicationContext(), "llPaymentYeepay"));
		if (selectedChannel == null)
			yeeLayout.setVisibility(View.GONE);

		updateHint();
	}

	/**
	 * Layouts without an itemName view are skipped, so this can be called after any
	 * setContentView.
	 */
	private void updateHint() {
		itemNameView = (TextView) findViewById(ResourceUtil.getViewId(getApplicationContext(),
				"itemName"));
		if (itemNameView != null) {
			itemNameView.setText(paymentHint);
		}
	}
	
	/**
	 * Runs when payOrder is null. It reports a failed payment with code -1 and the
	 * dk_payment_param_error text to the platform listener, shows the same text, and finishes.
	 */
	private void reportPaymentError() {
		DKOrderInfoData orderInfo = new DKOrderInfoData();

		// fake data
		orderInfo.setDkOrderPayChannel(DKOrderPayChannelData.DK_ORDER_CHANNEL_UNKNOWN);
		orderInfo.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
		orderInfo.setDkOrderId("000000000");
		orderInfo.setDkOrderPrice(String.valueOf(0));
		orderInfo.setDkOrderProductId("0000");
		String reportMsg = getString(ResourceUtil
				.getStringId(this, "dk_payment_param_error"));
		DKPlatform.getInstance().getPaymentListener()
				.onPaymentFailed(orderInfo, -1, reportMsg);
		Toast.makeText(
				this,
				ResourceUtil.getStringId(this,
						"dk_payment_param_error"),
				Toast.LENGTH_LONG).show();
		this.finish();
	}
	
	/**
	 * Requires payOrder to be set, because the listener is given its cp order id.
	 */
	private void cancelPayment() {
		DKPlatform.getInstance().getPaymentListener()
				.onPaymentCanceled(payOrder.getCpOrderId());
		finish();
	}

	@Override
	public void finishPayCenter() {
		finish();
	}

	@Override
	public void onPayChannelSelected(int payChannel) {
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();

	}

	/**
	 * Same show logic as showProgress, but the dialog lives in the activity field; the "alipay"
	 * and "hfb" paths use it.
	 */
	public void showProgressDialog(int resId) {
		if (progressDialog == null) {
			progressDialog = createProgressDialog(resId);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.setMessage(getResources().getString(
					resId));
			progressDialog.show();
		}
	}

	/**
	 * Touch cancelling is off; key events go to a PaymentCancelListener built with this activity.
	 */
	public ProgressDialog createProgressDialog(int resId) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setMessage(getResources().getString(resId));
		dialog.setOnKeyListener(new PaymentCancelListener(this));
		return dialog;
	}

	@Override
	public String getHintMessage() {
		return null;
	}

	public void closePaymentCenter(View view) {
		cancelPayment();
	}

	@Override
	public String getOrderFailedMessage() {
		return getString(ResourceUtil.getStringId(this,
				"dk_payment_order_failed"));
	}

	/**
	 * Passes the order under the "good" extra with request code 0. onActivityResult handles only
	 * 5554, so the result of this call goes straight to the superclass.
	 */
	public void doActionToRechargeCardModule(View view) {
		if (this.payOrder != null) {
			if (ModeConfig.isAvailable()) {
				Intent i = new Intent(this,
						YeePaymentCenterActivity.class);
				i.putExtra("good", this.payOrder);
				startActivityForResult(i, 0);
			} else {
				Toast.makeText(
						this,
						ResourceUtil.getStringId(this, "dk_payment_error_2003"),
						Toast.LENGTH_LONG).show();
			}
		} else {
			reportPaymentError();
		}
	}

	/**
	 * Uses the request built at the last refresh, with its channel overwritten to "alipay".
	 */
	public void doAliPaymentAction(View view) {
		if (ModeConfig.isAvailable()) {
			showProgressDialog(ResourceUtil.getStringId(this,
					"dk_payment_upload_order"));
			PaymentHandler ph = PaymentFactory.create(PaymentType.Alipayment);
			paymentRequest.setChannel("alipay");
			ph.pay(this, paymentRequest);
		} else {
			Toast.makeText(this,
					ResourceUtil.getStringId(this, "dk_payment_error_2003"),
					Toast.LENGTH_LONG).show();
		}

	}


	public void doSMSPaymentAction(View view) {
		/* if user clicks layout button */

		if (this.operator == OperatorType.UNKNOWN) {
			int id = view.getId();
			if (id == ResourceUtil.getViewId(this.getApplicationContext(),
					"btnPaymentByYidong")) {
				operator = OperatorType.ChinaMobile;
				GlobalConfig.operatorCode = "cm";
			}
			if (id == ResourceUtil.getViewId(this.getApplicationContext(),
					"btnPaymentByLiantong")) {
				operator = OperatorType.ChinaUnicom;
				GlobalConfig.operatorCode = "cu";
			}
			if (id == ResourceUtil.getViewId(this.getApplicationContext(),
					"btnPaymentByDianxin")) {
				operator = OperatorType.ChinaTelcom;
				GlobalConfig.operatorCode = "ct";
			}
		}

		// Reloads the groups and takes the first item for the price, as startPayment does. If no
		// groups come back, selectedChannel keeps its earlier value.
		GlobalConfig.channelGroups = ChannelManager.getInstance(
				getApplicationContext()).getChannelGroups(payOrder.getPrice());
		if (GlobalConfig.channelGroups != null
				&& GlobalConfig.channelGroups.size() != 0) {
			channelCount = GlobalConfig.channelGroups.size();
			String paymentPoint = String.valueOf(payOrder.getPrice());
			for (int i = 0; i < channelCount; i++) {
				selectedChannel = GlobalConfig.channelGroups
						.get(i).items.get(paymentPoint);
				if (selectedChannel != null) {
					break;
				}
			}
		}

		// The "hfb" path is taken only when the code is "cm" and the first group is "hfb".
		if (GlobalConfig.operatorCode == "cm"
				&& GlobalConfig.channelGroups != null
				&& GlobalConfig.channelGroups.get(0).channelCode
						.equals("hfb")) {
			// The order id is "G" plus 15 random characters, 16 in all. It is kept in
			// huafubaoOrderId so onActivityResult can update that order.
			String orderNumber = "G"
					+ RandomStringUtil.randomString(15);
			paymentRequest.setOrderId(orderNumber);
			huafubaoOrderId = orderNumber;
			paymentRequest.setChannel("hfb");
			if (selectedChannel != null) {
				showProgressDialog(ResourceUtil.getStringId(this,
						"dk_payment_upload_order"));
				PaymentHandler ph = PaymentFactory
						.create(PaymentType.HuafubaoPayment);
				ph.payWithCode(this, paymentRequest,
						selectedChannel.getPayCode(), payOrder.getExtraInfo());
			} else {
				Toast.makeText(
						this,
						ResourceUtil.getStringId(this,
								"tip_huafubao_unsupport_amount"),
						Toast.LENGTH_LONG).show();
			}
		} else if (selectedChannel != null ) {
			// For the two codes "cu" and "ct", a saved channel is used when its group sells this
			// price; every other case goes through selectChannel.
			if (GlobalConfig.operatorCode == "cu"
					|| GlobalConfig.operatorCode == "ct") {
				if (DKPlatform.getInstance().isSavedChannelEnabled()) {
					String operatorKey = DeviceUtil.getOperatorKey(this);
					String savedChannel = preferenceStore.getString(operatorKey);
					if (!"".equals(savedChannel)) {
						int len = GlobalConfig.channelGroups.size();
						for (int i = 0; i < len; i++) {
							ChannelGroup group = GlobalConfig.channelGroups
									.get(i);

							if (savedChannel.equals(group.channelCode)) {
								selectedChannel = group.items
										.get(String.valueOf(payOrder
												.getPrice()));
								if (selectedChannel != null) {
									if ("cu_wo".equals(savedChannel)) {
										selectedChannel.getPayCode();
									}
									break;
								}
							}
						}
						// The saved channel is used only when its group sells this price; otherwise
						// a channel is chosen by count.
						if (selectedChannel != null && savedChannel.equals(selectedChannel.getChannelCode())) {
							paymentRequest.setChannel(savedChannel);
						} else {
							selectChannel("");
						}
					} else {
						selectChannel("");
					}
				} else {
					selectChannel("");
				}
			}
			// SET MM PAYMENT CHANNEL ID
			if (GlobalConfig.operatorCode == "cm") {
				paymentRequest.setChannel("mm");
			}
			// The channel set on the request picks the handler: "cu_wo" pays with the selected
			// item, while "cu_sfdx" and every other channel send an SMS with the item's number and
			// pay code.
			if ("cu_wo".equals(paymentRequest.channel)) {
				showProgress(paymentRequest,
						ResourceUtil.getStringId(this,
								"dk_payment_upload_order"));
				PaymentHandler ph = PaymentFactory
						.create(PaymentType.CUWoPayment);
				paymentRequest.attach(this);
				if (selectedChannel != null) {
					ph.payWithChannel(this, selectedChannel, paymentRequest);
				}
			} else if ("cu_sfdx".equals(paymentRequest.channel)) {
				boolean isProcessSend = true;
				// A price of 10 on "cu_sfdx" is blocked if less than 60*120*1000 = 7,200,000 ms
				// (two hours) have passed since the time stored under "dk_cu_sf_ten".
				if (payOrder.getPrice() == 10) {
					long lastTime = preferenceStore
							.getLong("dk_cu_sf_ten");
					long currTime = System.currentTimeMillis();
					if ((currTime - lastTime) < 60 * 120 * 1000) {
						isProcessSend = false;
						Toast.makeText(this,
								ResourceUtil.getStringId(this,
										"dk_cu_ten_time_limit"),
								Toast.LENGTH_LONG).show();
					}
				}

				if (isProcessSend) {
					showProgress(paymentRequest,
							ResourceUtil.getStringId(this,
									"dk_payment_sms_message"));
					PaymentHandler ph = PaymentFactory
							.create(PaymentType.SMSPayment);
					paymentRequest.attach(this);
					ph.payBySms(this, selectedChannel.getSmsNumber(),
							selectedChannel.getPayCode(), paymentRequest);
				}
			} else {
				showProgress(paymentRequest,
						ResourceUtil.getStringId(this,
								"dk_payment_sms_message"));
				PaymentHandler ph = PaymentFactory
						.create(PaymentType.SMSPayment);
				paymentRequest.attach(this);
				ph.payBySms(this, selectedChannel.getSmsNumber(),
						selectedChannel.getPayCode(), paymentRequest);
			}
		} else {
			// Reached when no item for this price was found in any group.
			fallbackToOther();
		}
	}

	@Override
	public String getExtraMessage() {
		return null;
	}

	/**
	 * Always clears the field, even when the dialog was not showing, so showProgressDialog builds
	 * a new dialog next time.
	 */
	public synchronized void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public void makeTelephoneCall(View view) {
		Intent dial = new Intent();
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		dial.setAction(Intent.ACTION_CALL);
		dial.setData(Uri.parse("tel:4001234567"));
		startActivity(dial);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 5554 is handled here. The state "2" stays unless the "succ" extra is true,
		// which sets "3" and finishes the activity; the state is written for huafubaoOrderId in
		// both cases.
		if (requestCode == 5554) {
			String state_code = "2";

			Resources resource = this.getResources();
			int successResId = ResourceUtil.getStringId(this,
					"tip_pay_success");
			int failResId = ResourceUtil.getStringId(this,
					"tip_pay_fail");
			if (data != null) {
				boolean flag = data.getExtras().getBoolean("succ");
				if (flag) {
					Toast.makeText(this,
							resource.getString(successResId),
							Toast.LENGTH_LONG).show();
					state_code = "3";
					finish();
				} else {
					Toast.makeText(this,
							resource.getString(failResId),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this,
						resource.getString(failResId),
						Toast.LENGTH_LONG).show();
			}
			// update pay order state code
			OrderDatabase.getInstance(getApplicationContext()).updateOrderState(
					huafubaoOrderId, state_code);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Enforces the payment button layout */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the request and layout for the new configuration before the superclass handles
		// the change.
		refreshLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		preferenceStore = PreferenceStore.getInstance(this);
		
		// A missing "cp_to_bridetra_data" extra leaves payOrder null, and refreshLayout then reports
		// an error and finishes.
		payOrder = (PayItemData) getIntent()
				.getSerializableExtra("cp_to_bridetra_data");
		// Any value other than 999 is applied as the requested screen orientation.
		if (GlobalConfig.screenOrientation != 999)
			this.setRequestedOrientation(GlobalConfig.screenOrientation);

		StatService.setSessionTimeOut(100);
	}

	@Override
	protected void onDestroy() {
		// Only the activity's own dialog is dismissed here; the request's dialog is left to
		// paymentRequest.release().
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (paymentRequest != null) {
			paymentRequest.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed with true only when the other section is visible and the layouts are
		// switched. Otherwise back cancels the payment, and the superclass result is returned.
		boolean result = true;
		View otherLayout = findViewById(ResourceUtil.getViewId(getApplicationContext(),
				"layoutOther"));
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (otherLayout != null
					&& otherLayout.getVisibility() == View.VISIBLE) {
				// Flips the state recorded in otherLayoutVisible rather than reading the current
				// visibility.
				switchLayout(!otherLayoutVisible);
				break;
			}
			cancelPayment();
			// falls through to the default key handling
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Rebuilds the payment layout each time the activity becomes visible to
	 * the user. "onStart()" is always called before "onResume()".
	 */
	@Override
	protected void onStart() {
		refreshLayout();
		super.onStart();
	}

	/**
	 * Unlike onKeyDown, this toggles on the actual visibility of layoutOther; the helpers keep
	 * otherLayoutVisible in step. layoutOther must exist in the current layout.
	 */
	public void showOtherPaymentLayout(View view) {
		View smsLayout = findViewById(ResourceUtil.getViewId(getApplicationContext(), "layoutSMS"));
		View otherLayout = findViewById(ResourceUtil.getViewId(getApplicationContext(), "layoutOther"));
		if (otherLayout.getVisibility() == View.GONE) {
			showPaymentLayout(smsLayout, otherLayout);
		} else {
			showSmsLayout(smsLayout, otherLayout);
		}
	}

	/**
	 * The order of steps matters. The hint must be set before startPayment calls updateHint, and
	 * the new request must exist before any handler or selection sets its channel.
	 */
	private void refreshLayout() {
		if (this.payOrder == null) {
			this.reportPaymentError();
		} else {
			orientation = this.getResources().getConfiguration().orientation;
			operator = DeviceUtil
					.getOperatorType(this.getApplicationContext());
			this.initPaymentRequest(payOrder);
			this.setPaymentHint(payOrder.getPrice(), payOrder.getProductName());
			this.startPayment(orientation);
		}
	}
}
