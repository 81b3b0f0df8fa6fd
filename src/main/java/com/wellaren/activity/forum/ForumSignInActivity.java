/*
 * Runs the forum sign-in form. A tap reads both fields and starts a SignInTask. Its background
 * work calls the register hook, puts the credentials in AccountStore, signs in through it and
 * checks the session taken in onCreate. On success it persists the pair for the module and
 * finishes with RESULT_OK; otherwise it shows a string resource in the error view and stays open.
 */
package com.wellaren.activity.forum;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.task.BackgroundTask;
import com.yalla.sport.R;

/**
 * Signs in to the forum module in ARG_MODULE_ID with a user name and password; on success the
 * credentials are kept and the result is RESULT_OK.
 */
public class ForumSignInActivity extends Activity
{
    protected ApplicationContext app;
    protected long moduleId;
    protected ForumSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_sign_in);
        app = (ApplicationContext) getApplication();
        moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
        // loadModule gives the same session object that AccountStore.loadSession later fills, so
        // the check after sign in sees the new user.
        session = app.accountStore.loadModule(moduleId);

        Button button = (Button) findViewById(R.id.submit);
        // The button reads the activity title, so sign in and sign up each label it from their own
        // title.
        button.setText(getTitle());
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String username = ((EditText) findViewById(R.id.username)).getText().toString();
                String password = ((EditText) findViewById(R.id.password)).getText().toString();
                new SignInTask(username, password).execute();
            }
        });
    }

    /** Sign up registers the account here first; sign in has nothing to do. Returns false when refused. */
    protected boolean register(String username, String password)
    {
        return true;
    }

    private final class SignInTask extends BackgroundTask
    {
        private final String username;
        private final String password;

        SignInTask(String username, String password)
        {
            this.username = username;
            this.password = password;
        }

        /** Returns 0 when signed in, else the message that says why not. */
        @Override
        protected Object doInBackground()
        {
            // Runs first, so a refused sign up returns before any credentials change.
            if (!register(username, password))
            {
                return R.string.sign_up_refused;
            }
            // loadSession signs in with the store's username and password fields, so they must be
            // saved before it.
            app.accountStore.saveCredentials(username, password);
            app.accountStore.loadSession(moduleId);
            if (!session.isSignedIn())
            {
                return R.string.sign_in_refused;
            }
            // Persisted only after the forum has accepted them.
            app.credentialStore.setUsername(session, username);
            app.credentialStore.setPassword(session, password);
            return 0;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // The result is a boxed int: 0, or a string resource id that setText(int) resolves to
            // text.
            if ((Integer) result == 0)
            {
                setResult(RESULT_OK);
                finish();
            }
            else
            {
                ((TextView) findViewById(R.id.error)).setText((Integer) result);
            }
        }
    }
}
