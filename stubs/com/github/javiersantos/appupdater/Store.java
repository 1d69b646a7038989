// App-store stand-in for AppUpdaterUtils (the AppUpdater library is not served by the registry):
// it publishes the installed version, so no update is offered, unless a test's own call to
// publish sets another version. Nothing in the app sets it.
package com.github.javiersantos.appupdater;

public final class Store {
    private static String published;

    private Store() {
    }

    // Sets the version the store publishes; null goes back to publishing the installed version.
    public static void publish(String version) {
        published = version;
    }

    static String publishedVersion(String installedVersion) {
        return published != null ? published : installedVersion;
    }
}
