package com.wellaren.activity.forum;

import android.app.Activity;

/**
 * The forum's message screen for ARG_MODULE_ID; its title comes from the manifest.
 */
public class ForumMessageActivity extends Activity
{
}
