package unnamed;

import org.json.JSONObject;

/**
 * Hears the Wo service's answer on the main thread: resultCode 0 is a success, any other code or a
 * failed exchange (code -1) a failure.
 */
public interface HttpCallback
{
  void onSuccess(JSONObject answer);
  
  /**
   * code is -1 for a failed exchange, otherwise the service's nonzero resultCode.
   */
  void onFailure(int code, String message);
}
