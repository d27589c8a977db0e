// Stand-in for the mtop SDK's HTTP method choice of a request.
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET, POST
}
