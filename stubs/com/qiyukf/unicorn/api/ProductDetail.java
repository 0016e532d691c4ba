// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves.
package com.qiyukf.unicorn.api;

/** The product or order card shown in the chat. */
public class ProductDetail {
    private String title;
    private String desc;
    private String picture;
    private String note;
    private String url;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
