package com.prilevel.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a MultiStyleHolder for the holder registry com.prilevel.holder.H, which gives it an int
 * id and, when a value is set, a name. Holders without a name are registered as "default".
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Holder {
    String value() default "default";
}
