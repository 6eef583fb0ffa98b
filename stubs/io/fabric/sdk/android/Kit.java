package io.fabric.sdk.android;

/**
 * Stand-in for the crash-report library's Kit: one module that Fabric is started with.
 */
public abstract class Kit {
}
