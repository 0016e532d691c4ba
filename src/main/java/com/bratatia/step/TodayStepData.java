package com.bratatia.step;

/**
 * One step record of a day, as kept by TodayStepService and handed out as JSON (Gson).
 */
public class TodayStepData {
    /** The day, "yyyy-MM-dd". */
    private String today;
    /** When the record was last written, in milliseconds since the epoch. */
    private long date;
    /** The day's total steps at that time. */
    private long step;

    public TodayStepData(String today, long date, long step) {
        this.today = today;
        this.date = date;
        this.step = step;
    }

    public long getStep() {
        return step;
    }

    long getDate() {
        return date;
    }

    void update(long date, long step) {
        this.date = date;
        this.step = step;
    }
}
