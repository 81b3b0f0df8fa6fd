// Stand-in for the forum's account service, which this machine cannot reach: it keeps the accounts
// signed up here in memory, for as long as the app runs. No account is built in.
package com.wellaren.forum.service;

import android.text.TextUtils;

import com.wellaren.model.forum.ForumUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ForumAccountService
{
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Long> ids = new HashMap<String, Long>();
    private final Set<String> signedIn = new HashSet<String>();

    /** Refuses an empty or taken user name. */
    public synchronized boolean signUp(String userName, String password)
    {
        if (TextUtils.isEmpty(userName) || passwords.containsKey(userName)) return false;
        passwords.put(userName, password);
        ids.put(userName, ids.size() + 1L);
        return true;
    }

    /** Gives the user when the name and password match a signed-up account, else null. */
    public synchronized ForumUser signIn(String userName, String password)
    {
        if (password == null || !password.equals(passwords.get(userName))) return null;
        signedIn.add(userName);
        ForumUser user = new ForumUser();
        user.userName = userName;
        user.userId = ids.get(userName);
        return user;
    }

    /** Returns whether the user was signed in. */
    public synchronized boolean signOut(String userName)
    {
        return signedIn.remove(userName);
    }
}
