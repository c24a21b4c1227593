/*
 * Immutable holder for one keyword string, fixed at construction and returned by getKeyword.
 */
package com.luojilab.bschool.data.event;

public class SearchEchoEvent {

    private final String keyword;

    public SearchEchoEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
