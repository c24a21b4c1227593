/*
 * Adds an event with one alert reminder to the device calendar, after asking for calendar read and
 * write permissions. The shared instance's insertCalendarEvent requests both permissions through
 * PermissionsUtil. On grant it runs insertEvent on the activity's content resolver and reports
 * success, or failed if the insert throws a RuntimeException. On denial it reports failed.
 * insertEvent writes the event row first and then uses that row's id to write the reminder, so the
 * two inserts must happen in that order.
 */
package com.luojilab.bschool.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.luojilab.common.utils.PermissionsUtil;

public class CalendarUtil {
    private static CalendarUtil instance;

    /**
     * Result callback for insertCalendarEvent; callers may pass null to ignore the outcome.
     */
    public interface CallBack{
         void success();
         void failed();
    }

    /**
     * Lazily creates the shared instance, re-checking under the class lock before constructing it.
     */
    public static CalendarUtil getInstance() {

        if (instance == null) {
            synchronized (CalendarUtil.class) {
                if(instance == null){
                    instance = new CalendarUtil();
                }

            }
        }

        return instance;

    }

    public void insertCalendarEvent(final Activity activity, final String title,
                                    final String description, final long startTime, final long endTime, final long notifyTime, final boolean allDay, final CallBack callBack) {
        PermissionsUtil.getInstance().checkPermissionsWithRequest(activity,
                new String[]{
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR,
                }, new PermissionsUtil.SimplePermissionCallBack() {
                    @Override
                    public void grant() {
                        // Only RuntimeException is caught, which covers the IllegalStateException
                        // for a null Uri and a NumberFormatException from parsing the id; success
                        // is reported only when the insert finished without one.
                        try {
                            insertEvent(activity.getContentResolver(), title, description, startTime, endTime, notifyTime, allDay);
                        } catch (RuntimeException e) {
                            if(callBack != null){
                                callBack.failed();
                            }
                            return;
                        }
                        if(callBack != null){
                            callBack.success();
                        }
                    }

                    @Override
                    public void deny() {
                        super.deny();
                        if(callBack != null){
                            callBack.failed();
                        }
                    }
                });
    }

    //插入event
    private void insertEvent(ContentResolver resolver, String title, String description, long start, long end, long notifyTime, boolean allDay) {

        ContentValues eventValues = new ContentValues();
        // The event is always written to the calendar with id 1 and the fixed Asia/Shanghai time
        // zone, whatever calendars or zone the device has.
        eventValues.put(CalendarContract.Events.CALENDAR_ID, 1);
        eventValues.put(CalendarContract.Events.TITLE, title);
        eventValues.put(CalendarContract.Events.DESCRIPTION, description);
        eventValues.put(CalendarContract.Events.DTSTART, start);
        eventValues.put(CalendarContract.Events.DTEND, end);
        eventValues.put(CalendarContract.Events.ALL_DAY, allDay);
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");

        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, eventValues);
        if (eventUri == null) {
            throw new IllegalStateException("Calendar event insert returned null");
        }
        // The Uri returned by the provider ends with the new event's row id, which links the
        // reminder below to this event.
        long eventID = Long.parseLong(eventUri.getLastPathSegment());


        //事件提醒的设定
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
        // MINUTES is the lead time from millisecond timestamps: with notifyTime 15 minutes before
        // start, 900000 / 60000 = 15, and integer division drops leftover seconds.
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // 提前??分钟有提醒
        reminderValues.put(CalendarContract.Reminders.MINUTES, (start - notifyTime) / (60 * 1000));

        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);
    }



}
