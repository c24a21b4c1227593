/*
 * Formats a message time as a label, or returns null when the message follows the previous one
 * closely. pushtime, pretime and the corrected clock are all in seconds and are scaled by 1000 for
 * Calendar.
 */
package com.luojilab.common.utils.live;

import android.content.Context;

import com.luojilab.common.R;
import com.luojilab.netsupport.utils.TimeCorrection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MsgTimeFormat {
    public static String getTimeStamp(Context context ,long pushtime,long pretime){
        // A gap under 600 seconds gives null: pushtime 1000 after pretime 500 yields no label,
        // while pretime 300 (gap 700) does.
        if (pushtime - pretime < 600) {
            return null;
        }
        long time = TimeCorrection.getTime();
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(time * 1000);
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(pushtime * 1000);
        // The same year and same day use the today pattern, the same year otherwise uses the
        // in-year pattern, and a different year uses the out-year pattern. All are formatted in
        // Locale.CHINA.
        if (current.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)) {
            if ((current.get(Calendar.MONTH) == nowTime.get(Calendar.MONTH))//月
                    && (current.get(Calendar.DAY_OF_MONTH) == nowTime.get(Calendar.DAY_OF_MONTH))) {//日
                SimpleDateFormat chatDate = new SimpleDateFormat(context.getResources().getString(R.string.lc_bookmark_at_tody), Locale.CHINA);
                return chatDate.format(nowTime.getTime());
            } else {
                SimpleDateFormat chatDate = new SimpleDateFormat(context.getResources().getString(R.string.lc_bookmark_in_year), Locale.CHINA);
                return chatDate.format(nowTime.getTime());
            }
        } else {
            SimpleDateFormat chatDate = new SimpleDateFormat(context.getResources().getString(R.string.lc_bookmark_out_year), Locale.CHINA);
            return chatDate.format(nowTime.getTime());
        }
    }
}
