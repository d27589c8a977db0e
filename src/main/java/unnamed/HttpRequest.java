package unnamed;

import java.net.URI;

import anetwork.channel.Request;

/**
 * A plain HTTP GET of one URI through the network layer (phenix image loads).
 */
public class HttpRequest extends Request {

    public HttpRequest(URI uri) {
        super(uri);
    }
}
