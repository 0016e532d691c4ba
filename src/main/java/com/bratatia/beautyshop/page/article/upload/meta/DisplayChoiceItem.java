package com.bratatia.beautyshop.page.article.upload.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.prilevel.holder.H;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A question with options; answers are the indices of the correct options. Travels to and from
 * EditArticleChoiceActivity as a Parcelable, keeping its row id.
 */
public class DisplayChoiceItem extends BaseDisplayItem implements Parcelable {
    private String title;
    private List<String> options;
    private List<Integer> answers;

    public DisplayChoiceItem() {
    }

    private DisplayChoiceItem(Parcel in) {
        mId = in.readInt();
        title = in.readString();
        options = in.createStringArrayList();
        int count = in.readInt();
        if (count >= 0) {
            answers = new ArrayList<>();
            for (int i = 0; i < count; ++i) {
                answers.add(in.readInt());
            }
        }
    }

    @Override
    public int getViewTypeId() {
        return H.id.ChoiceHolder_com_bratatia_beautyshop_page_article_upload_holder;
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

    public List<Integer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Integer> answers) {
        this.answers = answers;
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
        if (answers == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(answers.size());
            for (Integer answer : answers) {
                dest.writeInt(answer);
            }
        }
    }

    public static final Creator<DisplayChoiceItem> CREATOR = new Creator<DisplayChoiceItem>() {
        @Override
        public DisplayChoiceItem createFromParcel(Parcel in) {
            return new DisplayChoiceItem(in);
        }

        @Override
        public DisplayChoiceItem[] newArray(int size) {
            return new DisplayChoiceItem[size];
        }
    };
}
