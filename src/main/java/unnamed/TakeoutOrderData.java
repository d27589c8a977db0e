package unnamed;

/**
 * Event payload that TakeoutOderEvent listeners receive for a takeout order change; it carries no
 * data.
 */
public class TakeoutOrderData {
}
