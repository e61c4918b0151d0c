package com.norrimex;

import android.content.Context;

/**
 * Supplies query_category.db, the file QueryCatDBAdapter opens, by copying the prebuilt copy from the
 * assets as ProfileManager does.
 */
public class QueryCatDBManager extends ProfileManager
{
	QueryCatDBManager(Context context)
	{
		super(context, "query_category.db");
	}
}
