// Stand-in for the AppUpdater library's class Update (not served by the registry): the latest
// version the store publishes.
package com.github.javiersantos.appupdater.objects;

public class Update {
    private final String latestVersion;

    public Update(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
