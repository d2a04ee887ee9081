/*
 * Starts a new thread per send, runs the transport there, parses the body as JSON and posts the
 * outcome through a main-looper Handler, so the callback always runs on the main thread.
 */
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
  
  public HttpRequestSender(HttpTransport transport)
  {
    this.transport = transport;
  }
  
  public void send(final String url, final String method, final RequestParams params, final HttpCallback callback)
  {
    // Tied to the main looper rather than the calling thread's, so send may be called from any
    // thread.
    final Handler handler = new Handler(Looper.getMainLooper());
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          final JSONObject answer = new JSONObject(HttpRequestSender.this.transport.execute(url, method, params));
          // A missing or non-integer resultCode throws, and the catch turns that into failure -1.
          final int code = answer.getInt("resultCode");
          if (code == 0) {
            handler.post(new Runnable() {
              @Override
              public void run() {
                callback.onSuccess(answer);
              }
            });
          } else {
            handler.post(new Runnable() {
              @Override
              public void run() {
                // optString gives an empty string when resultMsg is absent.
                callback.onFailure(code, answer.optString("resultMsg"));
              }
            });
          }
        } catch (final Exception e) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              // Any exception, such as a bad URL, an I/O error or a non-JSON body, ends as code -1
              // with the exception's text.
              callback.onFailure(-1, String.valueOf(e));
            }
          });
        }
      }
    }).start();
  }
}
