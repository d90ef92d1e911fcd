package de.soltemex.ishareit.utils;

public class Bit {

    public static byte[] bitShift(byte[] payload, int difficultyLow) {
        payload[0] = (byte) (difficultyLow & 0xFF);
        payload[1] = (byte) (difficultyLow >> 8);
        return payload;
    }


}
