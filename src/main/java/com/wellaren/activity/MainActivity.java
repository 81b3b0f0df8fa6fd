package com.wellaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;

/**
 * The launcher: shows the forum module's account screen under an action bar in the theme's colour.
 */
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ApplicationContext app = (ApplicationContext) getApplication();
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(app.theme.colors.ActionBarBgColor)));
        refresh();
    }

    /** Shows a new account screen for the forum module, so the cards follow the session. */
    public void refresh()
    {
        Bundle arguments = new Bundle();
        arguments.putLong("ARG_MODULE_ID", ((ApplicationContext) getApplication()).forumModule.id);
        ForumAccountFragment fragment = new ForumAccountFragment();
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is sign in and 7 sign up, as the account screen starts them.
        if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK)
        {
            refresh();
        }
    }
}
