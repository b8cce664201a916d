package util;

import java.util.Locale;

/** Money is counted in thousands: 1 is "1k", 1000 is "1M". */
public class MoneyFormat {
    private static final String[] UNITS = {"k", "M", "B", "T"};

    /** Short form, at most one decimal and cut, not rounded: 1500 gives "1.5M", 123250 "123.2M". */
    public static String format(long value) {
        int unit = 0;
        long whole = value;
        long tenths = 0;
        while (Math.abs(whole) >= 1000 && unit < UNITS.length - 1) {
            tenths = Math.abs(whole) % 1000 / 100;
            whole /= 1000;
            unit++;
        }
        return whole + (tenths > 0 ? "." + tenths : "") + UNITS[unit];
    }

    /** The full amount, dot-grouped: 5000 gives "5.000.000". */
    public static String formatFull(long value) {
        return String.format(Locale.ROOT, "%,d", value * 1000).replace(',', '.');
    }
}
