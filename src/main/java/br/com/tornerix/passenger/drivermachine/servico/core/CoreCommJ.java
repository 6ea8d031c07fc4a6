package br.com.tornerix.passenger.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the app server's services: lookups (getProtocol) are sent as GET and writes as POST, with
 * the fields of prepareToSend; the reply goes through BaseAsyncHttpResponseHandler back to
 * prepareToReceive and the callback.
 */
public abstract class CoreCommJ {

	/** Base address of the app server, read from the url_servidor setting. */
	public static String URL;
	/** Separates an error code from its text, as in "versao" + SEPARATOR_STRING + "text". */
	public static final String SEPARATOR_STRING = "#:#";

	/**
	 * The library holds a responder only weakly once its request has ended, so a reply could be lost
	 * to the garbage collector before it is handled: each attempt's responder stays here until the
	 * library reports it finished (BaseAsyncHttpResponseHandler.onFinish).
	 */
	static final List<AsyncHttpResponseHandler> EM_ANDAMENTO = Collections.synchronizedList(new ArrayList<AsyncHttpResponseHandler>());

	/**
	 * Read through getMaxRetries.
	 */
	private static final int MAX_RETRIES = 3;
	/**
	 * 30000 ms is a 30 s timeout for each request.
	 */
	private static final int TIMEOUT_MILLIS = 30000;

	protected Context ctx;
	protected BaseCallback callback;
	/**
	 * Guards one request at a time per service object.
	 */
	boolean running = false;
	String url_service;
	boolean getProtocol;

	private boolean showProgress = true;
	private boolean showError = true;
	private boolean forceRetry = false;
	private ProgressDialog progressDialog;
	private BaseAsyncHttpResponseHandler handler;

	public CoreCommJ(Context ctx, BaseCallback callback, String urlService, boolean getProtocol) {
		this.ctx = ctx;
		this.callback = callback;
		this.url_service = urlService;
		this.getProtocol = getProtocol;
		// URL is static, so every new service rewrites it from the setting, and all services share
		// it.
		URL = Util.getSetting(ctx, R.string.url_servidor);
	}

	protected abstract Serializable prepareToReceive(String json);

	protected abstract Map<String, Object> prepareToSend();

	public abstract boolean enviar(DefaultObj obj);

	/**
	 * Sends the request; false while an earlier request of this service is still running.
	 */
	protected boolean enviar() {
		// While running is set, a second call sends nothing and returns false.
		if (running)
			return false;
		running = true;
		// Each send gets a new handler with the forceRetry value in effect now; a later
		// setForceRetry affects only later sends.
		handler = criarHandler();
		handler.setForceRetry(forceRetry);
		callService();
		return true;
	}

	BaseAsyncHttpResponseHandler criarHandler() {
		return new BaseAsyncHttpResponseHandler(this);
	}

	void callService() {
		RequestParams params = new RequestParams();
		Map<String, Object> fields = prepareToSend();
		if (fields != null) {
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				// Every value is sent as its String.valueOf text, so a null would go out as
				// "null".
				params.put(field.getKey(), String.valueOf(field.getValue()));
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT_MILLIS);
		// Added before the request starts, so the responder is held for the whole request.
		EM_ANDAMENTO.add(handler);
		if (getProtocol)
			client.get(ctx, URL + url_service, params, handler);
		else
			client.post(ctx, URL + url_service, params, handler);
	}

	protected void addParam(Map<String, Object> params, String key, Object value) {
		// Null values are left out rather than sent as "null".
		if (value != null)
			params.put(key, value);
	}

	/**
	 * The server's errors of a failed reply, one a line; null when there are none.
	 */
	String verificarErros(Serializable obj) {
		if (!(obj instanceof DefaultObj) || ((DefaultObj) obj).isSuccess())
			return null;
		String[] erros = ((DefaultObj) obj).getErros();
		// For ["a", "b"] this gives "a\nb".
		return erros == null || erros.length == 0 ? null : String.join("\n", erros);
	}

	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.aguarde);
	}

	void progress() {
		// Shown only on an Activity that is not finishing; otherwise there is no window to show it
		// on.
		if (showProgress && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
			progressDialog = ProgressDialog.show(ctx, null, getProgressMessage(), true, false);
		}
	}

	void hideProgress() {
		if (progressDialog != null) {
			try {
				// dismiss can throw once the window is gone; that is ignored, and the reference is
				// cleared either way.
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	/**
	 * Errors are shown by the service only when allowed and there is a screen to show them on.
	 */
	boolean canShowErrorMessage() {
		return showError && ctx instanceof Activity;
	}

	int getMaxRetries() {
		return MAX_RETRIES;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	protected void setForceRetry(boolean forceRetry) {
		this.forceRetry = forceRetry;
	}
}
