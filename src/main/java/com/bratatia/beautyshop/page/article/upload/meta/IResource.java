package com.bratatia.beautyshop.page.article.upload.meta;

/**
 * A local file of the article that has to be uploaded before the article is sent.
 */
public interface IResource {
    String getResourcePath();
}
