/*
 * Holds one calendar cell: the full yyyy-MM-dd date and the day-of-month as text.
 */
package unnamed;

public class DateEntry {
    public String date;
    public String day;
}
