package unnamed;

/**
 * Event payload that NetErrorEvent listeners receive for a network error; it carries no data.
 */
public class NetErrorData {
}
