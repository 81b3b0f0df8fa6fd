package com.wellaren.activity.forum;

import android.app.Activity;

/**
 * The forum's people screen for ARG_MODULE_ID; its title comes from the manifest.
 */
public class ForumPeopleActivity extends Activity
{
}
