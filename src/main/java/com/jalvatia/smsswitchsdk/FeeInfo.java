package com.jalvatia.smsswitchsdk;

/** The billing codes of one item: its MM pay code and its game-base code with the repeat flag. */
public class FeeInfo {

	private String mMMCode;
	private String mCMGCode;
	private boolean mCMGRepeat;

	/**
	 * Stores the codes as given, with no checks, so null codes stay null.
	 */
	public FeeInfo(String mmCode, String cmgCode, boolean cmgRepeat)
	{
		mMMCode = mmCode;
		mCMGCode = cmgCode;
		mCMGRepeat = cmgRepeat;
	}

	public String getMM_CODE()
	{
		return mMMCode;
	}

	public String getCMG_CODE()
	{
		return mCMGCode;
	}

	public boolean getCMG_REPEAT()
	{
		return mCMGRepeat;
	}
}
