package unnamed;

/**
 * Event posted on the app's event bus when the session ends; it carries no data.
 */
public class LogoutResultEvent {
}
