/*
 * Holds the numeric "code" field that Gson reads from an API error response body.
 */
package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Api error response.
 */
public class ApiError {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
