package com.wellaren.activity.forum;

/**
 * Signs a new account up on the forum, then signs in with it as ForumSignInActivity does.
 */
public class ForumSignUpActivity extends ForumSignInActivity
{
    @Override
    protected boolean register(String username, String password)
    {
        return app.accountStore.signUp(username, password);
    }
}
