// Stand-in for fastjson's JSONException: the unchecked error that parsing and binding throw.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException() {
        super();
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
