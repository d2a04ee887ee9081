/*
 * Sends in-game purchases to a payment SDK chosen by the SIM's IMSI prefix and reports each
 * outcome to native code through OnPurchaseResult. The constructor sets up the SDK for the
 * detected prefix. It always starts the wallet SDK, whose success callback sets the ready flag
 * that onAliPurchase checks. Each purchase(id) call first refills the per-route item maps from
 * iap.xml, then reads the IMSI again: 46000/46002 go to FeeModel, 46003 to EgamePay, 46001 to the
 * Utils SDK, and no IMSI to the wallet route. SDK callbacks turn their own status codes into
 * RESULT_SUCCEEDED, RESULT_FAILED or RESULT_CANCELED.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.ck.android.app.InitHelper;
import com.ck.android.app.InitResultListener;
import com.ck.android.app.PayHelper;
import com.ck.android.app.PaymentResultListener;
import com.ck.android.app.ProductInfo;
import com.jalvatia.smsswitchsdk.FeeInfo;
import com.jalvatia.smsswitchsdk.FeeModel;
import com.jalvatia.smsswitchsdk.FeeResult;
import com.jalvatia.smsswitchsdk.PayCallback;
import com.unicom.dcLoader.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Purchase
{
	/**
	 * Item for the 46003 route: the iap id and the payCode from the ctindex attribute, which is
	 * handed to EgamePay.pay.
	 */
	class TelecomPurchaseItemInfo
	{
		public String id;
		public String payCode;
	}

	/**
	 * Item for the 46001 route; productName, rmb and payCode (from cuindex) are all passed to the
	 * Utils pay call, with rmb already in whole units.
	 */
	class UnicomPurchaseItemInfo
	{
		public String id;
		public String payCode;
		public String productName;
		public String rmb;
	}

	/**
	 * Item for the wallet route; name and desc both come from the desc attribute and money from
	 * rmb divided by 100, and they fill the ProductInfo map in onAliPurchase.
	 */
	class JalvaTiaPurchaseItemInfo
	{
		public String id;
		public String name;
		public String desc;
		public String money;
	}

	/**
	 * payCode comes from cmgindex and isRepeated from cmgisrepeated, and both go into the FeeInfo
	 * built for 46000/46002 SIMs. Boolean.parseBoolean gives true only for "true" in any case, so
	 * any other text means false.
	 */
	class CMPurchaseItemInfo
	{
		public String id;
		public String payCode;
		public boolean isRepeated;
	}

	/**
	 * payCode from mmindex, used as the first FeeInfo argument on the 46000/46002 route.
	 */
	class MMSMSPurchaseItemInfo
	{
		public String id;
		public String payCode;
	}

	public static String TAG = "ege_android_app";
	public static final String PurchaseDataFileName = "__purchaseData.xml";
    
    /**
     * Values passed as the first argument of OnPurchaseResult; the callbacks in this class produce
     * only the first three.
     */
    public static final int RESULT_SUCCEEDED = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_CANCELED = 2;
    public static final int RESULT_INVALID_PARAM = 3;
    public static final int RESULT_INVALID_SIMCARD = 4;
    public static final int RESULT_NO_SIMCARD = 5;
    
    /**
     * FeeModel callback shared by every purchase on the 46000/46002 route. It reports against
     * whichever id setPurchaseId stored last, so purchase() sets the id before calling pay.
     */
    class PayResultReceiver implements PayCallback
    {
        String mId;
        
        public void  	setPurchaseId(String id)
        {
            mId = id;
        }
        
        @Override
        public void paySuccess(FeeResult resultObj) {
            OnPurchaseResult(RESULT_SUCCEEDED, mId);
        }
        
        @Override
        public void payFaliled(FeeResult resultObj) {
            OnPurchaseResult(RESULT_FAILED, mId);
        }
        
        @Override
        public void payCanceld(FeeResult resultObj) {
            OnPurchaseResult(RESULT_CANCELED, mId);
        }
    }
    
    /**
     * Created only in the constructor's 46000/46002 branch and null for every other SIM.
     */
    PayResultReceiver mReceiver = null;

    
	/**
	 * Maps keyed by the iap element's id attribute, one per payment route. onReadIAPData refills
	 * them from the same XML entries on each purchase() call, and with duplicate ids the later
	 * element wins.
	 */
	private HashMap<String, TelecomPurchaseItemInfo> mTelecomSMSInfo = new HashMap<String, TelecomPurchaseItemInfo>();
	private HashMap<String, UnicomPurchaseItemInfo> mUnicomSMSInfo = new HashMap<String, UnicomPurchaseItemInfo>();
	private HashMap<String, JalvaTiaPurchaseItemInfo> mJalvaTiaInfo = new HashMap<String, JalvaTiaPurchaseItemInfo>();
	private HashMap<String, CMPurchaseItemInfo> mCMInfo = new HashMap<String, CMPurchaseItemInfo>();
	private HashMap<String, MMSMSPurchaseItemInfo> mMMSMSInfo = new HashMap<String, MMSMSPurchaseItemInfo>();
    private Activity mActivity;
    /**
     * Set true only from the InitResultListener success callback; onAliPurchase refuses to pay
     * until then.
     */
    private boolean mIsJalvaTiaSdkReady = false;
    private boolean mIsMMSDKInited = false;
    
    public Purchase(Activity activity) throws IOException, ParserConfigurationException, SAXException {
        // Cleared first so onActivityDestroy skips unload when the 46000/46002 branch below does
        // not run.
        mFeeModel = null;
    	mActivity = activity;
        // A null IMSI skips all carrier setup, so only the wallet SDK below is set up.
        TelephonyManager telManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        if(imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {  //移动
                mReceiver = new PayResultReceiver();

                // 根据配置选择计费方式
                boolean isCMG = mActivity.getResources().getBoolean(R.bool.mobilePurchaseUseCMG);
                // The second init argument is 0 when R.bool.mobilePurchaseUseCMG is true and 1
                // otherwise; mReceiver gets every payment outcome from this FeeModel.
                mFeeModel = new FeeModel();
                mFeeModel.init(mActivity, 
                		isCMG ? 0 : 1, 
                		"YOUR_MM_APP_ID", 
                		"YOUR_MM_APP_KEY", 
                		"100112", 
                		"000023", 
                		"1.0.3", 
                		mReceiver);
            } else if (imsi.startsWith("46003")) {  //电信
			} else if (imsi.startsWith("46001")) {  //联通
				// Sets up the Utils SDK once here, so later onUnicomPhonePurchase calls only need
				// setBaseInfo and pay.
				initUnicomSDK();
			}
        }
        
        // Runs for every SIM state, because purchase() falls back to onAliPurchase when there is
        // no IMSI. The ready flag is set later from the callback, not by this call.
        InitHelper initHelper = new InitHelper(mActivity);
		initHelper.initSDK(
				mActivity.getResources().getString(R.string.jalvaTiaAppKey),
				mActivity.getResources().getString(R.string.jalvaTiaAppSecret), 
				new InitResultListener() {
					@Override
					public void InitSuccess() {
						Log.d(TAG, "ck sdk init succeeded.");
						setIsCkSdkReady(true);
					}

					@Override
					public void InitFail() {
						Log.e(TAG, "ck sdk init failed.");
					}
				});
    }
    
    private void initMMSDK() {
    	Log.d(TAG, "initMMSDK");
        mListener = new MobileSMSIAPListener();
        SMSPurchase purchase = SMSPurchase.getInstance();
        try {
        	purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
        	purchase.smsInit(mActivity, mListener);
        } catch (Exception e) {
        	Log.d(TAG, "initMMSDK exception: " + e.toString());
        	e.printStackTrace();
        }
    }
    
    /**
     * Passes the app_name and company_name string resources as app info and region; getText
     * returns a CharSequence, which is cast to String here.
     */
    private void initUnicomSDK() {
    	Log.d(TAG, "initUnicomSDK");
        String appInfo = (String) mActivity.getResources().getText(R.string.app_name);
        String region = (String) mActivity.getResources().getText(R.string.company_name);
        Utils.getInstances().init(mActivity, "YOUR_UNICOM_APP_ID", "YOUR_UNICOM_CP_CODE", "YOUR_UNICOM_CP_ID", 
                region, "4000000000", appInfo, "", null);
    }

    public void setIsCkSdkReady(boolean isCkSdkReady) {
    	mIsJalvaTiaSdkReady = isCkSdkReady;
    }
    
    /**
     * Parses iap.xml into the five route maps. Exceptions from opening or parsing propagate to
     * purchase(), which logs them and drops the purchase.
     */
    private void onReadIAPData() throws IOException, ParserConfigurationException, SAXException {
    	mTelecomSMSInfo.clear();
    	mUnicomSMSInfo.clear();
    	mJalvaTiaInfo.clear();
    	
    	InputStream iapStream = null;
        //try to read local data file
        try {
	    	// A copy in the app's private files directory takes priority. Any failure opening it
	    	// is swallowed, so the bundled asset is used instead.
	    	iapStream = mActivity.openFileInput("iap.xml");
	    } catch (Exception e) {
	    	
	    }
        
        //no local file found, read from asset
    	InputStream assetStream = mActivity.getAssets().open("resFatalRace/database/iap.xml");
    	if(iapStream == null) {
    		iapStream = assetStream;
    	}

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(iapStream);
		doc.getDocumentElement().normalize();
		// getElementsByTagName returns iap elements at any depth, in document order.
		NodeList nList = doc.getElementsByTagName("iap");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nNode;
				
				TelecomPurchaseItemInfo telecomItemInfo = new TelecomPurchaseItemInfo();
				telecomItemInfo.id = eElement.getAttribute("id");
				telecomItemInfo.payCode = eElement.getAttribute("ctindex");
				mTelecomSMSInfo.put(telecomItemInfo.id, telecomItemInfo);
				
				UnicomPurchaseItemInfo unicomItemInfo = new UnicomPurchaseItemInfo();
				unicomItemInfo.id = eElement.getAttribute("id");
				unicomItemInfo.payCode = eElement.getAttribute("cuindex");
				unicomItemInfo.productName = eElement.getAttribute("desc");
				// rmb is stored in hundredths. Integer division turns "600" into "6" and truncates
				// "150" to "1". A non-numeric rmb throws NumberFormatException, which stops the
				// whole read.
				unicomItemInfo.rmb = Integer.toString(Integer.parseInt(eElement.getAttribute("rmb")) / 100);
				mUnicomSMSInfo.put(unicomItemInfo.id, unicomItemInfo);

				JalvaTiaPurchaseItemInfo jalvaTiaItemInfo = new JalvaTiaPurchaseItemInfo();
				jalvaTiaItemInfo.id = eElement.getAttribute("id");
				jalvaTiaItemInfo.name = eElement.getAttribute("desc");
				jalvaTiaItemInfo.desc = eElement.getAttribute("desc");
				jalvaTiaItemInfo.money = Integer.toString(Integer.parseInt(eElement.getAttribute("rmb")) / 100);
				mJalvaTiaInfo.put(jalvaTiaItemInfo.id, jalvaTiaItemInfo);
				
				CMPurchaseItemInfo cmPurchaseItemInfo = new CMPurchaseItemInfo();
				cmPurchaseItemInfo.id = eElement.getAttribute("id");
				cmPurchaseItemInfo.payCode = eElement.getAttribute("cmgindex");
				cmPurchaseItemInfo.isRepeated = Boolean.parseBoolean(eElement.getAttribute("cmgisrepeated"));
				mCMInfo.put(cmPurchaseItemInfo.id, cmPurchaseItemInfo);
				
				MMSMSPurchaseItemInfo mobileItemInfo = new MMSMSPurchaseItemInfo();
				mobileItemInfo.id = eElement.getAttribute("id");
				mobileItemInfo.payCode = eElement.getAttribute("mmindex");
				mMMSMSInfo.put(mobileItemInfo.id, mobileItemInfo);
			}
		}
	}

	/**
	 * Listener for SMSPurchase billing. onBillingFinish reports against mLastPurchaseId, so
	 * setLastPurchaseId must be called before billing starts.
	 */
	class MobileSMSIAPListener implements OnSMSPurchaseListener
	{
		private String mLastPurchaseId;
		private String TAG = "ege_android_app";
		
		public void setLastPurchaseId(String purchaseID) {
			mLastPurchaseId = purchaseID;
		}
		
		@Override
		public void onInitFinish(int code) {
			Log.d(TAG, "Init finish, status code = " + code);
		}
		
		@Override
		public void onBillingFinish(int code, HashMap param) {
			Log.d(TAG, "billing finish, status code = " + code);
			
			try {
				String result = "订购结果: ";
				
				// Codes 1001 and 1214 count as success, 1201 as cancel and every other code as
				// failure. The literals 0, 2 and 1 passed below equal RESULT_SUCCEEDED,
				// RESULT_CANCELED and RESULT_FAILED.
				if (code == 1001 || code == 1214) {
					result += "订购成功";
					Log.d(TAG, "OnSMSPurchaseListener.onBillingFinish ORDER_OK or ORDER_OK_TIMEOUT");
					// On success a result is reported only when param is non-null. Paycode and
					// TradeID are only added to the log text.
					if (null != param) {
						String payCode = (String) param.get("Paycode");
						if (null != payCode && payCode.trim().length() != 0) {
							result += ", payCode: " + payCode;
						}
						String tradeID = (String) param.get("TradeID");
						if (null != tradeID && tradeID.trim().length() != 0) {
							result += ",tradeid: " + tradeID;
						}
						Log.d(TAG, "OnSMSPurchaseListener.onBillingFinish " + result);
						Purchase.OnPurchaseResult(0, mLastPurchaseId);
					}
				} else if (code == 1201) {
					result += "订购失败: code: " + code + ", reason: "
							+ SMSPurchase.getReason(code);
					Log.d(TAG, "OnSMSPurchaseListener.onBillingFinish " + result);
					Purchase.OnPurchaseResult(2, mLastPurchaseId);
				} else {
					result += "订购失败: code: " + code + ", reason: "
							+ SMSPurchase.getReason(code);
					Log.d(TAG, "OnSMSPurchaseListener.onBillingFinish " + result);
					Purchase.OnPurchaseResult(1, mLastPurchaseId);
				}
			} catch (Exception e) {
				Log.d(TAG, "OnSMSPurchaseListener.onBillingFinish threw exception: " + e.toString());
			}
		}
	}
	private MobileSMSIAPListener mListener;
	
	private FeeModel mFeeModel;
	
	private boolean isSMSIntercepterExist(Context context) {
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
			int intGetTastCounter = 50;
			List<ActivityManager.RunningServiceInfo> mRunningService = mActivityManager.getRunningServices(intGetTastCounter);
			for (ActivityManager.RunningServiceInfo amService: mRunningService) {
				for (int i = 0; i < payBugService.length; i++) {
					String packageName = payBugService[i];
					if (amService.service.getPackageName().contains(packageName)) {
						Log.d(TAG, "find sms intercepter");
						return true;
					}
				}
			} 
		} catch (SecurityException e) {
			Log.d(TAG, "isSMSIntercepterExist threw an exception: " + e.toString());
			e.printStackTrace();
		}
		return false;
	}
	public static String payBugService[] = { "com.lbe.security", "com.lenovo.safecenter" };

	/**
	 * Entry point from the game. It rereads the item data and then dispatches by IMSI; the outcome
	 * comes back later through OnPurchaseResult, not as a return value.
	 */
	public void purchase(String id) {
    	try {
    		onReadIAPData();
    	} catch (Exception e) {
    		Log.e(TAG, "Purchase.purchase onReadIAPData threw exception: " + e.toString());
            return;
    	}
        
        TelephonyManager telManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        
        // An empty IMSI is treated like null and goes to the wallet route.
        if(imsi != null && imsi.length() > 0) {
            Log.d(TAG, "imsi: " + imsi);
            // for mobile phone
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {  //移动
            	// Set before pay so the shared receiver reports this id. The id is then looked up
            	// in mMMSMSInfo and mCMInfo with get, so it is expected to exist in the XML.
            	mReceiver.setPurchaseId(id);
            	FeeInfo info = new FeeInfo(mMMSMSInfo.get(id).payCode, mCMInfo.get(id).payCode,
                						   mCMInfo.get(id).isRepeated);
                mFeeModel.pay(info, null);
                Log.d(TAG, "mm: " + mMMSMSInfo.get(id).payCode + ", cm : " + mCMInfo.get(id).payCode);
            } else if (imsi.startsWith("46003")) {  //电信
            	onTelecomPhonePurchase(id);
            }// for unicom phone
            // A separate if rather than part of the else-if chain. Since the four prefixes differ,
            // at most one route runs, and an IMSI with any other prefix starts no payment and
            // reports nothing.
            if (imsi.startsWith("46001")) {  //联通
            	onUnicomPhonePurchase(id);
            }
        } else { //no SIM card: pay with Alipay
        	onAliPurchase(id);
        }
    }
    
    /**
     * Unknown ids are logged and dropped without any result callback.
     */
    private void onTelecomPhonePurchase(String id) {
    	if(!mTelecomSMSInfo.containsKey(id)) {
    		Log.e(TAG, "purchased a invalid id: " + id);
    		return;
    	}
    	
    	TelecomPurchaseItemInfo purchaseItemInfo = mTelecomSMSInfo.get(id);
    	Log.d(TAG, "TelecomSMSPurchase.purchase " + purchaseItemInfo.payCode);
    	
    	// Keeps the id and pay code so the EgamePay listener can report after this method returns.
    	// The payment itself starts on the UI thread through runOnUiThread.
    	class PurchaseRunnable implements Runnable{
    		PurchaseRunnable(String id, String payCode) {
    			mId = id;
    			mPayCode = payCode;
    		}
    		
            @Override
            public void run() {
                    
            	EgamePay.pay(mActivity, mPayCode, new EgamePayListener() {
 					@Override
					public void paySuccess(String orderInfo) {
						Log.d(TAG, "PurchaseRunnable paySuccess :" + orderInfo);
						OnPurchaseResult(RESULT_SUCCEEDED, mId);
					}

					@Override
					public void payFailed(String orderInfo, int failedCode) {
						Log.d(TAG, "PurchaseRunnable payFailed :" + orderInfo + "  error:" + failedCode);
						OnPurchaseResult(RESULT_FAILED, mId);
					}

					@Override
					public void payCancel(String orderInfo) {
						String info = "{\"state\":\"-1\",\"billingIndex\":\"" + mPayCode + "\"}";
						Log.d(TAG, "PurchaseRunnable payCancel :" + orderInfo);
						OnPurchaseResult(RESULT_CANCELED, mId);
					}						
				});
            }
            
            private String mPayCode;
            private String mId;
        }
    	
    	mActivity.runOnUiThread(new PurchaseRunnable(id , purchaseItemInfo.payCode));
    }
    
    /**
     * Unknown ids are logged and dropped without a result callback. Otherwise the payCode,
     * productName and whole-unit rmb read from the XML are passed on.
     */
    private void onUnicomPhonePurchase(String id) {
    	if(!mUnicomSMSInfo.containsKey(id)) {
    		Log.e(TAG, "purchased a invalid id: " + id);
    		return;
    	}
    	
    	UnicomPurchaseItemInfo purchaseItemInfo = mUnicomSMSInfo.get(id);
    	Log.d(TAG, "UnicomSMSPurchase.purchase " + purchaseItemInfo.payCode);
    	
    	class PurchaseRunnable implements Runnable{
    		PurchaseRunnable(String id, String payCode, String productName, String rmb) {
    			mId = id;
    			mPayCode = payCode;
    			mProductName = productName;
    			mRmb = rmb;
    		}
    		
            @Override
            public void run() {
                    
                // setBaseInfo is called on the UI thread right before each pay. The listener below
                // is the only path back to native code for this route.
                Utils.getInstances().setBaseInfo(mActivity,false,true,"");
                class PayResultListener implements Utils.UnipayPayResultListener {
                        
                        @Override
                        public void PayResult(String paycode, int flag, String desc) {
                            // Flag 9 is reported as success, 2 as failure and 3 as cancel; any
                            // other flag reports nothing.
                            if (flag == 9) {
                                Log.d(TAG, "PayResultListener.PayResult SUCCESS_SMS :" + mPayCode);
                                OnPurchaseResult(RESULT_SUCCEEDED, mId);
                            } else if (flag == 2) {
                                Log.d(TAG, "PayResultListener.PayResult FAILD : " + mPayCode + " desc: " + desc);
                                OnPurchaseResult(RESULT_FAILED, mId);
                            } else if (flag == 3) {
                                Log.d(TAG, "PayResultListener.PayResult CANCEL :" + mPayCode);
                                OnPurchaseResult(RESULT_CANCELED, mId);
                            }
                        }
                };
                    //第三方自定义订单号
                Utils.getInstances().pay(mActivity, mPayCode, "", mProductName, mRmb, "123456789012345678901234", new PayResultListener());
            }
            
            private String mPayCode;
            private String mId;
            private String mProductName;
            private String mRmb;
        }
    	
    	mActivity.runOnUiThread(new PurchaseRunnable(id , purchaseItemInfo.payCode, purchaseItemInfo.productName, purchaseItemInfo.rmb));
    }
    
    /**
     * Wallet route. It needs both the ready flag and a known id; if either check fails, the call
     * is logged and no result callback follows.
     */
    private void onAliPurchase(String id) {    	
    	if(!mIsJalvaTiaSdkReady) {
    		Log.e(TAG, "onAliPurchase mIsJalvaTiaSdkReady is false, id: " + id + ", return.");
    		return;
    	}

    	if(!mJalvaTiaInfo.containsKey(id)) {
    		Log.e(TAG, "onAliPurchase purchased a invalid id: " + id);
    		return;
    	}

    	JalvaTiaPurchaseItemInfo purchaseItemInfo = mJalvaTiaInfo.get(id);
        // The keys product_name, money and product_desc make up the ProductInfo. money is the
        // whole-unit string from onReadIAPData, for example "6" for rmb 600.
        HashMap<String, String> productInfos = new HashMap<String, String>();
        productInfos.put("product_name", purchaseItemInfo.name);
        productInfos.put("money", purchaseItemInfo.money);
        productInfos.put("product_desc", purchaseItemInfo.desc);
        ProductInfo productInfo = new ProductInfo(productInfos);
        
    	// Final copies so the anonymous Runnable and listener can capture the product and id.
    	final ProductInfo productInfo2 = productInfo;
    	final String itemId = id;
    	final Activity mActivity2 = mActivity;
    	mActivity.runOnUiThread(new Runnable(){
    		@Override
    		public void run() {
    			Log.d(TAG, "in onAliPurchase Runnable.");
    			// A new PayHelper is created on the UI thread for each purchase; its three
    			// callbacks each report itemId with the matching result code.
    			PayHelper mPayHelper = new PayHelper(mActivity);
    			mPayHelper.startAliPay(productInfo2, new PaymentResultListener() {
    				@Override
    				public void PaymentFail() {
    					Log.d(TAG, "Alipay failed: " + itemId);
    					Purchase.OnPurchaseResult(RESULT_FAILED, itemId);
    				}

    				@Override
    				public void PaymentCancel() {
    					Log.d(TAG, "Alipay canceled: " + itemId);
    					Purchase.OnPurchaseResult(RESULT_CANCELED, itemId);
    				}

    				@Override
    				public void PaymentSuccess(String orderSN, int price,
    						String subject) {
    					Log.d(TAG, "Alipay succeeded, itemId: " + itemId + ", arg0: " + orderSN + ", arg1: " + price + ", arg2: " + subject);
    					Purchase.OnPurchaseResult(RESULT_SUCCEEDED, itemId);
    				}
    			});
    		}
    	});
    }
    
    /**
     * Unloads the FeeModel only if the constructor created one, which happens only for 46000/46002
     * SIMs.
     */
    public void onActivityDestroy() {
    	if(mFeeModel != null) {
    		mFeeModel.unload();
    	}
    }
    
    /**
     * Implemented in native code through JNI. Despite its name, the first parameter carries one of
     * the RESULT_ codes, not a boolean.
     */
    public static native void OnPurchaseResult(int isSucceeded, String id);
}
