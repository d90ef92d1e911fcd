/*
 * Lock states decoded from lock-state bytes 0 to 5, in declaration order.
 */
package de.soltemex.ishareit.bluetooth;

public enum ButtonState {
    OPEN, CLOSE, UNDEFINED, ERROR_COULD_NOT_CLOSE_BECAUSE_OF_MOVEMENT, ERROR_COULD_NOT_OPEN_BECAUSE_BOLT_WAS_BLOCKED, ERROR_COULD_NOT_CLOSE_BECAUSE_BOLT_WAS_BLOCKED
}
