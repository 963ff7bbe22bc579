package com.evrario.upgrade.network.gson;

/**
 * Reads numbers that the server sent quoted; an empty string reads as 0. Other text that is no
 * number throws NumberFormatException.
 */
class NumberParser {
    static Integer parseInteger(String value) {
        return isBlank(value) ? 0 : Integer.valueOf(value.trim());
    }

    static Long parseLong(String value) {
        return isBlank(value) ? 0L : Long.valueOf(value.trim());
    }

    static Double parseDouble(String value) {
        return isBlank(value) ? 0D : Double.valueOf(value.trim());
    }

    static Float parseFloat(String value) {
        return isBlank(value) ? 0F : Float.valueOf(value.trim());
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
