package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;

/**
 * The profile of ARG_USER_NAME (ARG_USER_ID) in the forum module ARG_MODULE_ID.
 */
public class ForumProfileActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARG_USER_NAME"));
    }
}
