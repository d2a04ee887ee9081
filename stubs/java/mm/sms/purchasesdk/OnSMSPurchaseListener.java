/* Stand-in for the listener of China Mobile's MM SMS billing SDK, which is not to be had here. */
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap info);
}
