// Stand-in for the network SDK's response: HTTP status code and body.
package anetwork.channel;

public interface Response {

    int getStatusCode();

    byte[] getBytedata();
}
