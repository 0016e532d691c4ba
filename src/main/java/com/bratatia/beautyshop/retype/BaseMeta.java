/*
 * Holds the list payloads a response can carry on top of what Result holds, one list per kind of
 * content. Each accessor hands back the stored list itself rather than a copy, so a caller's
 * changes show in this object, and a list that was never filled reads as null. Several accessor
 * names differ from the field they read, such as articles() reading ugcs and bargain_mine()
 * reading bargain_detail. Only four lists have setters here; the rest have no way to be filled
 * inside this class.
 */
package com.bratatia.beautyshop.retype;

import com.bratatia.beautyshop.business.Result;
import com.bratatia.beautyshop.im.page.session.RoomDesc;
import com.bratatia.beautyshop.model.BargainCreateModel;
import com.bratatia.beautyshop.model.BargainMineModel;
import com.bratatia.beautyshop.model.BonusModel;
import com.bratatia.beautyshop.model.CartModel;
import com.bratatia.beautyshop.model.FCodeModel;
import com.bratatia.beautyshop.model.FriendModel;
import com.bratatia.beautyshop.model.Goods;
import com.bratatia.beautyshop.model.PdLog;
import com.bratatia.beautyshop.model.RefundModel;
import com.bratatia.beautyshop.model.TabModel;
import com.bratatia.beautyshop.page.article.list.ArticleModel;
import com.bratatia.beautyshop.page.article.list.TopicModel;

import java.util.List;

public class BaseMeta extends Result {

    /**
     * Read through summarys(), not a getter named after the field.
     */
    private List<Goods.Summary> summary;
    private List<Goods.Groupbuy> groupbuy;
    private List<Goods.Limitime> limitime;
    private List<Goods.Bundling> bundling;

    private List<BonusModel.BonusReceived> bonuses;
    /**
     * Sent-bonus entries are stored under typeinfos and read back by typeinfos().
     */
    private List<BonusModel.BonusSent> typeinfos;
    private List<FCodeModel> fcodes;

    private List<CartModel.CartItem> cart_list;

    /**
     * Exposed as articles(), so search for that name rather than ugcs when tracing callers.
     */
    private List<ArticleModel> ugcs;
    private List<TabModel> tabs;
    private List<TopicModel> topic;

    private List<PdLog> pdlogs;
    private List<FriendModel.MemberDescription> mem_desc;

    /**
     * Exposed as bargain_mine(), not under the field's own name.
     */
    private List<BargainMineModel> bargain_detail;
    private List<BargainCreateModel> bargain_create;
    private List<RefundModel.Info> refunds;
    private List<RoomDesc> rooms;

    /**
     * Returns null when the response carried no summary list; callers must check before iterating.
     */
    public List<Goods.Summary> summarys() {
        return summary;
    }

    public List<Goods.Groupbuy> groupbuys() {
        return groupbuy;
    }

    public List<Goods.Limitime> limittimes() {
        return limitime;
    }

    public List<Goods.Bundling> bundlings() {
        return bundling;
    }

    public List<BonusModel.BonusReceived> bonuses() {
        return bonuses;
    }

    public List<BonusModel.BonusSent> typeinfos() {
        return typeinfos;
    }

    public List<FCodeModel> fcodes() {
        return fcodes;
    }

    public List<CartModel.CartItem> cart_list() {
        return cart_list;
    }

    public List<ArticleModel> articles() {
        return ugcs;
    }

    public List<TabModel> tabs() {
        return tabs;
    }

    public List<TopicModel> topics() {
        return topic;
    }

    public List<PdLog> pdLogs() {
        return pdlogs;
    }

    public List<FriendModel.MemberDescription> mem_desc() {
        return mem_desc;
    }

    public List<BargainMineModel> bargain_mine() {
        return bargain_detail;
    }

    public List<BargainCreateModel> bargain_create() {
        return bargain_create;
    }

    public List<RefundModel.Info> refunds() {
        return refunds;
    }

    public List<RoomDesc> rooms() {
        return rooms;
    }

    /**
     * The field is named topic, but topics() is the getter that returns what is set here.
     */
    public void setTopic(List<TopicModel> topic) {
        this.topic = topic;
    }

    public void setPdLogs(List<PdLog> pdlogs) {
        this.pdlogs = pdlogs;
    }

    public void setMemDesc(List<FriendModel.MemberDescription> mem_desc) {
        this.mem_desc = mem_desc;
    }

    public void setRefunds(List<RefundModel.Info> refunds){
        this.refunds = refunds;
    }
}
