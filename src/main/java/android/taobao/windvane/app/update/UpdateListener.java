/*
 * Declares no methods, so implementing it requires nothing.
 */
package android.taobao.windvane.app.update;

public interface UpdateListener {
}
