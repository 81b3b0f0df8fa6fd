/*
 * A forum user's name, numeric id and avatar address, as sign in returns it.
 */
package com.wellaren.model.forum;

public class ForumUser
{
    public String userName;
    public long userId;
    public String avatarUrl;
}
