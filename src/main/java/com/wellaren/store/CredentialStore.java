/*
 * Persists user names and passwords in a private SharedPreferences file, keyed by the session's
 * module id, so each module keeps its own pair.
 */
package com.wellaren.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumSession;

/**
 * Keeps each forum module's user name and password across app starts; null removes them.
 */
public class CredentialStore
{
    private final SharedPreferences preferences;

    public CredentialStore(Context context)
    {
        preferences = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
    }

    public String getUsername(ForumSession session)
    {
        // session.module must be set, as loadModule does when the id matches; an absent key gives
        // null.
        return preferences.getString(session.module.id + ".username", null);
    }

    public String getPassword(ForumSession session)
    {
        return preferences.getString(session.module.id + ".password", null);
    }

    public void setUsername(ForumSession session, String value)
    {
        // apply() updates the in-memory values at once and writes them to disk later.
        preferences.edit().putString(session.module.id + ".username", value).apply();
    }

    public void setPassword(ForumSession session, String value)
    {
        preferences.edit().putString(session.module.id + ".password", value).apply();
    }
}
