package com.luojilab.video.entity;

/**
 * A play, pause or close report of the floating player. No reached code fills or reads one, so it
 * carries no fields yet.
 */
public class ActionReportDataEntity {
}
