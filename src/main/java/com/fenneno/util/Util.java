package com.fenneno.util;

public class Util {

    public static boolean isNulEmp(String value) {
        return value == null || value.isEmpty();
    }
}
