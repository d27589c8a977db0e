// Stand-in for the spdy library's per-stream statistics record (passed through only).
package org.android.spdy;

public class SuperviseData {
}
