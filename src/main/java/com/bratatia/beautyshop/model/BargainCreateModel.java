/*
 * Describes a bargain campaign for one goods item. It derives one of five states from its start
 * and over times, the user's bargain_id and the remaining stock. startDesc, btnDesc and leftTime
 * map that state to labels and a countdown.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;

public class BargainCreateModel {
  private int bargain_id;
  private int goods_id;
  private int user_num;
  private int goods_num;
  private int grabed_num;
  private long start_time;
  private long over_time;

  public static final int STATE_UNSTARTED = 0;
  public static final int STATE_STARTED = 1;
  public static final int STATE_BUYED = 2;
  public static final int STATE_OVER = 3;
  public static final int STATE_NO_STORAGE = 4;

  /**
   * Places the start 10 s ahead and the end 10 s after that; for example, now = 1000 s gives start
   * 1010 and over 1020.
   */
  public void resetModel() {
    start_time = DateUtil.curTime() / 1000 + 10;
    over_time = start_time + 10;
  }

  public int goods_id() {
    return goods_id;
  }

  public int bargain_id() {
    return bargain_id;
  }

  public void setBargainId(int bargain_id) {
    this.bargain_id = bargain_id;
  }

  /**
   * The order of checks matters. Expiry beats everything, then "not started", then an existing
   * bargain_id, then stock-out. A user who already joined sees STATE_BUYED even when grabed_num ≥
   * goods_num.
   */
  public int state() {
    if (DateUtil.isExpire(over_time)) {
      return STATE_OVER;
    }

    if (!DateUtil.isExpire(start_time)) {
      return STATE_UNSTARTED;
    }

    if (bargain_id > 0) {
      return STATE_BUYED;
    }

    if (grabed_num >= goods_num) {
      return STATE_NO_STORAGE;
    }

    return STATE_STARTED;
  }

  public String helper_num() {
    // Wraps the user count in red, enlarged markup before putting it into the sentence.
    return String.format("约需%s人砍至最低", FunctorHelper.biggerFont(FunctorHelper.redText(String.valueOf(this.user_num)), 1));
  }

  public String storage_grab_num() {
    return String.format("共%d份 / 已抢%d份", this.goods_num, this.grabed_num);
  }

  public String startDesc() {
    switch (state()) {
      case STATE_OVER:
        return "已结束";

      case STATE_STARTED:
      case STATE_BUYED:
        // Null means no start label is shown while the bargain is running.
        return null;

      case STATE_NO_STORAGE:
        return "已抢完";

      default:
        return DateUtil.dayOfWeek(this.start_time) + "福利";
    }
  }

  /**
   * Counts down to the start before it, and to the over time after it.
   */
  public TimeModel leftTime() {
    if (!DateUtil.isExpire(this.start_time)) {
      return TimeModel.leftTime(this.start_time);
    }
    return TimeModel.leftTime(this.over_time);
  }

  public String end_desc() {
    return !DateUtil.isExpire(start_time) ? "开始" : "结束";
  }

  public String btnDesc() {
    switch (state()) {
      case STATE_STARTED:
        return "开始砍价";

      case STATE_BUYED:
        return "继续砍价";

      case STATE_UNSTARTED:
        return "等待砍价";

      case STATE_OVER:
      case STATE_NO_STORAGE:
        return "砍价结束";
    }

    return "开始砍价";
  }
}
