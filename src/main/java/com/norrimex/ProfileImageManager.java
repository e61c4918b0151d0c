package com.norrimex;

import android.content.Context;

/**
 * Supplies profile_image.db, the file ProfileImageDBAdapter opens, by copying the prebuilt copy from the
 * assets as ProfileManager does.
 */
public class ProfileImageManager extends ProfileManager
{
	ProfileImageManager(Context context)
	{
		super(context, "profile_image.db");
	}
}
