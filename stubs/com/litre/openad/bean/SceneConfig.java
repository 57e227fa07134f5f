/*
 * Stand-in for the ad SDK beans com.litre.openad.bean, which no registry serves here: plain
 * beans that ParseAdStore fills and Gson writes out. Written from the app's callers.
 */
package com.litre.openad.bean;

import java.util.List;

/**
 * The ad settings of one scene.
 */
public class SceneConfig {

    private int limit;
    private int interval;
    private int totalRatio;
    private List<AdStrategy> config;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTotalRatio(int totalRatio) {
        this.totalRatio = totalRatio;
    }

    public void setConfig(List<AdStrategy> config) {
        this.config = config;
    }
}
