/*
 * Enumerates the selectable font types: System and five named alternatives.
 */
package com.luojilab.bschool.webview.cache.font.entity;

public enum FontType {
    System, Hyqh, Syst, Ddjk, Fzys, ALph
}
