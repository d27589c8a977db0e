// Stand-in for the network SDK's SSL mode values (only the one the code uses).
package anetwork.channel.ssl.constant;

public enum SslMode {
    SSL_NOT_ENCRYPT(0);

    private final int value;

    SslMode(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
