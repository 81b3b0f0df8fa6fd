package com.wellaren.model.forum;

/**
 * A forum module's settings; each flag is "1" when on.
 */
public class ForumModule
{
    public long id;
    public String signUpEnabled;
    public String peopleEnabled;
    public String searchEnabled;
    public String messageEnabled;
    public String conversationEnabled;
    public String restricted;
}
