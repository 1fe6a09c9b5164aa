/*
 * Holds one match row; ScheduleFragment lists its name and sends its id as scheduleId, which is 0
 * when the JSON has none.
 */
package com.stream.sportshd.footballswitch.repository.model.schedules;

import java.io.Serializable;

/** A row of the schedules response: one match of a league. */
public class Schedule implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
