/*
 * Opens a bare screen whose title is the search query taken from the starting intent, as the
 * search menu sends it.
 */
package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;

/**
 * The forum module ARG_MODULE_ID searched for ARG_SEARCH_QUERY.
 */
public class ForumSearchActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARG_SEARCH_QUERY"));
    }
}
