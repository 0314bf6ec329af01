package com.elvevo.core;

import com.elvevo.core.common.ResponseJson;

/**
 * Result of closing the batch: when it was closed, in the terminal's time zone.
 */
public class CoreCloseBatchResponse extends ResponseJson {
    private String batchTime;
    private String timeZone;

    public CoreCloseBatchResponse() {
    }

    public String getBatchTime() {
        return batchTime;
    }

    public void setBatchTime(String batchTime) {
        this.batchTime = batchTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
