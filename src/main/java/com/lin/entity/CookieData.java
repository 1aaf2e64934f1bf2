/*
 * Serializable pair of user id and session id; SessionParamsProvider reads userId from it to build
 * request parameters.
 */
package com.lin.entity;

import java.io.Serializable;

public class CookieData implements Serializable {
    public CookieData(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }

    private static final long serialVersionUID = -4467945751867439130L;
    public String userId;
    public String sessionId;
}
