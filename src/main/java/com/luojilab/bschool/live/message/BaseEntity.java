package com.luojilab.bschool.live.message;

/**
 * A plain answer whose content nobody reads (course discussion messages sent through
 * {@link com.luojilab.bschool.utils.live.CourseMsgPostNet}).
 */
public class BaseEntity {
}
