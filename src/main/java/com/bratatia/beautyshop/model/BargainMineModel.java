/*
 * Describes the user's own bargain on one goods item. The state is over when the bargain is closed
 * or over_time has expired, reached once cur_price is at or below lowest_price, and otherwise
 * still joinable. end_desc, getBargainBtnDesc and the two tip builders turn the state and prices
 * into display strings with FunctorHelper colour markup.
 */
package com.bratatia.beautyshop.model;

import com.bratatia.beautyshop.helper.DateUtil;
import com.bratatia.beautyshop.helper.FunctorHelper;
import com.bratatia.beautyshop.helper.PriceUtil;

public class BargainMineModel {
  private int bargain_id;
  private int goods_id;
  private int user_num;
  private long over_time;
  private double discount;
  private double lowest_price;
  private double cur_price;
  private int storage;
  private ShareModel share_detail;
  private boolean closed;

  /**
   * Pushes the deadline to 10 s from now.
   */
  public void resetModel() {
    over_time = DateUtil.curTime() / 1000 + 10;
  }

  public static final int STATE_JOIN = 0;
  public static final int STATE_REACHED = 1;
  public static final int STATE_OVER = 2;

  public int bargain_id() {
    return bargain_id;
  }

  public int goods_id() {
    return goods_id;
  }

  public int state() {
    if (closed || DateUtil.isExpire(over_time)) {
      return STATE_OVER;
    }

    // For example, cur 50 and lowest 50 gives STATE_REACHED, while cur 60 gives STATE_JOIN.
    if (this.cur_price <= lowest_price) {
      return STATE_REACHED;
    }

    return STATE_JOIN;
  }

  public String end_desc() {
    switch (state()) {
      case STATE_JOIN:
      case STATE_REACHED:
        return "剩余" + DateUtil.leftTime(over_time) + "结束";

      case STATE_OVER:
        return null;
    }

    return null;
  }

  public ShareModel share_data() {
    return this.share_detail;
  }


  public String getRemainNeedMoney() {
        /*
         * 1:
		 * "已完成砍价, 当前价格为50.00元, 仅剩1件" 
		 * 
		 * 2:
		 * "距50元购买, 还差10.00元, 仅剩1件"
		 */

    if (this.cur_price <= this.lowest_price) {
      // Uses the same cur_price ≤ lowest_price test as state(), so this branch matches
      // STATE_REACHED even after the bargain has ended.
      return String.format("已完成砍价, 当前价格为%s, 仅剩%s件", FunctorHelper.priceColor(PriceUtil.getPriceStr(this.cur_price) + "元"), FunctorHelper.redText(String.valueOf(storage)));
    } else {
      // The gap is cur_price − lowest_price; for example, 60 − 50 shows 10 in red next to the 50
      // target.
      return String.format("距%s元购买, 还差%s, 仅剩%s件", PriceUtil.getPriceStr(lowest_price),
          FunctorHelper.redText(PriceUtil.getPriceStr(this.cur_price - this.lowest_price) + "元"),
          FunctorHelper.redText(String.valueOf(storage)));
    }
  }

  /**
   * The discount field is shown as the reward amount, enlarged and yellow, after three blanks.
   */
  public String getBonusRateTip() {
        /*
         * 活动结束  |  奖励购物红包20元
         */
    return String.format("活动结束 | 奖励购物红包%s", FunctorHelper.addBlank(3) + FunctorHelper.yellowText(FunctorHelper.biggerFont(PriceUtil.getPriceStr(discount) + "元", 2)));
  }

  public String getBargainBtnDesc() {
    switch (state()) {
      case STATE_JOIN:
        return "继续砍价";
      case STATE_REACHED:
        return "立即购买";
      case STATE_OVER:
        return "已经结束";
    }

    return "继续砍价";
  }
}
