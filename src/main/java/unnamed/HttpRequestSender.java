package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Runs an exchange off the UI thread and hands the answer to the callback on the main thread.
 */
public class HttpRequestSender
{
  private final HttpTransport transport;
  
  public HttpRequestSender(HttpTransport paramHttpTransport)
  {
    this.transport = paramHttpTransport;
  }
  
  public void send(final String paramString1, final String paramString2, final RequestParams paramRequestParams, final HttpCallback paramHttpCallback)
  {
    final Handler localHandler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          final JSONObject localJSONObject = new JSONObject(HttpRequestSender.this.transport.execute(paramString1, paramString2, paramRequestParams));
          final int i = localJSONObject.getInt("resultCode");
          if (i == 0) {
            localHandler.post(new Runnable() {
              @Override
              public void run() {
                paramHttpCallback.onSuccess(localJSONObject);
              }
            });
          } else {
            localHandler.post(new Runnable() {
              @Override
              public void run() {
                paramHttpCallback.onFailure(i, localJSONObject.optString("resultMsg"));
              }
            });
          }
        } catch (final Exception localException) {
          localHandler.post(new Runnable() {
            @Override
            public void run() {
              paramHttpCallback.onFailure(-1, String.valueOf(localException));
            }
          });
        }
      }
    }).start();
  }
}
