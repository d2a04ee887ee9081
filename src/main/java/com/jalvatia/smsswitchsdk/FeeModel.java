/*
 * Routes in-app purchases to one of two SMS billing services and reports each outcome through a
 * PayCallback. init must run before pay: it stores the context, callback and default gateway, then
 * sets up the MM SMS purchase, the game-billing interface and the GatewayManager checker. pay asks
 * GatewayManager which gateway is current and falls back to the default when the answer is not 0
 * or 1. Gateway 0 bills through GameInterface with an inline callback, while gateway 1 orders
 * through SMSPurchase with this object as listener, so its result arrives in onBillingFinish.
 */
package com.jalvatia.smsswitchsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.jalvatia.tools.PBTools;

import java.io.File;
import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class FeeModel implements OnSMSPurchaseListener {

	private String mfeecode=null;
	private Context mContext=null;
	private PayCallback mCallBack=null;
	private int defaultGateway = 0;

	/**
	 * 接口初始化
	 * @param context 主Activity Context, 必需参数
	 * @param defaultSet 缺省支付通道,0:移动游戏基地支付;1:移动MM支付
	 * @param mmAppID 移动MM支付AppID
	 * @param mmAppKey 移动MM支付AppKey
	 * @param ckAppID 传给支付网关检查的AppID
	 * @param appChannel 传给支付网关检查的渠道
	 * @param gameVersion 传给支付网关检查的游戏版本
	 * @param callback 支付结果回调
	 * @throws 无
	 */	
	public void init(Context context, int defaultSet, String mmAppID, String mmAppKey, String ckAppID, String appChannel, String gameVersion, PayCallback callback)
	{
		// Used whenever GatewayManager reports a value other than 0 or 1.
		defaultGateway = defaultSet;
		mCallBack = callback;
		mContext = context;
		
		disableLogo(context);
		SMSPurchase mSmsPurchase = SMSPurchase.getInstance();
		mSmsPurchase.setAppInfo(mmAppID, mmAppKey, 2);
		mSmsPurchase.smsInit(context, this);
		
		// The context is cast to Activity here and below, so passing a non-Activity context throws
		// ClassCastException.
		GameInterface.initializeApp((Activity)context);
		
		GatewayManager.getInstance().initChecker((Activity)context, ckAppID, appChannel, gameVersion);
		
	}

	//将关闭支付网络监控GW_Check_NetworkStateReceiver
	public void unload()
	{
		GatewayManager.getInstance().unloadNetworkStateReceiver();
	}

	//返回当前可用的支付网关类型
	public int getCurrentGateway()
	{
		int nUpdatedGW = GatewayManager.getInstance().getCurrentSet();
		// Only a valid report overwrites the default, so the last good value sticks; for example,
		// a report of 1 and then -1 still returns 1.
		if(nUpdatedGW == 0 || 1 == nUpdatedGW)
		{
			defaultGateway = nUpdatedGW;
		}
		return defaultGateway;
	}

	/**
	 * 调用支付代码
	 * @param feeInfo 计费信息对象
	 * @param extData MM支付的附加数据
	 * @throws 无
	 */
	public void pay(FeeInfo feeInfo, String extData )
	{
		int type = GatewayManager.getInstance().getCurrentSet();
		// Unlike getCurrentGateway, this fallback does not update defaultGateway.
		if(type != 0&&type!= 1)
		{
			type = defaultGateway;
		}
		switch(type)
		{
		case 0:
            Log.i("gssdk","GB type selected!");
			mfeecode=feeInfo.getCMG_CODE();
			boolean bRepeat = feeInfo.getCMG_REPEAT();
			GameInterface.doBilling(mContext, true, bRepeat, mfeecode, null,
				    new GameInterface.IPayCallback() {

						@Override
						public void onResult(int resultCode, String orderId, Object failReason) {
							FeeResult result=new FeeResult(orderId);
							switch(resultCode)
							{
							// Result code 1 means success and 2 means failure; any other code is
							// reported as a cancel.
							case 1:
								Log.i("gssdk","GB pay successed!, billing order : " + orderId);
								mCallBack.paySuccess(result);
								break;
	
							case 2:
								Log.i("gssdk","GB pay failed!, billing order : " + orderId + ", fail reason : " + failReason);
								mCallBack.payFaliled(result);
								break;
	
							default:
								Log.i("gssdk","GB pay canced!");
								mCallBack.payCanceld(result); 
								break;
							}
						}

			});
			break;
		case 1:
		    Log.i("gssdk","MM type selected!");
			mfeecode=feeInfo.getMM_CODE();
			SMSPurchase mSmsPurchase = SMSPurchase.getInstance();
			mSmsPurchase.smsOrder(mContext, mfeecode, this, extData);
			break;
		default:
			Log.e("gssdk","Wrong type selected!");
			break;
		}
		
	}


	@Override
	public void onBillingFinish(int code,HashMap info) {
		String paycode=null;
		try
		{
			String tradeID = (String)info.get("TradeID");
			// Both codes count as success; the numeric code is passed on as a string, such as
			// "1001".
			if(1001==code||1214==code)
			{
				//处理订购结果成功
				Log.i("gssdk","MM pay successed!");
				if(info!=null)
				{
					paycode=(String)info.get("Paycode");
				}
				FeeResult result=new FeeResult(paycode,tradeID,code+"");
				mCallBack.paySuccess(result);
			}
			else
			{
				//fail
				String reason = SMSPurchase.getReason(code);
				// On this path paycode is still null.
				FeeResult result=new FeeResult(paycode,tradeID,reason);
				mCallBack.payFaliled(result);
				Log.i("gssdk","MM pay failed! reason : " + reason);
			}
		}
		catch (Exception e)
		{
			// Any exception in the block above is reported as a cancel with a null result.
			mCallBack.payCanceld(null); 
		}
	}

	@Override
	public void onInitFinish(int statusCode) {
        Log.i("gssdk","Init finish, status code = "+statusCode + ", desc : " + SMSPurchase.getReason(statusCode));
	}


	/**
	 * Disable MM logo picture
	 * @参数：Context  必需参数
	 * @throws 无
	 */
	public void disableLogo(Context context)
	{
		PBTools pbt = new PBTools();
		String strPath = pbt.getFileRoot(context);
		// The path is built by dropping the trailing character and the last segment, so a root of
		// "/a/b/c/" gives "/a/b/Files/mobile.so".
		strPath = strPath.substring(0,strPath.length()-1);
		int nIdx = strPath.lastIndexOf('/');
		strPath = strPath.substring(0,nIdx);
		strPath = strPath + "/Files/";
		String strFile = strPath + "mobile.so";

		try
		{
			File f = new File(strFile);
			// The marker file is written only once; later calls find it and do nothing, and any
			// error is ignored.
			if(!f.exists())
			{
				new File(strPath).mkdirs();
				pbt.SafeSaveData("disable!",strFile);
			}
		}
		catch (Exception e)
		{}
	}

}
