/*
 * Writes the low 16 bits of counter into the first two payload bytes, low byte first.
 */
package de.soltemex.ishareit.utils;

public class Bit {

    public static byte[] bitShift(byte[] payload, int counter) {
        payload[0] = (byte) (counter & 0xFF);
        payload[1] = (byte) (counter >> 8);
        return payload;
    }


}
