/*
 * Builds a Configuration from a properties-style file, found either by file name or through a
 * class's resources. It can also start a ConfigurationWatchDog that reloads the file into the same
 * returned object when the file changes. Every entry point first checks the file extension with
 * isProperties and throws IOException for any other kind of file.
 */
package com.nv.framework.util.config;

import com.nv.framework.util.collection.ArrayConverter;
import com.nv.framework.util.io.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Properties;

public class ConfigurationReader {

    public static final String DEFAULT_EXTENSION = ".properties";
    /**
     * These are the extensions isProperties accepts. Matching is exact and case-sensitive, so
     * ".PROPERTIES" is rejected.
     */
    private static final List PROP_EXTENSION = ArrayConverter.toList(new String[]{".properties", ".prop", ".conf"});

    public static Configuration readConfiguration(String configurationFile) throws IOException {
        if (isProperties(configurationFile)) {
            Properties properties = PropertiesUtil.getProperties(configurationFile);
            return new DefaultConfiguration(properties);
        } else {
            throw new IOException(configurationFile + " is not one of the supported type.");
        }
    }

    public static Configuration readConfiguration(Class loadingClass, String configurationFile) throws IOException {
        if (isProperties(configurationFile)) {
            return new DefaultConfiguration(PropertiesUtil.getProperties(loadingClass, configurationFile));
        } else {
            throw new IOException(configurationFile + " is not one of the supported type.");
        }
    }

    private static boolean isProperties(String configurationFile) {
        if (configurationFile == null || configurationFile.length() == 0) {
            return false;
        }

        // The extension runs from the last dot to the end. So "settings.prop" yields ".prop" and
        // is accepted, while "app.conf.bak" yields ".bak" and is rejected.
        int extensionIndex = configurationFile.lastIndexOf(".");
        if (extensionIndex == -1) {
            return false;
        }
        String fileExtension = configurationFile.substring(extensionIndex);
        return PROP_EXTENSION.contains(fileExtension);
    }

    public static Configuration readAndWatchConfiguration(String configurationFile) throws IOException {

        if (isProperties(configurationFile)) {
            Properties properties = PropertiesUtil.getProperties(configurationFile);
            DefaultConfiguration config = new DefaultConfiguration(properties);
            // The watchdog keeps a reference to the returned config and replaces its values on
            // change, so callers keep using the same object. Calling start launches its polling
            // thread.
            @SuppressWarnings("unused") final ConfigurationWatchDog cwd = new ConfigurationWatchDog(configurationFile, config);
            cwd.start();
            return config;
        } else {
            throw new IOException(configurationFile + " is not one of the supported type.");
        }
    }

    public static Configuration readAndWatchConfiguration(Class loadingClass, String configurationFile) throws IOException {
        if (isProperties(configurationFile)) {
            Properties properties = PropertiesUtil.getProperties(loadingClass, configurationFile);
            DefaultConfiguration config = new DefaultConfiguration(properties);
            URL resource = loadingClass.getResource(configurationFile);
            // The watchdog needs a filesystem path. For a file: URL the URI is turned into a File
            // path, which decodes escapes such as %20; any other URL uses its file part as is. The
            // watchdog later rereads by this path, not through the class.
            String file = "file".equals(resource.getProtocol()) ? new File(URI.create(resource.toString())).getPath() : resource.getFile();
            @SuppressWarnings("unused") final ConfigurationWatchDog cwd = new ConfigurationWatchDog(file, config);
            cwd.start();
            return config;
        } else {
            throw new IOException(configurationFile + " is not one of the supported type.");
        }
    }
}
