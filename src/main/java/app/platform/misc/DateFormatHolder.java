/*
 * Holds one mutable SimpleDateFormat reference that callers can read or replace.
 */
package app.platform.misc;

import java.text.SimpleDateFormat;

public class DateFormatHolder {
    public SimpleDateFormat dateFormat;

    public DateFormatHolder(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }
}
