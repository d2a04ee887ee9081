/*
 * Keeps one process-wide gateway choice, refreshed over HTTP. initChecker must run first: it
 * stores the activity, builds the URL-encoded query, registers for connectivity broadcasts and
 * runs a first check, and each later broadcast runs check again. check does nothing unless the
 * jalvatia.gateway.url property is set and a network is connected; otherwise it fetches on a new
 * thread and writes mCurrentSet, which getCurrentSet reads. unloadNetworkStateReceiver undoes the
 * registration.
 */
package com.jalvatia.smsswitchsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the gateway-check service, whose address is the system property jalvatia.gateway.url,
 * which gateway (0 or 1) this app uses, each time the network is connected.
 */
public class GatewayManager {

	private static GatewayManager sInstance = null;

	/**
	 * volatile because the fetch thread writes it while other threads read it; -1 means no answer,
	 * and initChecker resets it to -1.
	 */
	private volatile int mCurrentSet = -1;
	private Context mContext = null;
	private String mQuery = null;

	private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			check();
		}
	};

	public static synchronized GatewayManager getInstance()
	{
		if(sInstance == null)
		{
			sInstance = new GatewayManager();
		}
		return sInstance;
	}

	public void initChecker(Activity activity, String ckAppID, String appChannel, String gameVersion)
	{
		mContext = activity;
		mCurrentSet = -1;
		try
		{
			// Each value is URL-encoded, so an id such as "a b" is sent as appid=a+b; a null
			// argument makes URLEncoder throw.
			mQuery = "appid=" + URLEncoder.encode(ckAppID, "UTF-8") + "&channel=" + URLEncoder.encode(appChannel, "UTF-8")
					+ "&version=" + URLEncoder.encode(gameVersion, "UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
		activity.registerReceiver(mNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		check();
	}

	public void unloadNetworkStateReceiver()
	{
		// mContext is non-null only after initChecker, so unloading twice, or before init, does
		// nothing.
		if(mContext != null)
		{
			mContext.unregisterReceiver(mNetworkStateReceiver);
			mContext = null;
		}
	}

	/** The last gateway the service gave, or -1 while there is none. */
	public int getCurrentSet()
	{
		return mCurrentSet;
	}

	private void check()
	{
		final String url = System.getProperty("jalvatia.gateway.url");
		NetworkInfo info = ((ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if(url == null || info == null || !info.isConnected())
		{
			return;
		}
		// Copied to a local so the thread sends this call's query even if initChecker replaces
		// mQuery meanwhile.
		final String query = mQuery;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try
				{
					HttpURLConnection conn = (HttpURLConnection)new URL(url + "?" + query).openConnection();
					// A non-200 status clears the choice to -1, whereas an exception below leaves
					// the previous value in place.
					if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					{
						mCurrentSet = -1;
						return;
					}
					BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					// The first body line, trimmed, must be an integer such as "1"; an empty body
					// or other text throws and is only logged.
					mCurrentSet = Integer.parseInt(in.readLine().trim());
					in.close();
				}
				catch (Exception e)
				{
					Log.e("gssdk", "gateway check failed: " + e);
				}
			}
		}).start();
	}
}
