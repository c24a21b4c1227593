/*
 * A plain data holder for the update-check reply, which the network layer fills as
 * UpdateAppRequest's data class. DedaoAppUpdater opens the update page only when need_update is 1,
 * treats force_update 1 as forced, and ignores force_update 2 for home checks.
 */
package com.luojilab.bschool.service;

public class UpdateAppEntity {

    private String latest_iteration;
    /**
     * Both flags are int codes, not booleans, and they default to 0 when the reply leaves them
     * out.
     */
    private int need_update;
    private int force_update;
    private String title;
    private String description;
    private String download_url;

    public String getLatest_iteration() {
        return latest_iteration;
    }

    public void setLatest_iteration(String latest_iteration) {
        this.latest_iteration = latest_iteration;
    }

    public int getNeed_update() {
        return need_update;
    }

    public void setNeed_update(int need_update) {
        this.need_update = need_update;
    }

    public int getForce_update() {
        return force_update;
    }

    public void setForce_update(int force_update) {
        this.force_update = force_update;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return download_url;
    }

    public void setUrl(String url) {
        this.download_url = url;
    }
}
