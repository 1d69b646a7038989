// Stand-in for the AppUpdater library's enum AppUpdaterError (not served by the registry): the
// one failure AppUpdaterUtils.start() reports, no network.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
