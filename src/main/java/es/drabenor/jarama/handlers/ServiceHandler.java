package es.drabenor.jarama.handlers;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes one HTTP request to a web service and returns the reply body as text.
 */
public class ServiceHandler {

	public final static int GET = 1;
	public final static int POST = 2;

	/**
	 * method is GET or POST. Returns null when the request fails.
	 */
	public String makeServiceCall(String url, int method) {
		String response = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpUriRequest request = (method == POST) ? new HttpPost(url) : new HttpGet(url);
			response = EntityUtils.toString(httpClient.execute(request).getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
}
