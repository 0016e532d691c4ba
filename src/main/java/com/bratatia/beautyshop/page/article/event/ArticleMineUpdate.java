package com.bratatia.beautyshop.page.article.event;

// 文章我的列表更新
public class ArticleMineUpdate {
}
