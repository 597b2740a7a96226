package com.google.dmservice;

public class Base64 {
    /**
     * Standard Base64 with no line breaks.
     */
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
