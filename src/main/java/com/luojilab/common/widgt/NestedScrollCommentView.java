package com.luojilab.common.widgt;

/**
 * Names of the comment panel's EventBus messages.
 */
public class NestedScrollCommentView {

    /** Posted as a String event when the comment panel closes. */
    public static final String TYPE_COMMENT_CLOSE = "type_comment_close";
}
