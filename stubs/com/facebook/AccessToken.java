// Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is not available here): the current token,
// none unless one was set.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;

    private final String token;

    /**
     * Only the token; the SDK's constructor also needs app and user ids.
     */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
