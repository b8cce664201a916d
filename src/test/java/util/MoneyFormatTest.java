package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Money is counted in thousands: the short form starts at "k", the full form shows the whole amount. */
public class MoneyFormatTest {

    @Test
    public void shortFormStepsUpEveryThousandAndCutsToOneDecimal() {
        assertEquals("0k", MoneyFormat.format(0));
        assertEquals("1k", MoneyFormat.format(1));
        assertEquals("999k", MoneyFormat.format(999));
        assertEquals("1M", MoneyFormat.format(1000));
        assertEquals("1.5M", MoneyFormat.format(1500));
        assertEquals("1.9M", MoneyFormat.format(1999));
        assertEquals("10M", MoneyFormat.format(10000));
        assertEquals("123.2M", MoneyFormat.format(123250));
        assertEquals("1B", MoneyFormat.format(1000000));
        assertEquals("1.2B", MoneyFormat.format(1234567));
        assertEquals("2T", MoneyFormat.format(2000000000L));
        assertEquals("1000T", MoneyFormat.format(1000000000000L));
    }

    @Test
    public void shortFormKeepsTheSign() {
        assertEquals("-1.5M", MoneyFormat.format(-1500));
        assertEquals("-500k", MoneyFormat.format(-500));
    }

    @Test
    public void fullFormIsTheWholeAmountDotGrouped() {
        assertEquals("0", MoneyFormat.formatFull(0));
        assertEquals("1.000", MoneyFormat.formatFull(1));
        assertEquals("500.000", MoneyFormat.formatFull(500));
        assertEquals("5.000.000", MoneyFormat.formatFull(5000));
        assertEquals("100.000.000", MoneyFormat.formatFull(100000));
    }
}
