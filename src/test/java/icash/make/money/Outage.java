/*
 * Lets a test make chosen backend requests fail: each request through the shadowed client is
 * checked against down, and one whose full address contains a key gets that key's status with an
 * empty body instead of reaching the network.
 */
package icash.make.money;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** The HTTP client that the app and loopj share, as a failing server answers: a request whose address holds a part in down gets that status and an empty body. */
@Implements(AbstractHttpClient.class)
public class Outage {
	/**
	 * Written by tests and read from the HTTP client's worker threads, hence a concurrent map;
	 * Harness.reset clears it before each test.
	 */
	public static final Map<String, Integer> down = new ConcurrentHashMap<>();

	@RealObject AbstractHttpClient client;

	@Implementation
	public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws Exception {
		for (Map.Entry<String, Integer> part : down.entrySet()) {
			if ((target.toURI() + request.getRequestLine().getUri()).contains(part.getKey())) {
				BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, part.getValue(), "");
				response.setEntity(new StringEntity(""));
				return response;
			}
		}
		// The direct call runs the real execute, bypassing this shadow so it does not call itself
		// again.
		return reflector(Client.class, client).execute(target, request, context);
	}

	@ForType(AbstractHttpClient.class)
	interface Client {
		@Direct
		HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context);
	}
}
