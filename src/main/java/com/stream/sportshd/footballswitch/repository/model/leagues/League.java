/*
 * Holds one league row; a missing id or sportId stays 0, and LeaguesFragment passes both on to the
 * schedule screen.
 */
package com.stream.sportshd.footballswitch.repository.model.leagues;

import java.io.Serializable;

/** A row of the leagues response. */
public class League implements Serializable {
    private int id;
    private int sportId;
    private String name;

    public int getId() {
        return id;
    }

    public int getSportId() {
        return sportId;
    }

    public String getName() {
        return name;
    }
}
