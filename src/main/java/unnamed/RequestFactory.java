/*
 * Static-only entry point that passes request strings to HttpRequests.create.
 */
package unnamed;

public class RequestFactory {

	private RequestFactory(){
		
	}



	public static HttpRequests.HttpRequest2 create(String requestString) {
		return HttpRequests.create(requestString);
	}

}
