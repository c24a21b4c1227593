/*
 * Key names for the four action kinds, which are media, article, reader and app.
 */
package com.luojilab.reporter.constant;

public class ActionConstants {
    public static final String MEDIA_ACTION_KEY = "MediaAction";
    public static final String ARTICLE_ACTION_KEY = "ArticleAction";
    public static final String READER_ACTION_KEY = "ReaderAction";
    public static final String APP_ACTION_KEY = "AppAction";
}
