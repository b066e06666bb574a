package com.norbetro.discover.api.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer to login and user/get: the success flag and error of ApiResult, the signed-in user when
 * one account was chosen, and the accounts to choose from otherwise.
 */
public class Login extends ApiResult {

    @Expose
    private User user;

    @Expose
    private List<User> users = new ArrayList<User>();

    public User getUser() {
        return user;
    }

    /** The list itself, not a copy; callers append to it. */
    public List<User> getUsers() {
        return users;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
