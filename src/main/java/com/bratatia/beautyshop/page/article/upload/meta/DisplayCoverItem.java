package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.holder.H;
import java.util.Map;

/**
 * The first row: cover image and article title (desc).
 */
public class DisplayCoverItem extends BaseDisplayItem implements IResource {
    private String file_path;
    private String remote_path;
    private String desc;

    DisplayCoverItem() {
    }

    DisplayCoverItem(String filePath) {
        file_path = filePath;
    }

    @Override
    public int getViewTypeId() {
        return H.id.CoverHolder_com_bratatia_beautyshop_page_article_upload_holder;
    }

    public String getFilePath() {
        return file_path;
    }

    void setFilePath(String filePath) {
        file_path = filePath;
    }

    public String getRemotePath() {
        return remote_path;
    }

    void setRemotePath(String remotePath) {
        remote_path = remotePath;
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
    Map<String, Object> displayValues() {
        Map<String, Object> map = super.displayValues();
        map.put("path", file_path);
        map.put("desc", text(desc));
        return map;
    }
}
