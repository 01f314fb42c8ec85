package com.fentedex.news.data;

/**
 * Profile of the signed-in user, held by AccountManager.
 */
public class AccountInfo {
    public String firstName;
    public String lastName;
    public String email;
    public String birthday;
    public String gender;
    public String nickname;
    public String avatar;
}
