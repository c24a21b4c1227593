/*
 * Holds a status int and five parallel ArrayList<String> groups through plain getters and setters,
 * with no defaults and no logic. Each getter returns the stored list itself, so edits through it
 * change this object.
 */
package com.luojilab.bschool.data.bean.entity;

import java.util.ArrayList;

public class LiveRoomInfo2Entity {

    private int status;
    /**
     * Nothing here creates these lists, so each getter returns null until its setter has run.
     */
    private ArrayList<String> ld;
    private ArrayList<String> ud;
    private ArrayList<String> only_audio;
    private ArrayList<String> sd;
    private ArrayList<String> hd;

    public ArrayList<String> getLd() {
        return ld;
    }

    public void setLd(ArrayList<String> ld) {
        this.ld = ld;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<String> getUd() {
        return ud;
    }

    public void setUd(ArrayList<String> ud) {
        this.ud = ud;
    }

    public ArrayList<String> getOnly_audio() {
        return only_audio;
    }

    public void setOnly_audio(ArrayList<String> only_audio) {
        this.only_audio = only_audio;
    }

    public ArrayList<String> getSd() {
        return sd;
    }

    public void setSd(ArrayList<String> sd) {
        this.sd = sd;
    }

    public ArrayList<String> getHd() {
        return hd;
    }

    public void setHd(ArrayList<String> hd) {
        this.hd = hd;
    }
}
