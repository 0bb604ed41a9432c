// Replaces the credits-update SDK: it reads the server that the system property galnofen.server names.
package com.outblaze.galnofen.android;

import android.content.Context;

import com.outblaze.galnofen.android.installationtracking.InstallationTrackingException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GalnofenManager {
    private static String server() {
        return System.getProperty("galnofen.server", "http://localhost:8000");
    }

    static InputStream open(String path) throws IOException {
        return new URL(server() + path).openStream();
    }

    public static void init(Context context, Object options) throws InstallationTrackingException {
        try {
            open("/install").close();
        } catch (IOException e) {
            throw new InstallationTrackingException(e);
        }
    }

    public static UpdatesManager createUpdatesManager() {
        return new UpdatesManager();
    }

    public static String getSupportUrl() {
        return server() + "/support";
    }
}
