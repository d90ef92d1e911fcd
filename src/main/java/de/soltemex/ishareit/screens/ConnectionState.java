/*
 * States that MainActivity forwards to its listeners, with AUTHENTICATED added once authentication
 * succeeds.
 */
package de.soltemex.ishareit.screens;

public enum ConnectionState {
    CONNECTING,
    INITIALIZING,
    READY,
    DISCONNECTED,
    AUTHENTICATED
}
