package com.bratatia.beautyshop.page.article.upload.meta;

import android.text.TextUtils;

import com.bratatia.base.help.AndroidKit;
import com.bratatia.beautyshop.helper.FilePathUtil;
import com.bratatia.beautyshop.helper.Macro;
import com.bratatia.beautyshop.page.article.preview.UgcSettingModel;
import com.bratatia.beautyshop.page.article.upload.ui.ArticlePostAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The article being written: its rows (cover first, the add entry last), its settings and the
 * article id the server gave it. Every change builds a new row list and hands it to the adapter,
 * whose diff callback turns changed rows into partial updates; a changed row is replaced by a
 * copy that keeps its id. The draft is kept across launches as JSON in the preferences:
 * <pre>
 * {"special_id":0, "setting":{UgcSettingModel}, "items":[{"type":"cover", ...fields}, ...]}
 * </pre>
 * The same JSON, with the uploaded media URLs filled in, is what serialize() sends.
 */
public class ArticleUploadRepository {
    private static final String CACHE_KEY = "article_upload_draft";
    private static final String[] TYPES = {"cover", "text", "image", "video", "goods", "vote", "choice"};
    private static final Class<?>[] CLASSES = {DisplayCoverItem.class, DisplayTextItem.class,
            DisplayImageItem.class, DisplayVideoItem.class, DisplayGoodsItem.class,
            DisplayVoteItem.class, DisplayChoiceItem.class};

    private final Gson mGson = new Gson();
    private ArticlePostAdapter mAdapter;
    private UgcSettingModel mSettingModel = new UgcSettingModel();
    /**
     * 0 until the first upload is answered; later uploads send it so the same article is updated.
     */
    private int mSpecialId;
    /**
     * The JSON last loaded or saved; the draft is dirty while it differs from the current one.
     */
    private String mCleanState;

    public ArticleUploadRepository(ArticlePostAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * A new article: the default cover and the add entry.
     */
    public void init() {
        List<BaseDisplayItem> list = new ArrayList<>();
        list.add(new DisplayCoverItem(FilePathUtil.defaultUgcCoverPath()));
        list.add(new DisplayAddItem());
        submit(list);
        mCleanState = toJson();
    }

    // ---------------------------------------------------------------- draft

    public String getCachedData() {
        return AndroidKit.getStringPreference(CACHE_KEY, "");
    }

    public void saveToLocal() {
        mCleanState = toJson();
        AndroidKit.setPreference(CACHE_KEY, mCleanState);
    }

    public static void clearLocalCache() {
        AndroidKit.setPreference(CACHE_KEY, "");
    }

    public void unSerializeFromLocal() {
        JsonObject root = new JsonParser().parse(getCachedData()).getAsJsonObject();
        mSpecialId = root.get("special_id").getAsInt();
        mSettingModel = mGson.fromJson(root.get("setting"), UgcSettingModel.class);
        List<BaseDisplayItem> list = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            String type = item.get("type").getAsString();
            for (int i = 0; i < TYPES.length; ++i) {
                if (TYPES[i].equals(type)) {
                    list.add((BaseDisplayItem) mGson.fromJson(item, CLASSES[i]));
                }
            }
        }
        list.add(new DisplayAddItem());
        submit(list);
        mCleanState = toJson();
    }

    public boolean isDirty() {
        return !TextUtils.equals(toJson(), mCleanState);
    }

    private String toJson() {
        JsonObject root = new JsonObject();
        root.addProperty("special_id", mSpecialId);
        root.add("setting", mGson.toJsonTree(mSettingModel));
        JsonArray items = new JsonArray();
        for (BaseDisplayItem model : getData()) {
            for (int i = 0; i < CLASSES.length; ++i) {
                if (CLASSES[i] == model.getClass()) {
                    JsonObject item = mGson.toJsonTree(model).getAsJsonObject();
                    item.addProperty("type", TYPES[i]);
                    items.add(item);
                }
            }
        }
        root.add("items", items);
        return mGson.toJson(root);
    }

    // ---------------------------------------------------------------- upload

    /**
     * The files not uploaded yet: those whose row has no remote URL.
     */
    public List<IResource> getUploadMetas() {
        List<IResource> metas = new ArrayList<>();
        for (BaseDisplayItem model : getData()) {
            if (model instanceof DisplayCoverItem) {
                if (TextUtils.isEmpty(((DisplayCoverItem) model).getRemotePath())) {
                    metas.add((IResource) model);
                }
            } else if (model instanceof DisplayImageItem) {
                if (TextUtils.isEmpty(((DisplayImageItem) model).getRemotePath())) {
                    metas.add((IResource) model);
                }
            } else if (model instanceof DisplayVideoItem) {
                final DisplayVideoItem video = (DisplayVideoItem) model;
                if (TextUtils.isEmpty(video.getRemotePath())) {
                    metas.add(video);
                }
                if (TextUtils.isEmpty(video.getRemoteCoverPath())) {
                    metas.add(video::getCoverPath);
                }
            }
        }
        return metas;
    }

    /**
     * Called once the files of getUploadMetas() are uploaded: each of them is now at the URL
     * Macro.OSS_URL gives for its file name, which is written into its row before the JSON is
     * made.
     */
    public String serialize() {
        for (BaseDisplayItem model : getData()) {
            if (model instanceof DisplayCoverItem) {
                DisplayCoverItem cover = (DisplayCoverItem) model;
                if (TextUtils.isEmpty(cover.getRemotePath())) {
                    cover.setRemotePath(ossUrl(cover.getFilePath()));
                }
            } else if (model instanceof DisplayImageItem) {
                DisplayImageItem image = (DisplayImageItem) model;
                if (TextUtils.isEmpty(image.getRemotePath())) {
                    image.setRemotePath(ossUrl(image.getFilePath()));
                }
            } else if (model instanceof DisplayVideoItem) {
                DisplayVideoItem video = (DisplayVideoItem) model;
                if (TextUtils.isEmpty(video.getRemotePath())) {
                    video.setRemotePath(ossUrl(video.getFilePath()));
                }
                if (TextUtils.isEmpty(video.getRemoteCoverPath())) {
                    video.setRemoteCoverPath(ossUrl(video.getCoverPath()));
                }
            }
        }
        return toJson();
    }

    private static String ossUrl(String localPath) {
        return Macro.OSS_URL(new File(localPath).getName());
    }

    public void setSettingParams(int specialId, int bonusType) {
        mSettingModel.setSpecialId(specialId);
        mSettingModel.setBonusType(bonusType);
    }

    public void updateSpecialId(int specialId) {
        mSpecialId = specialId;
    }

    public UgcSettingModel getSettingModel() {
        return mSettingModel;
    }

    public void setSettingModel(UgcSettingModel settingModel) {
        mSettingModel = settingModel;
    }

    // ---------------------------------------------------------------- rows

    public List<BaseDisplayItem> getData() {
        return mAdapter.getDataSource();
    }

    public BaseDisplayItem getModel(int pos) {
        List<BaseDisplayItem> data = getData();
        return pos >= 0 && pos < data.size() ? data.get(pos) : null;
    }

    public int getModelPosByID(int hashId) {
        List<BaseDisplayItem> data = getData();
        for (int i = 0; i < data.size(); ++i) {
            if (data.get(i).hashCode() == hashId) {
                return i;
            }
        }
        return -1;
    }

    public void removeModel(int pos) {
        List<BaseDisplayItem> list = new ArrayList<>(getData());
        list.remove(pos);
        submit(list);
    }

    public void insertTextModel(int pos, String text) {
        insert(pos, new DisplayTextItem(text));
    }

    public void insertImageModel(int pos, String path) {
        insert(pos, new DisplayImageItem(path));
    }

    public void insertVideoModel(int pos, String path, String coverPath) {
        insert(pos, new DisplayVideoItem(path, coverPath));
    }

    /**
     * One goods row per search result, in the given order.
     */
    public void insertGoodsModel(int pos, List<String> goodsIds) {
        List<BaseDisplayItem> list = new ArrayList<>(getData());
        for (int i = 0; i < goodsIds.size(); ++i) {
            list.add(pos + i, new DisplayGoodsItem(goodsIds.get(i)));
        }
        submit(list);
    }

    public void insertVoteModel(int pos, DisplayVoteItem vote) {
        insert(pos, vote);
    }

    public void insertChoiceModel(int pos, DisplayChoiceItem choice) {
        insert(pos, choice);
    }

    private void insert(int pos, BaseDisplayItem model) {
        List<BaseDisplayItem> list = new ArrayList<>(getData());
        list.add(pos, model);
        submit(list);
    }

    /**
     * The text of a text row, or the description (the title for the cover) of any other row.
     */
    public void updateText(int pos, String text) {
        BaseDisplayItem model = copyOf(getModel(pos));
        if (model instanceof DisplayTextItem) {
            ((DisplayTextItem) model).setText(text);
        } else if (model instanceof DisplayCoverItem) {
            ((DisplayCoverItem) model).setDesc(text);
        } else if (model instanceof DisplayImageItem) {
            ((DisplayImageItem) model).setDesc(text);
        } else if (model instanceof DisplayVideoItem) {
            ((DisplayVideoItem) model).setDesc(text);
        } else if (model instanceof DisplayGoodsItem) {
            ((DisplayGoodsItem) model).setDesc(text);
        }
        replace(pos, model);
    }

    /**
     * A new local image for an image row or the cover; it has to be uploaded again.
     */
    public void updateImagePath(int pos, String path) {
        BaseDisplayItem model = copyOf(getModel(pos));
        if (model instanceof DisplayCoverItem) {
            ((DisplayCoverItem) model).setFilePath(path);
            ((DisplayCoverItem) model).setRemotePath(null);
        } else if (model instanceof DisplayImageItem) {
            ((DisplayImageItem) model).setFilePath(path);
            ((DisplayImageItem) model).setRemotePath(null);
        }
        replace(pos, model);
    }

    /**
     * The row shows the first goods picked.
     */
    public void updateGoodsModel(int pos, List<String> goodsIds) {
        DisplayGoodsItem model = (DisplayGoodsItem) copyOf(getModel(pos));
        model.setGoods(goodsIds.get(0));
        replace(pos, model);
    }

    public void updateVoteModel(int pos, DisplayVoteItem vote) {
        vote.mId = getModel(pos).mId;
        replace(pos, vote);
    }

    public void updateChoiceModel(int pos, DisplayChoiceItem choice) {
        choice.mId = getModel(pos).mId;
        replace(pos, choice);
    }

    private void replace(int pos, BaseDisplayItem model) {
        List<BaseDisplayItem> list = new ArrayList<>(getData());
        list.set(pos, model);
        submit(list);
    }

    /**
     * Renumbers the hints of the text, image and video rows: each shows its place among the rows
     * of its type, e.g. "(2)" for the second image.
     */
    public void checkEditHint() {
        submit(new ArrayList<>(getData()));
    }

    private void submit(List<BaseDisplayItem> list) {
        for (int i = 0; i < list.size(); ++i) {
            BaseDisplayItem model = list.get(i);
            if (!model.hasHint()) {
                continue;
            }
            int number = 0;
            for (int j = 0; j <= i; ++j) {
                if (list.get(j).getClass() == model.getClass()) {
                    ++number;
                }
            }
            String hint = "(" + number + ")";
            if (!hint.equals(model.hint)) {
                BaseDisplayItem copy = copyOf(model);
                copy.hint = hint;
                list.set(i, copy);
            }
        }
        mAdapter.setList(list);
    }

    /**
     * A field-by-field copy that keeps the row id and hint.
     */
    private BaseDisplayItem copyOf(BaseDisplayItem model) {
        BaseDisplayItem copy = mGson.fromJson(mGson.toJsonTree(model), model.getClass());
        copy.mId = model.mId;
        copy.hint = model.hint;
        return copy;
    }

    public void onDestroy() {
        mAdapter = null;
    }
}
