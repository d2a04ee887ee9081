/*
 * Loads dk_channels.json once per application context into channel groups plus one yeepay group,
 * and answers which groups or operators sell a given price. Each getInstance call also rewrites
 * two things in PreferenceStore: the app's order limit and, when the config lists the SIM's
 * operator, that operator's saved channel and per-channel limits. A missing asset or required key
 * becomes an IllegalStateException. getChannelGroups filters by GlobalConfig.operatorCode, so its
 * result depends on whether DeviceUtil.getOperatorType ran first.
 */
package com.bridetra.platform.single.db;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelGroup;
import com.bridetra.platform.single.channel.PaymentChannelItem;
import com.bridetra.platform.single.config.GlobalConfig;
import com.bridetra.platform.single.util.AppInfoUtil;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * The payment channels from the asset dk_channels.json, which also holds the order limits and
 * saved channels that it writes to the PreferenceStore.
 */
public class ChannelManager {
	private static ChannelManager instance;
	private final Context context;
	private final ArrayList<ChannelGroup> groups = new ArrayList<ChannelGroup>();
	private ChannelGroup yeepayGroup;
	private JSONObject data;
	public boolean savedChannelEnabled;

	public static synchronized ChannelManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A call with another application context replaces the instance and rereads the asset.
		if (instance == null || instance.context != app) {
			instance = new ChannelManager(app);
		}
		instance.storeLimits();
		return instance;
	}

	private ChannelManager(Context context) {
		this.context = context;
		try {
			// The \A delimiter matches only the start of input, so next() returns the whole file
			// as one token.
			data = new JSONObject(new Scanner(context.getAssets().open("dk_channels.json"),
					"UTF-8").useDelimiter("\\A").next());
			savedChannelEnabled = data.getBoolean("savedChannelEnabled");
			JSONArray list = data.getJSONArray("groups");
			for (int i = 0; i < list.length(); i++) {
				groups.add(readGroup(list.getJSONObject(i)));
			}
			yeepayGroup = readGroup(data.getJSONObject("yeepay"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("dk_channels.json", e);
		}
	}

	/**
	 * Writes the app's order limit, and the SIM operator's saved channel and channel limits, for
	 * the SIM in the phone now.
	 */
	private void storeLimits() {
		try {
			PreferenceStore store = PreferenceStore.getInstance(context);
			store.putLong(AppInfoUtil.getAppId(context) + "."
					+ DeviceUtil.getSubscriberId(context), data.getLong("appOrderLimit"));
			String operatorKey = DeviceUtil.getOperatorKey(context);
			// optJSONObject yields null when the operators object lacks this key, so an operator
			// outside the config, including "unknown", writes nothing here. The "operators" key
			// itself is still required.
			JSONObject operator = data.getJSONObject("operators").optJSONObject(operatorKey);
			if (operator != null) {
				store.putString(operatorKey, operator.getString("savedChannel"));
				JSONObject limits = operator.getJSONObject("channelLimits");
				for (Iterator<String> it = limits.keys(); it.hasNext();) {
					String channel = it.next();
					// Each limit is stored under "operatorKey.channel", for example "cu.cu_sfdx".
					store.putLong(operatorKey + "." + channel, limits.getLong(channel));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException("dk_channels.json", e);
		}
	}

	private static ChannelGroup readGroup(JSONObject json) throws JSONException {
		ChannelGroup group = new ChannelGroup();
		// optString gives "" for a missing operator, so the yeepay group may omit it, while
		// channel and items are required.
		group.operatorCode = json.optString("operator");
		group.channelCode = json.getString("channel");
		JSONArray items = json.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			// Items are keyed by the price string, so a repeated price within one group keeps only
			// the last item.
			group.items.put(item.getString("price"), new PaymentChannelItem(group.channelCode,
					item.optString("payCode"), item.optString("sms"), item.optInt("limit")));
		}
		return group;
	}

	/**
	 * The groups of GlobalConfig.operatorCode's operator (of all, while it is null) that sell the
	 * price.
	 */
	public ArrayList<ChannelGroup> getChannelGroups(int price) {
		ArrayList<ChannelGroup> result = new ArrayList<ChannelGroup>();
		for (ChannelGroup group : groups) {
			if ((GlobalConfig.operatorCode == null || GlobalConfig.operatorCode.equals(group.operatorCode))
					&& group.items.containsKey(String.valueOf(price))) {
				result.add(group);
			}
		}
		return result;
	}

	public ChannelGroup getYeepayChannelGroup() {
		return yeepayGroup;
	}

	/** The codes of the operators that sell the price. */
	public ArrayList<String> getOperatorCodes(String price) {
		ArrayList<String> codes = new ArrayList<String>();
		for (ChannelGroup group : groups) {
			// Each operator code appears once, in the order its first matching group is met.
			if (group.items.containsKey(price) && !codes.contains(group.operatorCode)) {
				codes.add(group.operatorCode);
			}
		}
		return codes;
	}
}
