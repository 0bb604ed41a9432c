// Replaces the credits-update SDK's exception: the server could not track the installation.
package com.outblaze.galnofen.android.installationtracking;

public class InstallationTrackingException extends Exception {
    public InstallationTrackingException(Throwable cause) {
        super(cause);
    }
}
