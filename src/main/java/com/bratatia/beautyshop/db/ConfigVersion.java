/*
 * Holds one row of config_version: a config name, which ConfigVersionDao uses as the text primary
 * key, and its integer version. The no-argument constructor leaves the name null and the version
 * 0.
 */
package com.bratatia.beautyshop.db;

/**
 * Entity mapped to table "config_version".
 */

public class ConfigVersion {

    private String configName;
    private int configVersion;

    public ConfigVersion(String configName, int configVersion) {
        this.configName = configName;
        this.configVersion = configVersion;
    }

    public ConfigVersion() {
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

}
