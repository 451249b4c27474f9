package com.fenrilio.helper.util;

import java.util.Locale;

public class UtilFormat {

    private static UtilFormat instance;

    public static UtilFormat getInstance() {
        if (instance == null) {
            instance = new UtilFormat();
        }
        return instance;
    }

    /**
     * A price with two decimals and a point, for display and for the server: 12.5 gives "12.50".
     */
    public String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }
}
