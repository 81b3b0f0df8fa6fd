/*
 * Session state for one forum module, built and shared by AccountStore. Feature checks read the
 * module's string flags, and signed-in status is just whether a user is set.
 */
package com.wellaren.model.forum;

/**
 * One forum module's session: its settings and the signed-in user, if any.
 */
public class ForumSession
{
    public ForumModule module;
    public ForumUser user;

    public boolean isSignedIn()
    {
        return user != null;
    }

    public boolean canSearch()
    {
        // Only "1" counts; null, any other value or a missing module reads as off.
        return module != null && "1".equals(module.searchEnabled);
    }

    public boolean canMessage()
    {
        return module != null && "1".equals(module.messageEnabled);
    }

    public boolean canConversation()
    {
        return module != null && "1".equals(module.conversationEnabled);
    }

    public boolean isRestricted()
    {
        return module != null && "1".equals(module.restricted);
    }
}
