/*
 * Declares no methods, so implementing it requires nothing.
 */
package android.taobao.windvane.filter;

public interface UrlFilterListener {
}
