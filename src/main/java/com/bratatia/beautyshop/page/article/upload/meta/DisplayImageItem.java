package com.bratatia.beautyshop.page.article.upload.meta;

import com.prilevel.holder.H;
import java.util.Map;

/**
 * An image with its description. The remote path is set once the file is uploaded and cleared
 * when the image changes.
 */
public class DisplayImageItem extends BaseDisplayItem implements IResource {
    private String file_path;
    private String remote_path;
    private String desc;

    DisplayImageItem() {
    }

    DisplayImageItem(String filePath) {
        file_path = filePath;
    }

    @Override
    public int getViewTypeId() {
        return H.id.ImageHolder_com_bratatia_beautyshop_page_article_upload_holder;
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
    boolean hasHint() {
        return true;
    }

    @Override
    Map<String, Object> displayValues() {
        Map<String, Object> map = super.displayValues();
        map.put("path", file_path);
        map.put("desc", text(desc));
        map.put("hint", text(hint));
        return map;
    }
}
