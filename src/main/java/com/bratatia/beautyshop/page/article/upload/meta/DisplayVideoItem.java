package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.holder.H;
import java.util.Map;

/**
 * A video, its cover frame and a description. The video file is this item's resource; the
 * cover is uploaded alongside it.
 */
public class DisplayVideoItem extends BaseDisplayItem implements IResource {
    private String file_path;
    private String remote_path;
    private String cover_path;
    private String remote_cover_path;
    private String desc;

    DisplayVideoItem() {
    }

    DisplayVideoItem(String filePath, String coverPath) {
        file_path = filePath;
        cover_path = coverPath;
    }

    @Override
    public int getViewTypeId() {
        return H.id.VideoHolder_com_bratatia_beautyshop_page_article_upload_holder;
    }

    public String getFilePath() {
        return file_path;
    }

    public String getRemotePath() {
        return remote_path;
    }

    void setRemotePath(String remotePath) {
        remote_path = remotePath;
    }

    public String getCoverPath() {
        return cover_path;
    }

    public String getRemoteCoverPath() {
        return remote_cover_path;
    }

    void setRemoteCoverPath(String remoteCoverPath) {
        remote_cover_path = remoteCoverPath;
    }

    public String getDesc() {
        return desc;
    }

    void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String getResourcePath() {
        return file_path;
    }

    @Override
    boolean hasHint() {
        return true;
    }

    @Override
    Map<String, Object> displayValues() {
        Map<String, Object> map = super.displayValues();
        map.put("cover_path", cover_path);
        map.put("desc", text(desc));
        map.put("hint", text(hint));
        return map;
    }
}
