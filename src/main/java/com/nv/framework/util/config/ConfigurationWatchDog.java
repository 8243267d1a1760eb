/*
 * Subclass of log4j's FileWatchdog that polls one configuration file. When the file changes, it
 * rereads the file through ConfigurationReader and copies the new values into the
 * DefaultConfiguration it was given. Only the vault map is swapped, so holders of that
 * configuration see the reloaded values without getting a new object. A failed read is logged and
 * leaves the old values in place.
 */
package com.nv.framework.util.config;

import com.nv.framework.util.SystemProperties;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.helpers.FileWatchdog;
import org.apache.log4j.helpers.LogLog;

public class ConfigurationWatchDog extends FileWatchdog {

    private static final String CLASSNAME = ConfigurationWatchDog.class.getName();
    /**
     * This polling delay is passed to setDelay. It is read through SystemProperties under a key
     * named after this class, with "60" as the default.
     */
    private static final long DEFAULT_DELAY = SystemProperties.getLong(CLASSNAME + ".DEFAULT_DELAY", String.valueOf(60));
    protected DefaultConfiguration configuration;

    protected ConfigurationWatchDog(String filename, DefaultConfiguration configuration) {
        super(filename);
        this.configuration = configuration;
        this.setDelay(DEFAULT_DELAY);
    }

    protected void doOnChange() {
        try {
            Configuration reloadedConfiguration = ConfigurationReader.readConfiguration(filename);
            if (reloadedConfiguration instanceof DefaultConfiguration) {
                DefaultConfiguration newConfig = (DefaultConfiguration) reloadedConfiguration;
                if (this.configuration == null) {
                    this.configuration = newConfig;
                } else {
                    // A copy of the reloaded map replaces the whole vault in one volatile write.
                    // Readers therefore see either the old set of values or the new one, never a
                    // mix of both.
                    this.configuration.vault = new HashMap(newConfig.vault);
                }
                LogLog.debug("configuration successfully reloaded from " + filename);
            } else {
                LogLog.error("only " + DefaultConfiguration.class.getName() + " is supported as watchable configuration.");
            }
            reloadedConfiguration = null;
        } catch (IOException ioe) {
            LogLog.error("error reloading " + filename + ": " + ioe.getMessage());
        }
    }
}
