package com.luojilab.web.internal.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an adapter's CommandListener field as the handler of the JS command funcName;
 * JSSDK2.observeByAdapter registers every field that carries it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsFuncObserver {
    String funcName();

    String desc();
}
