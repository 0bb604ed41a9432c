// Replaces the credits-update SDK's listener interface.
package com.outblaze.galnofen.android;

import java.util.Map;

public interface UpdatesListener {
    boolean onUpdatesAvailable(String zone, Map<String, Object> updates);
}
