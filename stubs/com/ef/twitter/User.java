package com.ef.twitter;

/** Stand-in for the Twitter wrapper's signed-in user (see EfTwitterProxy). */
public class User {
    private final long id;

    public User(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
