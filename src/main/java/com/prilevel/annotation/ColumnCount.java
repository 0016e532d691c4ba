package com.prilevel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a grid holder: the registry gets one holder per column count from 1 to value()
 * (com.prilevel.holder.GalleryColsHolders).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface ColumnCount {
    int value();
}
