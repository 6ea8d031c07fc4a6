package br.com.tornerix.passenger.drivermachine.servico.core;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * REST client that posts JSON bodies; the reply goes to ICallback3, and a request that did not
 * reach the server to ICallbackIncompletePost when one is set.
 */
public class CoreCommRest {

	private final Context ctx;
	private ICallback3 callback3;
	private final ICallbackIncompletePost incompletePost;
	private final int timeoutSeconds;

	public CoreCommRest(Context ctx, ICallback3 callback3, ICallbackIncompletePost incompletePost, int timeoutSeconds) {
		this.ctx = ctx;
		this.callback3 = callback3;
		this.incompletePost = incompletePost;
		this.timeoutSeconds = timeoutSeconds;
	}

	public ICallback3 getCallback3() {
		return callback3;
	}

	public void setCallback3(ICallback3 callback3) {
		this.callback3 = callback3;
	}

	/**
	 * Posts the JSON body with the given extra headers (may be null); a timeout of 0 or less keeps
	 * the one given at construction.
	 */
	public void doPost(String url, String jsonBody, Map<String, String> headers, int timeoutSeconds) {
		AsyncHttpClient client = new AsyncHttpClient();
		// A timeout of 0 with 20 given at construction gives 20000 ms.
		client.setTimeout(1000 * (timeoutSeconds > 0 ? timeoutSeconds : this.timeoutSeconds));
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet())
				client.addHeader(header.getKey(), header.getValue());
		}
		// The body is sent as UTF-8; jsonBody must not be null.
		ByteArrayEntity entity = new ByteArrayEntity(jsonBody.getBytes(StandardCharsets.UTF_8));
		AsyncHttpResponseHandler resposta = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] h, byte[] body) {
				responder(statusCode, body);
			}

			@Override
			public void onFinish() {
				// Pairs with the add before the post, so the responder is held until the library
				// reports the request finished.
				CoreCommJ.EM_ANDAMENTO.remove(this);
			}

			@Override
			public void onFailure(int statusCode, Header[] h, byte[] body, Throwable e) {
				// Status 0 means no HTTP reply was received. Without incompletePost, callback3
				// gets status 0 instead.
				if (statusCode == 0 && incompletePost != null)
					incompletePost.onIncompletePost(e);
				else
					responder(statusCode, body);
			}
		};
		CoreCommJ.EM_ANDAMENTO.add(resposta);
		client.post(ctx, url, entity, "application/json", resposta);
	}

	private void responder(int statusCode, byte[] body) {
		if (callback3 != null)
			callback3.callback(statusCode, body == null ? null : new String(body, StandardCharsets.UTF_8));
	}
}
