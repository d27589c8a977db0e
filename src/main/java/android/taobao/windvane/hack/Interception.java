/*
 * Holds a package-private nested interface that declares no methods.
 */
package android.taobao.windvane.hack;

public class Interception {

	interface Intercepted {
	}
}
