package com.github.mikephil.charting.formatter;

import java.util.Locale;

/** Stand-in for MPAndroidChart (stubs/android): writes a value as a percentage. */
public class PercentFormatter {
    public String getFormattedValue(float value) {
        // Locale.US is fixed here with no grouping, so 1234.5 gives "1234.5 %", whereas the
        // library's percent formatter uses a DecimalFormat with grouping for the default locale.
        return String.format(Locale.US, "%.1f %%", value);
    }
}
