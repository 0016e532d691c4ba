/*
 * Derives an activity's timing from an IActTimeState by comparing its start_time and end_time with
 * the clock in whole seconds. setIActTime must be called before any other method. left_secs counts
 * down to the start, then to the end, and format_time renders that countdown.
 */
package com.bratatia.beautyshop.model;

public class ActTimeProxy implements IActTime {
  private IActTimeState mAct;

  public void setIActTime(IActTimeState act) {
    mAct = act;
  }

  @Override
  public boolean started() {
    return System.currentTimeMillis() / 1000 >= mAct.start_time();
  }

  @Override
  public boolean ended() {
    return System.currentTimeMillis() / 1000 >= mAct.end_time();
  }

  public long endTime() {
    return mAct.end_time();
  }

  @Override
  public boolean working() {
    return started() && !ended();
  }

  @Override
  public long left_secs() {
    if (!started()) {
      return mAct.start_time() - System.currentTimeMillis() / 1000;
    }

    if (working()) {
      return mAct.end_time() - System.currentTimeMillis() / 1000;
    }

    // Returns -1 once the end has passed, which makes format_time return "".
    return -1;
  }

  @Override
  public String format_time() {
    long left_seconds = left_secs();
    if (left_seconds < 0) return "";
    return helper.format(left_seconds);
  }

  @Override
  public boolean gt_one_day() {
    return left_secs() > 24 * 60 * 60;
  }

  private static class helper {
    public static String format(long seconds) {
      // For example, 90000 s gives "1天", and 3725 s gives "01:02:05".
      if (seconds > 24 * 60 * 60) {
        return String.valueOf((int) (seconds / (24 * 60 * 60))) + "天";
      }

      long hour = seconds / 3600;
      long minute = (seconds % 3600) / 60;
      long second = (seconds % 3600) % 60;

      return String.format("%02d:%02d:%02d", hour, minute, second);
    }
  }
}
