/*
 * Exposes one shared ConfigOption, built with 2 when the class loads.
 */
package app.config.constants;

import options.ConfigOption;

public abstract class ConfigConstants {
    public static final ConfigOption DEFAULT_CONFIG = new ConfigOption(2);
}
