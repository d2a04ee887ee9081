/*
 * Extends the engine base activity for one game. After the base class has built the native view,
 * onCreate passes four resource values and a fixed true flag to the native initGameSettings. It
 * then keeps a single process-wide Purchase object, keeps the screen on and attaches an
 * ActivityOnCreateDelegate. A static block loads "megjb" in addition to the library the base class
 * loads, and initGameSettings is resolved from those loaded libraries. The Purchase instance is
 * shared through getPurchase and is told in onDestroy when the activity is destroyed.
 */
package com.braravik.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.valnetec.entertainment.fatalrace.ActivityOnCreateDelegate;
import com.valnetec.entertainment.fatalrace.Purchase;
import com.valnetec.entertainment.fatalrace.R;

import java.io.File;
import java.io.FileOutputStream;

public class AndroidActivity extends AndroidBaseActivity {
	
    public static final String TAG = "ege_android_app";
    /**
     * Static, so it outlives one activity instance: the first onCreate creates it, recreated
     * activities reuse it, and it stays null if the constructor throws.
     */
    private static Purchase mPurchase = null;
    public static final String strSCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
   
    private ActivityOnCreateDelegate mOnCreateDelegate;
    public static Purchase getPurchase() {
		return mPurchase;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.d("ege","androidactivity  onCreate 1");
        super.onCreate(savedInstanceState);
        
        // Runs after super.onCreate, so the base class has already stored the app context and
        // created the native view before these settings reach native code.
        initGameSettings(
        		getResources().getBoolean(R.bool.enableUpdate), 
        		getResources().getString(R.string.logoUi), 
        		getResources().getString(R.string.channelName), 
        		getResources().getString(R.string.channelId), 
        		true
        		);
        
        // The null check keeps one Purchase per process; a failure is only logged, and getPurchase
        // then returns null.
        try {
        	if (mPurchase == null) 
        		mPurchase = new Purchase(this);
        } catch (Exception e) {
        	Log.e("FatalRace", "create purchae failed: " + e.toString());
        }
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//让屏幕常亮
       
        // Held for the activity's lifetime; it is created after purchase setup and the
        // keep-screen-on flag.
        mOnCreateDelegate = new ActivityOnCreateDelegate(this);
        Log.d("ege","androidactivity  onCreate 2");
        
    }
    
    public static native void initGameSettings(boolean enableUpdate, String logoUi, String channelName, String channelId, boolean enableAutoFission);	
   

    static {
        try {
            System.loadLibrary("megjb");
        } catch (Exception e) {
            Log.d(TAG, "System.loadLibrary(\"megjb\" threw exception: " + e.toString());
        }
    }
    
    private static final String FILE_NAME = "/Cocozzz_icon.jpg";
    public static String TEST_IMAGE;

    /**
     * Picks a path for a JPEG copy of the app icon: the external storage root when it is mounted
     * and exists, otherwise the app's private files directory. The file is written only when
     * absent, so an existing file is reused unchanged; any error sets TEST_IMAGE to null, which
     * callers must treat as no image.
     */
    private void initImagePath() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                    Environment.getExternalStorageDirectory().exists()) {
                TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
            } else {
                TEST_IMAGE = getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
            }
            File file = new File(TEST_IMAGE);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; the decoded icon is written into the
                // empty file created just above.
                pic.compress(CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            TEST_IMAGE = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	// Notifies the shared Purchase object before the framework's own destroy handling runs.
    	mPurchase.onActivityDestroy();
        super.onDestroy();
    }
  
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }

    /**
     * Runs the task at once on the calling thread; nothing is queued or moved to another thread.
     */
    public void runOnGLThread(Runnable runnable) {
	    runnable.run();
	}

}
