// Replaces the credits-update SDK's updates manager.
package com.outblaze.galnofen.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UpdatesManager {
    private final Map<String, UpdatesListener> _listeners = new HashMap<String, UpdatesListener>();

    public void addListener(String zone, UpdatesListener listener) {
        _listeners.put(zone, listener);
    }

    public void checkForUpdates() {
        for (Map.Entry<String, UpdatesListener> entry : _listeners.entrySet()) {
            Properties lines = new Properties();
            try (InputStream in = GalnofenManager.open("/updates/" + entry.getKey())) {
                lines.load(in);
            } catch (IOException e) {
                // nothing there for this zone
            }
            if (lines.isEmpty()) {
                continue;
            }
            Map<String, Object> updates = new HashMap<String, Object>();
            for (String key : lines.stringPropertyNames()) {
                updates.put(key, lines.getProperty(key));
            }
            entry.getValue().onUpdatesAvailable(entry.getKey(), updates);
        }
    }
}
