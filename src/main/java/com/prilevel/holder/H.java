/*
 * Builds a new list-row holder, a subclass of MultiStyleHolder, from either an int type code or a
 * string key. The path for a string is getIdByName, which turns the key into one of the int
 * constants in the nested id class. That int then goes to createViewHolder(ViewGroup, int), which
 * picks the holder class, reads its layout id and inflates that layout under the given parent. The
 * sentinel -100000, and any int that has no case, leads to a null result instead of a holder.
 * Nothing is cached or shared between calls, so every call builds fresh objects and there is no
 * required call order.
 */
package com.prilevel.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratatia.beautyshop.im.page.chat.holder.ChatAudioReceiveItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatAudioSendItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatBonusReceiveItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatBonusSendItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatGoodsReceiveItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatGoodsSendItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatPicReceiveItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatPicSendItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatPlainItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatTextReceiveItemHolder;
import com.bratatia.beautyshop.im.page.chat.holder.ChatTextSendItemHolder;
import com.bratatia.beautyshop.im.page.chat.meta.ChatItemViewModel;
import com.bratatia.beautyshop.im.page.friend.holder.FriendViewHolder;
import com.bratatia.beautyshop.im.page.friend.holder.SectionTitleViewHolder;
import com.bratatia.beautyshop.im.page.friend.meta.FriendDisplayItem;
import com.bratatia.beautyshop.im.page.friend.meta.SectionTitleDisplayItem;
import com.bratatia.beautyshop.im.page.group.holder.JoinedHolder;
import com.bratatia.beautyshop.im.page.group.holder.WaitingHolder;
import com.bratatia.beautyshop.im.page.session.SessionHolder;
import com.bratatia.beautyshop.im.page.session.SessionModel;
import com.bratatia.beautyshop.model.AddressModel;
import com.bratatia.beautyshop.model.Comment;
import com.bratatia.beautyshop.model.Evaluate;
import com.bratatia.beautyshop.model.OrderModel;
import com.bratatia.beautyshop.model.SpecialBlock;
import com.bratatia.beautyshop.model.StringWrapper;
import com.bratatia.beautyshop.page.address.AddressHolder;
import com.bratatia.beautyshop.page.article.preview.ClassifyHolder;
import com.bratatia.beautyshop.page.article.upload.holder.AddHolder;
import com.bratatia.beautyshop.page.article.upload.holder.ChoiceHolder;
import com.bratatia.beautyshop.page.article.upload.holder.CoverHolder;
import com.bratatia.beautyshop.page.article.upload.holder.TextHolder;
import com.bratatia.beautyshop.page.article.upload.holder.VoteHolder;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayAddItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayChoiceItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayCoverItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayGoodsItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayImageItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayTextItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVideoItem;
import com.bratatia.beautyshop.page.article.upload.meta.DisplayVoteItem;
import com.bratatia.beautyshop.page.article.upload.ui.SearchGoodsListActivity;
import com.bratatia.beautyshop.page.bonus.PdLogsHolder;
import com.bratatia.beautyshop.page.friend.FriendHolder;
import com.bratatia.beautyshop.page.holder.GoodsHolder;
import com.bratatia.beautyshop.page.holder.SuggestHolder;
import com.bratatia.beautyshop.page.holder.blocks.ArticleCachedHolder;
import com.bratatia.beautyshop.page.holder.blocks.ArticleHolder;
import com.bratatia.beautyshop.page.holder.blocks.BannerHolder;
import com.bratatia.beautyshop.page.holder.blocks.BargainCreateHolder;
import com.bratatia.beautyshop.page.holder.blocks.BargainMineHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusActionTitleHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusActionsHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusGroupContentHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusGroupRuleHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusGroupSearchHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusGroupTitleAllHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusRankContentHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusRankTitleHolder;
import com.bratatia.beautyshop.page.holder.blocks.BonusTotalHolder;
import com.bratatia.beautyshop.page.holder.blocks.CartUI;
import com.bratatia.beautyshop.page.holder.blocks.CategoryHolder;
import com.bratatia.beautyshop.page.holder.blocks.DividerSpaceHolder;
import com.bratatia.beautyshop.page.holder.blocks.DividerVerticalHolder;
import com.bratatia.beautyshop.page.holder.blocks.DynamicHeightImageHolder;
import com.bratatia.beautyshop.page.holder.blocks.FCodeHolder;
import com.bratatia.beautyshop.page.holder.blocks.FavorityHolder;
import com.bratatia.beautyshop.page.holder.blocks.FlowLayoutHolder;
import com.bratatia.beautyshop.page.holder.blocks.GalleryHolder;
import com.bratatia.beautyshop.page.holder.blocks.GoodsHolderEX;
import com.bratatia.beautyshop.page.holder.blocks.GoodsImgHolder;
import com.bratatia.beautyshop.page.holder.blocks.ImageHolder;
import com.bratatia.beautyshop.page.holder.blocks.ImageTextHolder;
import com.bratatia.beautyshop.page.holder.blocks.LimitTimeHolder;
import com.bratatia.beautyshop.page.holder.blocks.LimitTitleHolder;
import com.bratatia.beautyshop.page.holder.blocks.Mp3Holder;
import com.bratatia.beautyshop.page.holder.blocks.PayErrorHolder;
import com.bratatia.beautyshop.page.holder.blocks.PaySuccessHolder;
import com.bratatia.beautyshop.page.holder.blocks.PureTextHolder;
import com.bratatia.beautyshop.page.holder.blocks.StepRankMineHolder;
import com.bratatia.beautyshop.page.holder.blocks.ThreeComposeLeftHolder;
import com.bratatia.beautyshop.page.holder.blocks.ThreeComposeRightHolder;
import com.bratatia.beautyshop.page.holder.blocks.TopHolder;
import com.bratatia.beautyshop.page.holder.blocks.TopicHolder;
import com.bratatia.beautyshop.page.holder.blocks.VideoHolder;
import com.bratatia.beautyshop.page.holder.blocks.WebHolder;
import com.bratatia.beautyshop.page.order.EvaluateHolder;
import com.bratatia.beautyshop.page.order.EvaluationHolder;
import com.bratatia.beautyshop.page.order.EvaluationSmallHolder;
import com.bratatia.beautyshop.page.order.OrderUI;
import com.bratatia.beautyshop.page.order.PayUI;
import com.bratatia.beautyshop.page.order.RefundHolder;
import com.bratatia.beautyshop.page.pay.tips.GoodsPriceHolder;
import com.bratatia.beautyshop.page.refs.proxy.OrderProxy;
import com.bratatia.beautyshop.page.widget.anchor.AnchorHolder;
import com.bratatia.beautyshop.page.widget.anchor.MultiString;
import com.bratatia.beautyshop.upload.widget.ImageUploadView;
import com.prilevel.library.MultiStyleHolder;

/**
 * Holds only static members. The codes in id run from 10000 to 10113 with no gaps, and both the
 * switch and the chain in getIdByName list them in ascending numeric order. A holder added after
 * the last one would take 10114. It would need a constant in id and a case in the switch. It would
 * also need a key check in getIdByName if it is to be found by string.
 */
public final class H {
    // Each branch builds a throwaway holder on an empty View only to read its layout id,
    // then inflates that layout into the real holder.
    public static final <T extends MultiStyleHolder> T createViewHolder(final ViewGroup root, final int type) {
        // Each non-null branch reads root.getContext() twice. It also passes root as the inflation
        // parent with attachToRoot false. The new view therefore gets layout params generated by
        // root but is not added to root by this method. A null root throws NullPointerException in
        // every such branch. The sentinel and any unmatched code return before root is touched, so
        // a null root with an unknown code just yields null.
        switch (type) {
            // -100000 is what getIdByName returns for a null, blank or unmatched key. It lies far
            // below the 10000–10113 range, so it can never equal a real code. Its result, null, is
            // the same as the fall-through at the end of the method.
            case -100000:
                return null;
            // Code 10000, the lowest code. getIdByName returns it for the key "default", so
            // createViewHolder(root, "default") always builds this holder.
            case id.BonusGroupTitleAllHolder_com_bratatia_beautyshop_page_holder_blocks: {
                // The dummy's declared type argument, SpecialBlock.DisplayItem, only matters for
                // the getLayoutId call. The value handed back to the caller goes through the
                // unchecked cast to T, so that argument is not carried over.
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusGroupTitleAllHolder(new View(root.getContext()));
                // The cast to T is unchecked because T erases to the raw MultiStyleHolder. A
                // caller that binds T to an unrelated holder subtype therefore gets a
                // ClassCastException where it stores the result, not inside this method.
                return (T) new BonusGroupTitleAllHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10001. Codes 10000 through 10010 are eleven holders imported from
            // page.holder.blocks. All of them use SpecialBlock.DisplayItem as the dummy's type
            // argument.
            case id.StepRankMineHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new StepRankMineHolder(new View(root.getContext()));
                // The real holder receives the root view of the freshly inflated layout, not root
                // itself. If getLayoutId reports an id that is not a layout resource, inflate
                // throws Resources.NotFoundException and no holder is returned.
                return (T) new StepRankMineHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10002. The constants in id are sorted by name, while these cases are sorted by
            // value. Find a code's constant in id by its name, not by its position.
            case id.DividerSpaceHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new DividerSpaceHolder(new View(root.getContext()));
                // Two objects of the same class exist briefly here: the dummy, which becomes
                // garbage after this line, and the returned holder.
                return (T) new DividerSpaceHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10003. This branch can only be reached by passing the int constant to the int
            // overload.
            case id.BonusGroupContentHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusGroupContentHolder(new View(root.getContext()));
                return (T) new BonusGroupContentHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10004. The layout comes from BonusGroupRuleHolder.getLayoutId on the dummy. To
            // change the layout this row uses, change that holder, not this switch.
            case id.BonusGroupRuleHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusGroupRuleHolder(new View(root.getContext()));
                return (T) new BonusGroupRuleHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10005. Like every branch, this one runs the holder's constructor twice per
            // call. Any work the constructor does on its view happens once against the empty View
            // as well as once against the inflated one.
            case id.BonusActionsHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusActionsHolder(new View(root.getContext()));
                return (T) new BonusActionsHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10006. Each case has its own braced block, so the local name dummy can be
            // declared again with a different type argument in each branch without clashing.
            case id.BonusTotalHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusTotalHolder(new View(root.getContext()));
                return (T) new BonusTotalHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10007.
            case id.BonusRankTitleHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusRankTitleHolder(new View(root.getContext()));
                return (T) new BonusRankTitleHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10008.
            case id.BonusGroupSearchHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusGroupSearchHolder(new View(root.getContext()));
                return (T) new BonusGroupSearchHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10009.
            case id.BonusActionTitleHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusActionTitleHolder(new View(root.getContext()));
                return (T) new BonusActionTitleHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10010, the last of the first run of block holders. The next code, 10011,
            // switches to friend-list holders from im.page.friend.holder.
            case id.BonusRankContentHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusRankContentHolder(new View(root.getContext()));
                return (T) new BonusRankContentHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10011. It is reached from the string key in name.section_title,
            // "section_title". The dummy's type argument changes here to SectionTitleDisplayItem.
            case id.SectionTitleViewHolder_com_bratatia_beautyshop_im_page_friend_holder: {
                MultiStyleHolder<SectionTitleDisplayItem> dummy = new SectionTitleViewHolder(new View(root.getContext()));
                return (T) new SectionTitleViewHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10012. It is reached from the key "im_friend" and uses FriendDisplayItem as the
            // dummy's type argument.
            case id.FriendViewHolder_com_bratatia_beautyshop_im_page_friend_holder: {
                MultiStyleHolder<FriendDisplayItem> dummy = new FriendViewHolder(new View(root.getContext()));
                return (T) new FriendViewHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10013 through 10023 are the eleven chat holders. Every one has a key in the
            // name class and a ChatItemViewModel dummy, so together they form the largest group
            // reachable through createViewHolder(root, String). This one is reached from
            // "chat_goods_send".
            case id.ChatGoodsSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatGoodsSendItemHolder(new View(root.getContext()));
                return (T) new ChatGoodsSendItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10014, reached from "chat_bonus_send".
            case id.ChatBonusSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatBonusSendItemHolder(new View(root.getContext()));
                return (T) new ChatBonusSendItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10015, reached from "chat_text_receive".
            case id.ChatTextReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatTextReceiveItemHolder(new View(root.getContext()));
                return (T) new ChatTextReceiveItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10016, reached from "chat_pic_receiver". This key ends in "receiver", unlike
            // the other receive keys. A lookup of "chat_pic_receive" matches nothing and yields
            // null.
            case id.ChatPicReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatPicReceiveItemHolder(new View(root.getContext()));
                return (T) new ChatPicReceiveItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10017, reached from "chat_audio_receive".
            case id.ChatAudioReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatAudioReceiveItemHolder(new View(root.getContext()));
                return (T) new ChatAudioReceiveItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10018, reached from "chat_pic_send".
            case id.ChatPicSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatPicSendItemHolder(new View(root.getContext()));
                return (T) new ChatPicSendItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10019, reached from "chat_audio_send".
            case id.ChatAudioSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatAudioSendItemHolder(new View(root.getContext()));
                return (T) new ChatAudioSendItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10020. For example, createViewHolder(root, "chat_plain") goes through
            // getIdByName to 10020 and then to this branch, which returns a ChatPlainItemHolder.
            case id.ChatPlainItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatPlainItemHolder(new View(root.getContext()));
                return (T) new ChatPlainItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10021, reached from "chat_bonus_receive".
            case id.ChatBonusReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatBonusReceiveItemHolder(new View(root.getContext()));
                return (T) new ChatBonusReceiveItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10022, reached from "chat_text_send".
            case id.ChatTextSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatTextSendItemHolder(new View(root.getContext()));
                return (T) new ChatTextSendItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10023, reached from "chat_goods_receive". This is the last code with an
            // explicit key until 10102.
            case id.ChatGoodsReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder: {
                MultiStyleHolder<ChatItemViewModel> dummy = new ChatGoodsReceiveItemHolder(new View(root.getContext()));
                return (T) new ChatGoodsReceiveItemHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10024. The two holders from im.page.group.holder, 10024 and 10025, go back to
            // SpecialBlock.DisplayItem dummies.
            case id.WaitingHolder_com_bratatia_beautyshop_im_page_group_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new WaitingHolder(new View(root.getContext()));
                return (T) new WaitingHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10025.
            case id.JoinedHolder_com_bratatia_beautyshop_im_page_group_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new JoinedHolder(new View(root.getContext()));
                return (T) new JoinedHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10026. The dummy is typed with SessionModel.
            case id.SessionHolder_com_bratatia_beautyshop_im_page_session: {
                MultiStyleHolder<SessionModel> dummy = new SessionHolder(new View(root.getContext()));
                return (T) new SessionHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10027 to 10029 are holders nested in PayUI and are named through the outer
            // class. Their dummy type arguments differ: Object here, OrderModel.OrderInfo for
            // Invoice, and Object again for Address.
            case id.PayGoods_PayUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new PayUI.PayGoods(new View(root.getContext()));
                return (T) new PayUI.PayGoods(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10028. This is the only holder here typed with OrderModel.OrderInfo.
            case id.Invoice_PayUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<OrderModel.OrderInfo> dummy = new PayUI.Invoice(new View(root.getContext()));
                return (T) new PayUI.Invoice(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10029. PayUI.Address is a nested holder class, distinct from AddressHolder at
            // 10090.
            case id.Address_PayUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new PayUI.Address(new View(root.getContext()));
                return (T) new PayUI.Address(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10030. The dummy is typed with Evaluate. EvaluationHolder and
            // EvaluationSmallHolder at 10036 and 10035 are separate classes typed with Comment.
            case id.EvaluateHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Evaluate> dummy = new EvaluateHolder(new View(root.getContext()));
                return (T) new EvaluateHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10031 to 10034 are holders nested in OrderUI. The first three use
            // OrderProxy.ItemData as the type argument, and RefundViewHolder at 10034 uses
            // SpecialBlock.DisplayItem.
            case id.OrderTitleHolder_OrderUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<OrderProxy.ItemData> dummy = new OrderUI.OrderTitleHolder(new View(root.getContext()));
                return (T) new OrderUI.OrderTitleHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            case id.OrderGoodHolder_OrderUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<OrderProxy.ItemData> dummy = new OrderUI.OrderGoodHolder(new View(root.getContext()));
                return (T) new OrderUI.OrderGoodHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10033.
            case id.OrderActionsHolder_OrderUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<OrderProxy.ItemData> dummy = new OrderUI.OrderActionsHolder(new View(root.getContext()));
                return (T) new OrderUI.OrderActionsHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10034. Despite the shared word in the names, it is a different class from the
            // RefundHolder nested classes at 10037 to 10041.
            case id.RefundViewHolder_OrderUI_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new OrderUI.RefundViewHolder(new View(root.getContext()));
                return (T) new OrderUI.RefundViewHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10035. Both 10035 and 10036 take Comment as the dummy's type argument.
            case id.EvaluationSmallHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Comment> dummy = new EvaluationSmallHolder(new View(root.getContext()));
                return (T) new EvaluationSmallHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10036.
            case id.EvaluationHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Comment> dummy = new EvaluationHolder(new View(root.getContext()));
                return (T) new EvaluationHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10037 to 10041 are holders nested in RefundHolder, all typed with Object.
            case id.StateMoney_RefundHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new RefundHolder.StateMoney(new View(root.getContext()));
                return (T) new RefundHolder.StateMoney(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10038.
            case id.StateShip_RefundHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new RefundHolder.StateShip(new View(root.getContext()));
                return (T) new RefundHolder.StateShip(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10039. RefundHolder.TextView is a nested holder class, not
            // android.widget.TextView. Only android.view.View is imported here, and it stays
            // qualified by its outer class.
            case id.TextView_RefundHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new RefundHolder.TextView(new View(root.getContext()));
                return (T) new RefundHolder.TextView(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10040.
            case id.Ship_RefundHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new RefundHolder.Ship(new View(root.getContext()));
                return (T) new RefundHolder.Ship(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10041, the last of the RefundHolder group.
            case id.Payment_RefundHolder_com_bratatia_beautyshop_page_order: {
                MultiStyleHolder<Object> dummy = new RefundHolder.Payment(new View(root.getContext()));
                return (T) new RefundHolder.Payment(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10042, from page.bonus, with a SpecialBlock.DisplayItem dummy.
            case id.PdLogsHolder_com_bratatia_beautyshop_page_bonus: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new PdLogsHolder(new View(root.getContext()));
                return (T) new PdLogsHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10043. This FriendHolder comes from page.friend and is a different class from
            // FriendViewHolder at 10012.
            case id.FriendHolder_com_bratatia_beautyshop_page_friend: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new FriendHolder(new View(root.getContext()));
                return (T) new FriendHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10044. The dummy's type argument is MultiString, from the anchor widget
            // package.
            case id.AnchorHolder_com_bratatia_beautyshop_page_widget_anchor: {
                MultiStyleHolder<MultiString> dummy = new AnchorHolder(new View(root.getContext()));
                return (T) new AnchorHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10045. The dummy is typed with Object.
            case id.GoodsPriceHolder_com_bratatia_beautyshop_page_pay_tips: {
                MultiStyleHolder<Object> dummy = new GoodsPriceHolder(new View(root.getContext()));
                return (T) new GoodsPriceHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10046 through 10085 are holders from page.holder.blocks, including the classes
            // nested in CategoryHolder and CartUI. Every one of them uses a
            // SpecialBlock.DisplayItem dummy.
            case id.ArticleCachedHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new ArticleCachedHolder(new View(root.getContext()));
                return (T) new ArticleCachedHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10047.
            case id.TopicHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new TopicHolder(new View(root.getContext()));
                return (T) new TopicHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10048.
            case id.FlowLayoutHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new FlowLayoutHolder(new View(root.getContext()));
                return (T) new FlowLayoutHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10049.
            case id.DynamicHeightImageHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new DynamicHeightImageHolder(new View(root.getContext()));
                return (T) new DynamicHeightImageHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10050.
            case id.GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GoodsHolderEX(new View(root.getContext()));
                return (T) new GoodsHolderEX(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10051.
            case id.ImageTextHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new ImageTextHolder(new View(root.getContext()));
                return (T) new ImageTextHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10052.
            case id.TopHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new TopHolder(new View(root.getContext()));
                return (T) new TopHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10053.
            case id.FCodeHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new FCodeHolder(new View(root.getContext()));
                return (T) new FCodeHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10054. LimitTimeHolder is a different class from CartUI.LimitTimeTip at 10073.
            case id.LimitTimeHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new LimitTimeHolder(new View(root.getContext()));
                return (T) new LimitTimeHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10055. BonusHolder is separate from the Bonus* holders at 10000 to 10010.
            case id.BonusHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BonusHolder(new View(root.getContext()));
                return (T) new BonusHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10056.
            case id.LimitTitleHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new LimitTitleHolder(new View(root.getContext()));
                return (T) new LimitTitleHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10057, a holder nested in CategoryHolder. Its sibling SubImageHolder follows at
            // 10058.
            case id.HostImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CategoryHolder.HostImageHolder(new View(root.getContext()));
                return (T) new CategoryHolder.HostImageHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10058.
            case id.SubImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CategoryHolder.SubImageHolder(new View(root.getContext()));
                return (T) new CategoryHolder.SubImageHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10059.
            case id.WebHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new WebHolder(new View(root.getContext()));
                return (T) new WebHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10060.
            case id.PureTextHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new PureTextHolder(new View(root.getContext()));
                return (T) new PureTextHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10061. This is the blocks VideoHolder, imported by its simple name. The
            // article-upload VideoHolder at 10095 shares that simple name, which is why that
            // branch spells its class in full.
            case id.VideoHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new VideoHolder(new View(root.getContext()));
                return (T) new VideoHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10062, the imported blocks ImageHolder. The article-upload ImageHolder at 10096
            // is written fully qualified for the same reason.
            case id.ImageHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new ImageHolder(new View(root.getContext()));
                return (T) new ImageHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10063.
            case id.ArticleHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new ArticleHolder(new View(root.getContext()));
                return (T) new ArticleHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10064. ThreeComposeLeftHolder comes much later, at 10081, because codes follow
            // registration order, not any pairing by name.
            case id.ThreeComposeRightHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new ThreeComposeRightHolder(new View(root.getContext()));
                return (T) new ThreeComposeRightHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10065 to 10074 are holders nested in CartUI, named through the outer class.
            case id.GoodsNormalHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.GoodsNormalHolder(new View(root.getContext()));
                return (T) new CartUI.GoodsNormalHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10066. The four Bundling holders take 10066 to 10069.
            case id.BundlingTitle_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.BundlingTitle(new View(root.getContext()));
                return (T) new CartUI.BundlingTitle(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10067.
            case id.BundlingGoodsSel_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.BundlingGoodsSel(new View(root.getContext()));
                return (T) new CartUI.BundlingGoodsSel(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10068.
            case id.BundlingGoodsNoSel_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.BundlingGoodsNoSel(new View(root.getContext()));
                return (T) new CartUI.BundlingGoodsNoSel(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10069.
            case id.BundlingAction_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.BundlingAction(new View(root.getContext()));
                return (T) new CartUI.BundlingAction(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10070.
            case id.FreeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.FreeTip(new View(root.getContext()));
                return (T) new CartUI.FreeTip(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10071. CartUI.CartGift is a different class from GoodsHolder.CartGiftlHolder at
            // 10088.
            case id.CartGift_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.CartGift(new View(root.getContext()));
                return (T) new CartUI.CartGift(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10072.
            case id.GroupBuyTip_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.GroupBuyTip(new View(root.getContext()));
                return (T) new CartUI.GroupBuyTip(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10073.
            case id.LimitTimeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.LimitTimeTip(new View(root.getContext()));
                return (T) new CartUI.LimitTimeTip(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10074, the last CartUI holder.
            case id.CartEmptyHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new CartUI.CartEmptyHolder(new View(root.getContext()));
                return (T) new CartUI.CartEmptyHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10075.
            case id.BargainCreateHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BargainCreateHolder(new View(root.getContext()));
                return (T) new BargainCreateHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10076.
            case id.BannerHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BannerHolder(new View(root.getContext()));
                return (T) new BannerHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10077.
            case id.PayErrorHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new PayErrorHolder(new View(root.getContext()));
                return (T) new PayErrorHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10078.
            case id.PaySuccessHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new PaySuccessHolder(new View(root.getContext()));
                return (T) new PaySuccessHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10079.
            case id.FavorityHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new FavorityHolder(new View(root.getContext()));
                return (T) new FavorityHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10080. This GalleryHolder is separate from the GalleryColsHolders family at
            // 10104 to 10113.
            case id.GalleryHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryHolder(new View(root.getContext()));
                return (T) new GalleryHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10081.
            case id.ThreeComposeLeftHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new ThreeComposeLeftHolder(new View(root.getContext()));
                return (T) new ThreeComposeLeftHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10082.
            case id.DividerVerticalHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new DividerVerticalHolder(new View(root.getContext()));
                return (T) new DividerVerticalHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10083.
            case id.Mp3Holder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new Mp3Holder(new View(root.getContext()));
                return (T) new Mp3Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10084.
            case id.BargainMineHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new BargainMineHolder(new View(root.getContext()));
                return (T) new BargainMineHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10085, the last holder from page.holder.blocks.
            case id.GoodsImgHolder_com_bratatia_beautyshop_page_holder_blocks: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GoodsImgHolder(new View(root.getContext()));
                return (T) new GoodsImgHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10086 to 10088 are holders nested in page.holder.GoodsHolder, each with an
            // Object dummy.
            case id.GiftHolder_GoodsHolder_com_bratatia_beautyshop_page_holder: {
                MultiStyleHolder<Object> dummy = new GoodsHolder.GiftHolder(new View(root.getContext()));
                return (T) new GoodsHolder.GiftHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10087.
            case id.GiftSmallHolder_GoodsHolder_com_bratatia_beautyshop_page_holder: {
                MultiStyleHolder<Object> dummy = new GoodsHolder.GiftSmallHolder(new View(root.getContext()));
                return (T) new GoodsHolder.GiftSmallHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10088.
            case id.CartGiftlHolder_GoodsHolder_com_bratatia_beautyshop_page_holder: {
                MultiStyleHolder<Object> dummy = new GoodsHolder.CartGiftlHolder(new View(root.getContext()));
                return (T) new GoodsHolder.CartGiftlHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10089, the SuggestHolder from page.holder, with a StringWrapper dummy.
            // SearchGoodsListActivity.SuggestHolder at 10092 is a separate class with the same
            // simple name.
            case id.SuggestHolder_com_bratatia_beautyshop_page_holder: {
                MultiStyleHolder<StringWrapper> dummy = new SuggestHolder(new View(root.getContext()));
                return (T) new SuggestHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10090. The dummy's type argument is AddressModel.
            case id.AddressHolder_com_bratatia_beautyshop_page_address: {
                MultiStyleHolder<AddressModel> dummy = new AddressHolder(new View(root.getContext()));
                return (T) new AddressHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10091. Like both SuggestHolder classes, it is typed with StringWrapper.
            case id.ClassifyHolder_com_bratatia_beautyshop_page_article_preview: {
                MultiStyleHolder<StringWrapper> dummy = new ClassifyHolder(new View(root.getContext()));
                return (T) new ClassifyHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10092. It is named through SearchGoodsListActivity so that it does not resolve
            // to the imported page.holder SuggestHolder at 10089.
            case id.SuggestHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui: {
                MultiStyleHolder<StringWrapper> dummy = new SearchGoodsListActivity.SuggestHolder(new View(root.getContext()));
                return (T) new SearchGoodsListActivity.SuggestHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10093. It is nested in SearchGoodsListActivity and typed with
            // SpecialBlock.DisplayItem.
            case id.ArticleGoodsHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new SearchGoodsListActivity.ArticleGoodsHolder(new View(root.getContext()));
                return (T) new SearchGoodsListActivity.ArticleGoodsHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10094 to 10101 are the holders from page.article.upload.holder. Each is typed
            // with its own Display item class from page.article.upload.meta.
            case id.VoteHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                MultiStyleHolder<DisplayVoteItem> dummy = new VoteHolder(new View(root.getContext()));
                return (T) new VoteHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10095.
            case id.VideoHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                // Fully qualified because the simple name VideoHolder is imported from
                // page.holder.blocks. Writing the simple name here would build the 10061 blocks
                // holder instead.
                MultiStyleHolder<DisplayVideoItem> dummy = new com.bratatia.beautyshop.page.article.upload.holder.VideoHolder(new View(root.getContext()));
                return (T) new com.bratatia.beautyshop.page.article.upload.holder.VideoHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10096.
            case id.ImageHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                // Fully qualified because the simple name ImageHolder already refers to the
                // imported blocks holder at 10062.
                MultiStyleHolder<DisplayImageItem> dummy = new com.bratatia.beautyshop.page.article.upload.holder.ImageHolder(new View(root.getContext()));
                return (T) new com.bratatia.beautyshop.page.article.upload.holder.ImageHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10097.
            case id.GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                // Fully qualified because page.holder.GoodsHolder, whose nested classes serve
                // codes 10086 to 10088, is imported under the same simple name.
                MultiStyleHolder<DisplayGoodsItem> dummy = new com.bratatia.beautyshop.page.article.upload.holder.GoodsHolder(new View(root.getContext()));
                return (T) new com.bratatia.beautyshop.page.article.upload.holder.GoodsHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10098.
            case id.ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                MultiStyleHolder<DisplayChoiceItem> dummy = new ChoiceHolder(new View(root.getContext()));
                return (T) new ChoiceHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10099.
            case id.TextHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                MultiStyleHolder<DisplayTextItem> dummy = new TextHolder(new View(root.getContext()));
                return (T) new TextHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10100.
            case id.CoverHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                MultiStyleHolder<DisplayCoverItem> dummy = new CoverHolder(new View(root.getContext()));
                return (T) new CoverHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10101, the article-upload AddHolder with a DisplayAddItem dummy.
            // ImageUploadView.AddHolder at 10103 is a different nested class, which is why that
            // one is named through its outer class.
            case id.AddHolder_com_bratatia_beautyshop_page_article_upload_holder: {
                MultiStyleHolder<DisplayAddItem> dummy = new AddHolder(new View(root.getContext()));
                return (T) new AddHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10102, reached from the key "uploadImage_pic". The dummy is typed with
            // ImageUploadView.ImageModel.
            case id.UploaderImageHolder_ImageUploadView_com_bratatia_beautyshop_upload_widget: {
                MultiStyleHolder<ImageUploadView.ImageModel> dummy = new ImageUploadView.UploaderImageHolder(new View(root.getContext()));
                return (T) new ImageUploadView.UploaderImageHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10103, reached from "uploadImage_add". The dummy is typed with Object.
            case id.AddHolder_ImageUploadView_com_bratatia_beautyshop_upload_widget: {
                MultiStyleHolder<Object> dummy = new ImageUploadView.AddHolder(new View(root.getContext()));
                return (T) new ImageUploadView.AddHolder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Codes 10104 to 10113 map GalleryColsOf1Holder through GalleryColsOf10Holder in
            // order. They are nested in GalleryColsHolders from this same package, so no import
            // appears for them. Each code is 10103 plus the number in the class name; for example,
            // GalleryColsOf4Holder is 10107.
            case id.GalleryColsOf1Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf1Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf1Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10105.
            case id.GalleryColsOf2Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf2Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf2Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10106.
            case id.GalleryColsOf3Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf3Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf3Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10107.
            case id.GalleryColsOf4Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf4Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf4Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10108.
            case id.GalleryColsOf5Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf5Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf5Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10109.
            case id.GalleryColsOf6Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf6Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf6Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10110.
            case id.GalleryColsOf7Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf7Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf7Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10111.
            case id.GalleryColsOf8Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf8Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf8Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10112.
            case id.GalleryColsOf9Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf9Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf9Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
            // Code 10113, the highest code in the table.
            case id.GalleryColsOf10Holder_GalleryColsHolders_com_prilevel_holder: {
                MultiStyleHolder<SpecialBlock.DisplayItem> dummy = new GalleryColsHolders.GalleryColsOf10Holder(new View(root.getContext()));
                return (T) new GalleryColsHolders.GalleryColsOf10Holder(LayoutInflater.from(root.getContext()).inflate(dummy.getLayoutId(),
                        root, false));
            }
        }
        // Any int with no case ends here, for example 0 or 10114. The caller gets null rather than
        // an exception and has to check for it before using the holder.
        return null;
    }

    /**
     * Resolves a string key and then builds the holder. A null, blank or unknown key becomes
     * -100000 and comes back as null. For example, "chat_text_send" becomes 10022 and yields a
     * ChatTextSendItemHolder. root is only used when the key resolves to a real code.
     */
    public static final <T extends MultiStyleHolder> T createViewHolder(final ViewGroup root, final String name) {
        // This local int named id obscures the nested class id for the rest of the method. Java
        // resolves the ambiguous name to the variable, so a later reference such as id.X here
        // would not compile.
        final int id = getIdByName(name);
        return createViewHolder(root, id);
    }

    // Holders without an explicit name are all registered as "default", so only the first of them can match.
    public static final int getIdByName(final String key) {
        // Null or whitespace-only keys return the sentinel. trim is used only for this test, so
        // the checks below compare the untrimmed key. A key such as " chat_plain" with a leading
        // space matches nothing and also ends at -100000.
        if (key == null || key.trim().equals(""))
            return -100000;
        // Checks run top to bottom with case-sensitive String.equals, and the first equal key
        // returns. A key that equals none of them falls through to the final sentinel.
        if (key.equals("default"))
            return id.BonusGroupTitleAllHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.StepRankMineHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.DividerSpaceHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusGroupContentHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusGroupRuleHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusActionsHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusTotalHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusRankTitleHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusGroupSearchHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusActionTitleHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusRankContentHolder_com_bratatia_beautyshop_page_holder_blocks;
        // First explicit key: "section_title" gives 10011.
        if (key.equals(name.section_title))
            return id.SectionTitleViewHolder_com_bratatia_beautyshop_im_page_friend_holder;
        // "im_friend" gives 10012.
        if (key.equals(name.im_friend))
            return id.FriendViewHolder_com_bratatia_beautyshop_im_page_friend_holder;
        // The eleven chat keys follow in code order, from "chat_goods_send" at 10013 to
        // "chat_goods_receive" at 10023.
        if (key.equals(name.chat_goods_send))
            return id.ChatGoodsSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_bonus_send))
            return id.ChatBonusSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_text_receive))
            return id.ChatTextReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        // The key is "chat_pic_receiver", while the send side uses "chat_pic_send". Callers must
        // pass these exact strings.
        if (key.equals(name.chat_pic_receiver))
            return id.ChatPicReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_audio_receive))
            return id.ChatAudioReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_pic_send))
            return id.ChatPicSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_audio_send))
            return id.ChatAudioSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        // "chat_plain" gives 10020.
        if (key.equals(name.chat_plain))
            return id.ChatPlainItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_bonus_receive))
            return id.ChatBonusReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals(name.chat_text_send))
            return id.ChatTextSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        // Last of the chat keys. After this, only the two uploadImage keys resolve to anything
        // other than 10000 or the sentinel.
        if (key.equals(name.chat_goods_receive))
            return id.ChatGoodsReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder;
        if (key.equals("default"))
            return id.WaitingHolder_com_bratatia_beautyshop_im_page_group_holder;
        if (key.equals("default"))
            return id.JoinedHolder_com_bratatia_beautyshop_im_page_group_holder;
        if (key.equals("default"))
            return id.SessionHolder_com_bratatia_beautyshop_im_page_session;
        if (key.equals("default"))
            return id.PayGoods_PayUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.Invoice_PayUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.Address_PayUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.EvaluateHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.OrderTitleHolder_OrderUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.OrderGoodHolder_OrderUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.OrderActionsHolder_OrderUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.RefundViewHolder_OrderUI_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.EvaluationSmallHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.EvaluationHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.StateMoney_RefundHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.StateShip_RefundHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.TextView_RefundHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.Ship_RefundHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.Payment_RefundHolder_com_bratatia_beautyshop_page_order;
        if (key.equals("default"))
            return id.PdLogsHolder_com_bratatia_beautyshop_page_bonus;
        if (key.equals("default"))
            return id.FriendHolder_com_bratatia_beautyshop_page_friend;
        if (key.equals("default"))
            return id.AnchorHolder_com_bratatia_beautyshop_page_widget_anchor;
        if (key.equals("default"))
            return id.GoodsPriceHolder_com_bratatia_beautyshop_page_pay_tips;
        if (key.equals("default"))
            return id.ArticleCachedHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.TopicHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.FlowLayoutHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.DynamicHeightImageHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.ImageTextHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.TopHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.FCodeHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.LimitTimeHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BonusHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.LimitTitleHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.HostImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.SubImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.WebHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.PureTextHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.VideoHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.ImageHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.ArticleHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.ThreeComposeRightHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.GoodsNormalHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BundlingTitle_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BundlingGoodsSel_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BundlingGoodsNoSel_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BundlingAction_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.FreeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.CartGift_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.GroupBuyTip_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.LimitTimeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.CartEmptyHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BargainCreateHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BannerHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.PayErrorHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.PaySuccessHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.FavorityHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.GalleryHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.ThreeComposeLeftHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.DividerVerticalHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.Mp3Holder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.BargainMineHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.GoodsImgHolder_com_bratatia_beautyshop_page_holder_blocks;
        if (key.equals("default"))
            return id.GiftHolder_GoodsHolder_com_bratatia_beautyshop_page_holder;
        if (key.equals("default"))
            return id.GiftSmallHolder_GoodsHolder_com_bratatia_beautyshop_page_holder;
        if (key.equals("default"))
            return id.CartGiftlHolder_GoodsHolder_com_bratatia_beautyshop_page_holder;
        if (key.equals("default"))
            return id.SuggestHolder_com_bratatia_beautyshop_page_holder;
        if (key.equals("default"))
            return id.AddressHolder_com_bratatia_beautyshop_page_address;
        if (key.equals("default"))
            return id.ClassifyHolder_com_bratatia_beautyshop_page_article_preview;
        if (key.equals("default"))
            return id.SuggestHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui;
        if (key.equals("default"))
            return id.ArticleGoodsHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui;
        if (key.equals("default"))
            return id.VoteHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.VideoHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.ImageHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.TextHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.CoverHolder_com_bratatia_beautyshop_page_article_upload_holder;
        if (key.equals("default"))
            return id.AddHolder_com_bratatia_beautyshop_page_article_upload_holder;
        // "uploadImage_pic" gives 10102. Together with the next check, these are the only keys
        // outside the chat and friend groups that reach a code above 10000.
        if (key.equals(name.uploadImage_pic))
            return id.UploaderImageHolder_ImageUploadView_com_bratatia_beautyshop_upload_widget;
        // "uploadImage_add" gives 10103, the ImageUploadView.AddHolder.
        if (key.equals(name.uploadImage_add))
            return id.AddHolder_ImageUploadView_com_bratatia_beautyshop_upload_widget;
        if (key.equals("default"))
            return id.GalleryColsOf1Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf2Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf3Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf4Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf5Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf6Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf7Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf8Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf9Holder_GalleryColsHolders_com_prilevel_holder;
        if (key.equals("default"))
            return id.GalleryColsOf10Holder_GalleryColsHolders_com_prilevel_holder;
        // Any other non-blank key ends here, including case variants such as "Chat_Plain".
        return -100000;
    }


    /**
     * Int type codes, one per holder class. Each constant name joins the simple class name, any
     * enclosing class and the package with underscores, which keeps same-named holders apart, such
     * as the two VideoHolder classes. The values are unique and fill 10000 to 10113.
     */
    public static final class id {
        public static final int AddHolder_ImageUploadView_com_bratatia_beautyshop_upload_widget = 10103;
        public static final int AddHolder_com_bratatia_beautyshop_page_article_upload_holder = 10101;
        public static final int AddressHolder_com_bratatia_beautyshop_page_address = 10090;
        public static final int Address_PayUI_com_bratatia_beautyshop_page_order = 10029;
        public static final int AnchorHolder_com_bratatia_beautyshop_page_widget_anchor = 10044;
        public static final int ArticleCachedHolder_com_bratatia_beautyshop_page_holder_blocks = 10046;
        public static final int ArticleGoodsHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui = 10093;
        public static final int ArticleHolder_com_bratatia_beautyshop_page_holder_blocks = 10063;
        public static final int BannerHolder_com_bratatia_beautyshop_page_holder_blocks = 10076;
        public static final int BargainCreateHolder_com_bratatia_beautyshop_page_holder_blocks = 10075;
        public static final int BargainMineHolder_com_bratatia_beautyshop_page_holder_blocks = 10084;
        public static final int BonusActionTitleHolder_com_bratatia_beautyshop_page_holder_blocks = 10009;
        public static final int BonusActionsHolder_com_bratatia_beautyshop_page_holder_blocks = 10005;
        public static final int BonusGroupContentHolder_com_bratatia_beautyshop_page_holder_blocks = 10003;
        public static final int BonusGroupRuleHolder_com_bratatia_beautyshop_page_holder_blocks = 10004;
        public static final int BonusGroupSearchHolder_com_bratatia_beautyshop_page_holder_blocks = 10008;
        /**
         * 10000 is the lowest code and the one "default" resolves to.
         */
        public static final int BonusGroupTitleAllHolder_com_bratatia_beautyshop_page_holder_blocks = 10000;
        public static final int BonusHolder_com_bratatia_beautyshop_page_holder_blocks = 10055;
        public static final int BonusRankContentHolder_com_bratatia_beautyshop_page_holder_blocks = 10010;
        public static final int BonusRankTitleHolder_com_bratatia_beautyshop_page_holder_blocks = 10007;
        public static final int BonusTotalHolder_com_bratatia_beautyshop_page_holder_blocks = 10006;
        public static final int BundlingAction_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10069;
        public static final int BundlingGoodsNoSel_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10068;
        public static final int BundlingGoodsSel_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10067;
        public static final int BundlingTitle_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10066;
        public static final int CartEmptyHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10074;
        public static final int CartGift_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10071;
        public static final int CartGiftlHolder_GoodsHolder_com_bratatia_beautyshop_page_holder = 10088;
        public static final int ChatAudioReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10017;
        public static final int ChatAudioSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10019;
        public static final int ChatBonusReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10021;
        public static final int ChatBonusSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10014;
        public static final int ChatGoodsReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10023;
        public static final int ChatGoodsSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10013;
        public static final int ChatPicReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10016;
        public static final int ChatPicSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10018;
        public static final int ChatPlainItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10020;
        public static final int ChatTextReceiveItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10015;
        public static final int ChatTextSendItemHolder_com_bratatia_beautyshop_im_page_chat_holder = 10022;
        public static final int ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder = 10098;
        public static final int ClassifyHolder_com_bratatia_beautyshop_page_article_preview = 10091;
        public static final int CoverHolder_com_bratatia_beautyshop_page_article_upload_holder = 10100;
        public static final int DividerSpaceHolder_com_bratatia_beautyshop_page_holder_blocks = 10002;
        public static final int DividerVerticalHolder_com_bratatia_beautyshop_page_holder_blocks = 10082;
        public static final int DynamicHeightImageHolder_com_bratatia_beautyshop_page_holder_blocks = 10049;
        public static final int EvaluateHolder_com_bratatia_beautyshop_page_order = 10030;
        public static final int EvaluationHolder_com_bratatia_beautyshop_page_order = 10036;
        public static final int EvaluationSmallHolder_com_bratatia_beautyshop_page_order = 10035;
        public static final int FCodeHolder_com_bratatia_beautyshop_page_holder_blocks = 10053;
        public static final int FavorityHolder_com_bratatia_beautyshop_page_holder_blocks = 10079;
        public static final int FlowLayoutHolder_com_bratatia_beautyshop_page_holder_blocks = 10048;
        public static final int FreeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10070;
        public static final int FriendHolder_com_bratatia_beautyshop_page_friend = 10043;
        public static final int FriendViewHolder_com_bratatia_beautyshop_im_page_friend_holder = 10012;
        /**
         * Sorting by name puts Of10 before Of1. Its value, 10113, is still the last gallery code
         * and the last code overall.
         */
        public static final int GalleryColsOf10Holder_GalleryColsHolders_com_prilevel_holder = 10113;
        public static final int GalleryColsOf1Holder_GalleryColsHolders_com_prilevel_holder = 10104;
        public static final int GalleryColsOf2Holder_GalleryColsHolders_com_prilevel_holder = 10105;
        public static final int GalleryColsOf3Holder_GalleryColsHolders_com_prilevel_holder = 10106;
        public static final int GalleryColsOf4Holder_GalleryColsHolders_com_prilevel_holder = 10107;
        public static final int GalleryColsOf5Holder_GalleryColsHolders_com_prilevel_holder = 10108;
        public static final int GalleryColsOf6Holder_GalleryColsHolders_com_prilevel_holder = 10109;
        public static final int GalleryColsOf7Holder_GalleryColsHolders_com_prilevel_holder = 10110;
        public static final int GalleryColsOf8Holder_GalleryColsHolders_com_prilevel_holder = 10111;
        public static final int GalleryColsOf9Holder_GalleryColsHolders_com_prilevel_holder = 10112;
        public static final int GalleryHolder_com_bratatia_beautyshop_page_holder_blocks = 10080;
        public static final int GiftHolder_GoodsHolder_com_bratatia_beautyshop_page_holder = 10086;
        public static final int GiftSmallHolder_GoodsHolder_com_bratatia_beautyshop_page_holder = 10087;
        public static final int GoodsHolderEX_com_bratatia_beautyshop_page_holder_blocks = 10050;
        public static final int GoodsHolder_com_bratatia_beautyshop_page_article_upload_holder = 10097;
        public static final int GoodsImgHolder_com_bratatia_beautyshop_page_holder_blocks = 10085;
        public static final int GoodsNormalHolder_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10065;
        public static final int GoodsPriceHolder_com_bratatia_beautyshop_page_pay_tips = 10045;
        public static final int GroupBuyTip_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10072;
        public static final int HostImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks = 10057;
        public static final int ImageHolder_com_bratatia_beautyshop_page_article_upload_holder = 10096;
        public static final int ImageHolder_com_bratatia_beautyshop_page_holder_blocks = 10062;
        public static final int ImageTextHolder_com_bratatia_beautyshop_page_holder_blocks = 10051;
        public static final int Invoice_PayUI_com_bratatia_beautyshop_page_order = 10028;
        public static final int JoinedHolder_com_bratatia_beautyshop_im_page_group_holder = 10025;
        public static final int LimitTimeHolder_com_bratatia_beautyshop_page_holder_blocks = 10054;
        public static final int LimitTimeTip_CartUI_com_bratatia_beautyshop_page_holder_blocks = 10073;
        public static final int LimitTitleHolder_com_bratatia_beautyshop_page_holder_blocks = 10056;
        public static final int Mp3Holder_com_bratatia_beautyshop_page_holder_blocks = 10083;
        public static final int OrderActionsHolder_OrderUI_com_bratatia_beautyshop_page_order = 10033;
        public static final int OrderGoodHolder_OrderUI_com_bratatia_beautyshop_page_order = 10032;
        public static final int OrderTitleHolder_OrderUI_com_bratatia_beautyshop_page_order = 10031;
        public static final int PayErrorHolder_com_bratatia_beautyshop_page_holder_blocks = 10077;
        public static final int PayGoods_PayUI_com_bratatia_beautyshop_page_order = 10027;
        public static final int PaySuccessHolder_com_bratatia_beautyshop_page_holder_blocks = 10078;
        public static final int Payment_RefundHolder_com_bratatia_beautyshop_page_order = 10041;
        public static final int PdLogsHolder_com_bratatia_beautyshop_page_bonus = 10042;
        public static final int PureTextHolder_com_bratatia_beautyshop_page_holder_blocks = 10060;
        public static final int RefundViewHolder_OrderUI_com_bratatia_beautyshop_page_order = 10034;
        public static final int SectionTitleViewHolder_com_bratatia_beautyshop_im_page_friend_holder = 10011;
        public static final int SessionHolder_com_bratatia_beautyshop_im_page_session = 10026;
        public static final int Ship_RefundHolder_com_bratatia_beautyshop_page_order = 10040;
        public static final int StateMoney_RefundHolder_com_bratatia_beautyshop_page_order = 10037;
        public static final int StateShip_RefundHolder_com_bratatia_beautyshop_page_order = 10038;
        public static final int StepRankMineHolder_com_bratatia_beautyshop_page_holder_blocks = 10001;
        public static final int SubImageHolder_CategoryHolder_com_bratatia_beautyshop_page_holder_blocks = 10058;
        public static final int SuggestHolder_SearchGoodsListActivity_com_bratatia_beautyshop_page_article_upload_ui = 10092;
        public static final int SuggestHolder_com_bratatia_beautyshop_page_holder = 10089;
        public static final int TextHolder_com_bratatia_beautyshop_page_article_upload_holder = 10099;
        public static final int TextView_RefundHolder_com_bratatia_beautyshop_page_order = 10039;
        public static final int ThreeComposeLeftHolder_com_bratatia_beautyshop_page_holder_blocks = 10081;
        public static final int ThreeComposeRightHolder_com_bratatia_beautyshop_page_holder_blocks = 10064;
        public static final int TopHolder_com_bratatia_beautyshop_page_holder_blocks = 10052;
        public static final int TopicHolder_com_bratatia_beautyshop_page_holder_blocks = 10047;
        /**
         * 10102, the target of "uploadImage_pic".
         */
        public static final int UploaderImageHolder_ImageUploadView_com_bratatia_beautyshop_upload_widget = 10102;
        /**
         * There are two VideoHolder codes: 10095 for the article-upload class and 10061 for the
         * blocks class on the next line.
         */
        public static final int VideoHolder_com_bratatia_beautyshop_page_article_upload_holder = 10095;
        public static final int VideoHolder_com_bratatia_beautyshop_page_holder_blocks = 10061;
        public static final int VoteHolder_com_bratatia_beautyshop_page_article_upload_holder = 10094;
        public static final int WaitingHolder_com_bratatia_beautyshop_im_page_group_holder = 10024;
        public static final int WebHolder_com_bratatia_beautyshop_page_holder_blocks = 10059;
    }

    /**
     * String keys that getIdByName accepts. Each value equals its field name, and each appears in
     * exactly one check there. Lookup uses plain String.equals with no trimming or case folding,
     * so keys must match these strings exactly.
     */
    public static final class name {
        /**
         * Resolves to 10017.
         */
        public static final String chat_audio_receive = "chat_audio_receive";
        /**
         * Resolves to 10014.
         */
        public static final String chat_bonus_send = "chat_bonus_send";
        /**
         * Resolves to 10023.
         */
        public static final String chat_goods_receive = "chat_goods_receive";
        /**
         * Resolves to 10012, FriendViewHolder.
         */
        public static final String im_friend = "im_friend";
        /**
         * Ends in "receiver", unlike chat_audio_receive and chat_text_receive. Resolves to 10016.
         */
        public static final String chat_pic_receiver = "chat_pic_receiver";
        /**
         * Resolves to 10015.
         */
        public static final String chat_text_receive = "chat_text_receive";
        /**
         * Resolves to 10011, SectionTitleViewHolder.
         */
        public static final String section_title = "section_title";
        /**
         * Resolves to 10013.
         */
        public static final String chat_goods_send = "chat_goods_send";
        /**
         * Resolves to 10018.
         */
        public static final String chat_pic_send = "chat_pic_send";
        /**
         * Resolves to 10019.
         */
        public static final String chat_audio_send = "chat_audio_send";
        /**
         * Resolves to 10021.
         */
        public static final String chat_bonus_receive = "chat_bonus_receive";
        /**
         * Resolves to 10022.
         */
        public static final String chat_text_send = "chat_text_send";
        /**
         * Resolves to 10103, ImageUploadView.AddHolder.
         */
        public static final String uploadImage_add = "uploadImage_add";
        /**
         * Resolves to 10102, ImageUploadView.UploaderImageHolder.
         */
        public static final String uploadImage_pic = "uploadImage_pic";
        /**
         * Resolves to 10020, ChatPlainItemHolder.
         */
        public static final String chat_plain = "chat_plain";
    }

}
