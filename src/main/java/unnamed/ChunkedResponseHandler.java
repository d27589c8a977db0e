package unnamed;

import java.util.Map;

import org.android.agoo.net.chunked.HttpClientChunked;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/**
 * Takes the response of a chunked connection: reads its headers and hands its body stream to the
 * connection. Returns the headers.
 */
public class ChunkedResponseHandler implements ResponseHandler<Map> {

    private final HttpClientChunked chunked;

    public ChunkedResponseHandler(HttpClientChunked chunked) {
        this.chunked = chunked;
    }

    @Override
    public Map handleResponse(HttpResponse response) {
        Map headers = HttpClientChunked.getResponseHeaders(chunked, response);
        LogUtils.log("ChunkedResponseHandler", "status " + response.getStatusLine() + " headers " + headers);
        HttpClientChunked.readResponseEntity(chunked, response);
        return headers;
    }
}
