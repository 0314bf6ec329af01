package com.elvevo.core.admin;

/**
 * Transport a plugin talks to its reader through, for plugins that do not own one themselves.
 */
public interface PluginConnector {
}
