package com.luojilab.video.entity;

/**
 * Marker for the data a player hands to its VideoReporterListener; the reporter serializes it.
 */
public interface IReporterBean {
}
