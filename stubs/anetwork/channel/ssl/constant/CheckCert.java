// Stand-in for the network SDK's certificate check results (only the one the code uses).
package anetwork.channel.ssl.constant;

public enum CheckCert {
    NOT_USEABLE(-1);

    private final int value;

    CheckCert(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
