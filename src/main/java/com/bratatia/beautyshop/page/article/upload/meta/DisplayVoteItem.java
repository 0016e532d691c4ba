package com.bratatia.beautyshop.page.article.upload.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilevel.holder.H;
import java.util.List;
import java.util.Map;

/**
 * A vote: title, options, deadline (kept in seconds, 0 = none), type (index into
 * Macro.VOTE_TYPES) and single or multiple choice. Travels to and from EditArticleVoteActivity
 * as a Parcelable, keeping its row id.
 */
public class DisplayVoteItem extends BaseDisplayItem implements Parcelable {
    private String title;
    private List<String> options;
    private long deadline;
    private int vote_type;
    private boolean single = true;

    public DisplayVoteItem() {
    }

    private DisplayVoteItem(Parcel in) {
        mId = in.readInt();
        title = in.readString();
        options = in.createStringArrayList();
        deadline = in.readLong();
        vote_type = in.readInt();
        single = in.readByte() != 0;
    }

    @Override
    public int getViewTypeId() {
        return H.id.VoteHolder_com_bratatia_beautyshop_page_article_upload_holder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public long getDeadlineMs() {
        return deadline * 1000;
    }

    public void setDeadline(long ms) {
        deadline = ms / 1000;
    }

    public int getVoteType() {
        return vote_type;
    }

    public void setVoteType(int voteType) {
        vote_type = voteType;
    }

    public boolean getVoteSingle() {
        return single;
    }

    public void setVoteSingle(boolean single) {
        this.single = single;
    }

    @Override
    Map<String, Object> displayValues() {
        Map<String, Object> map = super.displayValues();
        map.put("title", text(title));
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(title);
        dest.writeStringList(options);
        dest.writeLong(deadline);
        dest.writeInt(vote_type);
        dest.writeByte((byte) (single ? 1 : 0));
    }

    public static final Creator<DisplayVoteItem> CREATOR = new Creator<DisplayVoteItem>() {
        @Override
        public DisplayVoteItem createFromParcel(Parcel in) {
            return new DisplayVoteItem(in);
        }

        @Override
        public DisplayVoteItem[] newArray(int size) {
            return new DisplayVoteItem[size];
        }
    };
}
