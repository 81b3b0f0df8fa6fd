package com.wellaren.store;

import com.wellaren.forum.service.ForumAccountService;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.model.forum.ForumUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one session per forum module and signs it in and out on the forum with the credentials
 * it holds.
 */
public class AccountStore
{
    public String username;
    public String password;

    private final ForumModule module;
    private final ForumAccountService forum;
    private final Map<Long, ForumSession> sessions = new HashMap<Long, ForumSession>();

    public AccountStore(ForumModule module, ForumAccountService forum)
    {
        this.module = module;
        this.forum = forum;
    }

    /** The module's session, the same object each time, with its settings filled in. */
    public synchronized ForumSession loadModule(long moduleId)
    {
        ForumSession session = sessions.get(moduleId);
        if (session == null)
        {
            session = new ForumSession();
            sessions.put(moduleId, session);
        }
        if (session.module == null && module.id == moduleId)
        {
            session.module = module;
        }
        return session;
    }

    public void loadUser(long moduleId)
    {
        loadModule(moduleId);
    }

    public boolean hasCredentials()
    {
        return username != null && password != null;
    }

    public void saveCredentials(String username, String password)
    {
        this.username = username;
        this.password = password;
    }

    /** Signs in with the held credentials; the session gets the user when the forum accepts them. */
    public void loadSession(long moduleId)
    {
        ForumSession session = loadModule(moduleId);
        ForumUser user = forum.signIn(username, password);
        if (user != null)
        {
            session.user = user;
        }
    }

    public boolean signUp(String username, String password)
    {
        return forum.signUp(username, password);
    }

    public boolean signOut(long moduleId)
    {
        return forum.signOut(username);
    }
}
