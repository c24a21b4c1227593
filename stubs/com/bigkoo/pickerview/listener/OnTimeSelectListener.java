// Stand-in for the app's fork of Android-PickerView (not served here): told the chosen date, and
// whether the "so far" entry (至今) was chosen instead of a date.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, boolean isChange);
}
