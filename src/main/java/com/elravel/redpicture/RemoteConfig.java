package com.elravel.redpicture;

/**
 * Pairs a config snapshot with its version.
 */
public class RemoteConfig {
    public ConfigSnapshot learnt;
    public long device;
}
