/*
 * Stand-in for the ad SDK beans com.litre.openad.bean, which no registry serves here: plain
 * beans that ParseAdStore fills and Gson writes out. Written from the app's callers.
 */
package com.litre.openad.bean;

import java.util.Map;

/**
 * The remote ad switch (status NORMAL or CLOSED) and the scene settings by name.
 */
public class RemoteData {

    public static final int NORMAL = 0;
    public static final int CLOSED = 1;

    private int status;
    private Map<String, Object> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
