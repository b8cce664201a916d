package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Money is counted in thousands: the short form starts at "k", the full form shows the whole amount. */
public class MoneyFormatTest {

    @Test
    public void shortFormStepsUpEveryThousandCutsToOneDecimalAndKeepsTheSign() {
        assertEquals("999k", MoneyFormat.format(999));
        assertEquals("10M", MoneyFormat.format(10000));
        assertEquals("1.9M", MoneyFormat.format(1999));
        assertEquals("1.2B", MoneyFormat.format(1234567));
        assertEquals("1000T", MoneyFormat.format(1000000000000L));
        assertEquals("-1.5M", MoneyFormat.format(-1500));
    }

    @Test
    public void fullFormIsTheWholeAmountDotGrouped() {
        assertEquals("0", MoneyFormat.formatFull(0));
        assertEquals("5.000.000", MoneyFormat.formatFull(5000));
    }
}
