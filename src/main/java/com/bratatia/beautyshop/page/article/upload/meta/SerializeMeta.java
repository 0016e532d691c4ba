package com.bratatia.beautyshop.page.article.upload.meta;

import java.io.Serializable;

/**
 * Base of plain data classes handed between screens as Serializable extras (room descriptions).
 */
public abstract class SerializeMeta implements Serializable {
}
