// Stand-in for the mtop SDK's handle of one API call; the app only passes it around (as null).
package mtopsdk.mtop.common;

public class ApiID {
}
