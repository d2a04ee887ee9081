/*
 * Builds one button per operator code in the list, and gives each the view id and the
 * "dk_"-prefixed label string for its code. Every click goes to
 * DKPayCenterActivity.instance.doSMSPaymentAction, passing the button, whose id marks the
 * operator.
 */
package com.bridetra.platform.single.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bridetra.platform.single.ui.DKPayCenterActivity;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One operator button for each code ("cm", "cu", "ct"), with the id the pay center matches.
 */
public class ChannelButtonAdapter extends BaseAdapter {
	/**
	 * CODES and IDS are parallel: the code at index i gets the id name at index i, so "cu" at
	 * index 1 gets "btnPaymentByLiantong".
	 */
	private static final String[] CODES = { "cm", "cu", "ct" };
	private static final String[] IDS = { "btnPaymentByYidong", "btnPaymentByLiantong",
			"btnPaymentByDianxin" };
	private final Context context;
	private final ArrayList<String> operatorCodes;

	public ChannelButtonAdapter(Context context, ArrayList<String> operatorCodes) {
		this.context = context;
		this.operatorCodes = operatorCodes;
	}

	@Override
	public int getCount() {
		return operatorCodes.size();
	}

	@Override
	public Object getItem(int position) {
		return operatorCodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String code = operatorCodes.get(position);
		// A new button is built on every call, and convertView is not reused.
		Button button = new Button(context);
		// A code outside CODES makes indexOf return -1, which throws
		// ArrayIndexOutOfBoundsException here.
		button.setId(ResourceUtil.getViewId(context, IDS[Arrays.asList(CODES).indexOf(code)]));
		button.setText(ResourceUtil.getStringId(context, "dk_" + code));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DKPayCenterActivity.instance.doSMSPaymentAction(v);
			}
		});
		return button;
	}
}
