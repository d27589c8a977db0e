// Stand-in for the HTTP-DNS library's thread-type tag; the app only passes it along to its own
// task.
package com.spdu.httpdns;

public class ThreadType {
}
