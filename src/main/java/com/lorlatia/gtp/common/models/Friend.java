/*
 * Plain holder for a friend's name, id (stored as facebookId), photo URL and email, all set by the
 * constructor.
 */
package com.lorlatia.gtp.common.models;

public class Friend
{
    public String name;
    public String facebookId;
    public String photoUrl;
    public String email;

    public Friend(String name, String id, String photoUrl, String email)
    {
        this.name = name;
        this.facebookId = id;
        this.photoUrl = photoUrl;
        this.email = email;
    }
}
