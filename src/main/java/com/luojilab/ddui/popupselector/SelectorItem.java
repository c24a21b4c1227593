package com.luojilab.ddui.popupselector;

/**
 * A row of PopupSelectorBuilder: its title and whether it is the selected one.
 */
public interface SelectorItem {

    CharSequence getTitle();

    boolean isSelected();

    void setSelected(boolean selected);
}
