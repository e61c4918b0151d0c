package com.norrimex;

import android.content.Context;

/**
 * Supplies my_profile.db, the file ProfilePreviousDBAdapter opens, by copying the prebuilt copy from the
 * assets as ProfileManager does.
 */
public class ProfilePreviousManager extends ProfileManager
{
	ProfilePreviousManager(Context context)
	{
		super(context, "my_profile.db");
	}
}
