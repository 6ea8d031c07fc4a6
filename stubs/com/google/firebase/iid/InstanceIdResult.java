// Stand-in for Firebase's InstanceIdResult (Firebase is not available here): this install's push token.
package com.google.firebase.iid;

/**
 * No getId() here, unlike Firebase's InstanceIdResult.
 */
public interface InstanceIdResult {
    String getToken();
}
