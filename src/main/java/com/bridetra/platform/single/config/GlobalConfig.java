package com.bridetra.platform.single.config;

import android.content.Context;

import com.bridetra.platform.single.channel.ChannelGroup;

import java.util.List;

/**
 * State shared by the pay center and its routes.
 */
public class GlobalConfig {
	/** The application context kept by DKPlatform's entry. */
	public static Context context;
	/**
	 * Like the other fields here, this is null until something assigns it.
	 */
	public static List<ChannelGroup> channelGroups;
	public static ChannelGroup yeepayChannelGroup;
	/** "cm", "cu", "ct", or null while the operator is unknown. */
	public static String operatorCode;
	/** A requested orientation; 999 means not set. */
	public static int screenOrientation = 999;
}
