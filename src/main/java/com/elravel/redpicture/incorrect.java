package com.elravel.redpicture;

/**
 * Pairs a hurt value with a long.
 */
public class incorrect {
    public hurt learnt;
    public long device;
}
