package com.norneVio;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One ad request of the game: its placement code, id, type, platform and position values. The
 * status calls record what happened so that the game can read it.
 */
public class ADParam implements Serializable {
    public static final String STATUS_NONE = "none";
    public static final String STATUS_LOAD_SUCCESS = "loadSuccess";
    public static final String STATUS_LOAD_FAIL = "loadFail";
    public static final String STATUS_CLOSED = "closed";
    public static final String OPEN_SUCCESS = "openSuccess";
    public static final String OPEN_FAIL = "openFail";

    public String code;
    public int id;
    public String type;
    public String platform;
    public HashMap<String, String> values;

    // The load state and the open result are kept apart: a shown video is closed after openSuccess.
    public String status = STATUS_NONE;
    public String openResult = STATUS_NONE;
    public int clickCount = 0;

    public ADParam(String code, int id, String type, String platform, HashMap<String, String> values) {
        this.code = code;
        this.id = id;
        this.type = type;
        this.platform = platform;
        this.values = values != null ? values : new HashMap<String, String>();
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPlatform() {
        return platform;
    }

    public String getValue(String key) {
        String value = values.get(key);
        return value != null ? value : "";
    }

    public void setStatusLoadSuccess() {
        status = STATUS_LOAD_SUCCESS;
    }

    public void setStatusLoadFail() {
        status = STATUS_LOAD_FAIL;
    }

    public void setStatusClosed() {
        status = STATUS_CLOSED;
    }

    public void openSuccess() {
        openResult = OPEN_SUCCESS;
    }

    public void openFail() {
        openResult = OPEN_FAIL;
    }

    public void onClicked() {
        clickCount++;
    }
}
