package com.bratatia.beautyshop.page.article.upload.meta;

import java.io.Serializable;

/**
 * Base of plain data classes that are written out and read back (Gson / java.io serialization):
 * the article draft items and, outside this package, room descriptions.
 */
public abstract class SerializeMeta implements Serializable {
}
