package com.twitter.sdk.android.core.model;

/**
 * Api error response.
 */
public class ApiError {
    /**
     * Stays 0 when the response has no "code" field.
     */
    @b.b.c.z.b_2("code")
    private int code;

    public int getCode() {
        return code;
    }
}
