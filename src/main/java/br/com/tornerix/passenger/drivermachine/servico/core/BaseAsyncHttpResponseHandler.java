/*
 * Handles replies for a CoreCommJ service on top of loopj's AsyncHttpResponseHandler. Success and
 * reported failure both end in decodeResult, which parses the body through the service's
 * prepareToReceive and checks it with verificarErros. It splits off an optional error code and
 * then either shows the message or passes it to an ICallback or ICallback2. A failure whose cause
 * is a connection error may instead go to an ICallbackIncompletePost, or be re-sent through
 * callService after a delay while retries remain. Throughout, the handler updates the service's
 * running flag and progress indicator, and it removes itself from EM_ANDAMENTO when the request
 * finishes.
 */
package br.com.tornerix.passenger.drivermachine.servico.core;

import android.os.Handler;
import android.os.Looper;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.Serializable;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class BaseAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
	
	protected CoreCommJ corecomm;
	/**
	 * Counts the retries this handler has scheduled. It is compared with retries, which is read
	 * once from the service in the constructor.
	 */
	private int retryCounter = 0;
	private final int retries;
	
	/* (non-Javadoc)
	 * 
	 * Lista de excessões liberadas para retentativa:
	 * 
	 * ConnectTimeoutException
	 * NoHttpResponseException
	 * UnknownHostException
	 * SocketException
	 * 
	 */
	
	private static final int RETRY_SLEEP_TIME_MILLIS = 2000;
	private boolean forceRetry = false;
	
	public BaseAsyncHttpResponseHandler(CoreCommJ corecomm) {
		this.corecomm = corecomm;
		this.retries = this.corecomm.getMaxRetries();
	}
	
	public void onStart() {
		this.corecomm.progress();
	}
	
	public int getRetryCounter() {
		return retryCounter;
	}
	
	/* (non-Javadoc)
	 * @see com.loopj.android.http.AsyncHttpResponseHandler#onSuccess(int, java.lang.String)
	 */
	@Override
	public void onSuccess(int statusCodeParam, String response) {
		// The log call is wrapped so that a logging failure cannot stop the result from being
		// delivered.
		try { Util.log("CORECOMM SUCCESS --- " + this.corecomm.getClass().getCanonicalName() + "\n" + new String(response) + "\n"); } catch (Exception e) {}
		decodeResult(response, null);
		
		this.corecomm.running = false;
	}
	
	private void decodeResult(String response, Throwable t) {
		String msg = null;
		Serializable obj = null;
		boolean offline = false;
		String error = null;				
		// An empty body skips parsing, leaving obj and msg null. With a Throwable present, that
		// case is then reported as offline.
		if (!Util.ehVazio(response)) {
			
			try {

				// obtem o objeto com base no JSON
				obj = this.corecomm.prepareToReceive(response);
				
				// permite a subclasse fazer alguma verificação adicional
				msg = this.corecomm.verificarErros(obj);
				if (!Util.ehVazio(msg)) {
					// verifica se há uma mensagem codificada
					if (!Util.ehVazio(msg)) {
						int sep_pos = msg.indexOf(CoreCommJ.SEPARATOR_STRING);
						// Only a separator after the first character splits the message. For
						// "versao" + SEPARATOR_STRING + "text", error becomes "versao" and msg
						// becomes "text".
						if (sep_pos > 0) {
							error = msg.substring(0, sep_pos);
							msg = msg.substring(sep_pos + CoreCommJ.SEPARATOR_STRING.length(), msg.length());
						}
					}
				}
			} catch (JsonSyntaxException e) {
				// Malformed JSON is not logged: obj stays null and the callback gets no message.
				msg = null;
			} catch (Exception e) {				
				
				// registra o log com a exceção para depuração de erros
				if (this.corecomm != null) {
					Util.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
				}
				Util.log("ERROR RESPONSE: " + response);
				CrashUtil.logException(e);

			}
		}
		if (t != null) {
			// A failure that yielded no message from the body is marked offline, and the message
			// is taken from the exception.
			if (Util.ehVazio(msg)) {
				offline = true;
				msg = t.getLocalizedMessage();
			}
		}
		// The literal text "null" from the server is treated as no message.
		if ("null".equalsIgnoreCase(msg)) {
			msg = null;
		}
		try {
			// The error code "versao" opens the update dialog and clears the message, so the
			// callback receives a null message.
			if ("versao".equalsIgnoreCase(error)) {
				Util.atualizacaoDialog(this.corecomm.ctx, msg, null);
				msg = null;
			}
			if (this.corecomm.callback != null) {
				if (this.corecomm.callback instanceof ICallback) {        				
	      			// When the service allows showing errors, the handler shows the warning itself
	      			// and then passes a null message. An offline failure is prefixed with the
	      			// internetNOK string.
	      			if (this.corecomm.canShowErrorMessage()) {
	      				if (offline) {
	      					Util.showMessageAviso(this.corecomm.ctx, this.corecomm.ctx.getResources().getString(R.string.internetNOK) + (!Util.ehVazio(msg) ? "\n\n" + msg : ""));
	      				} else if (!Util.ehVazio(msg)) {
	      					Util.showMessageAviso(this.corecomm.ctx, msg);
	      				}
	      				msg = null;
	      			}
	      			((ICallback)this.corecomm.callback).callback(msg, obj);
				} else {
					((ICallback2)this.corecomm.callback).callback(msg, obj, offline);
				}
			}
		} catch (Exception e2) {
			// Exceptions raised while showing messages or running the callback are logged here and
			// not rethrown. This includes a callback that is neither ICallback nor ICallback2,
			// which fails its cast.
			Util.log("----------ERRO PROCESSAMENTO DECODERESULT------------");
			// registra o log com a exceção para depuração de erros
			if (this.corecomm != null) {
				Util.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
			}
			Util.log("ERROR RESPONSE: " + response);
			CrashUtil.logException(e2);
			e2.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable e) {
		// The single-argument failure has no body, so it delegates with a null response.
		this.onFailure(e, null);
	}

	@Override
	public void onFailure(Throwable e, String response) {
		this.processarFalha(e, response);
	}
	
	 /** 
     * Failed protocol request for error tracking but handled by the library
     * @param e the cause
     */
    public void processarFalha(Throwable e, String response) {
    	
		// Retry if this is a connection failure
    	if (isRetryException(e)) {
    		// Incomplete-post callbacks never get retries or decodeResult. Progress is hidden and
    		// running is cleared before onIncompletePost so that the callback sees the request as
    		// ended.
    		if (this.corecomm.callback != null && this.corecomm.callback instanceof ICallbackIncompletePost) {
    			try {
    				Util.log("Serviço: " + this.corecomm.getClass().getName());
    				Util.log("------ INCOMPLETE POST CONNECTION ERROR -------");
				} catch (Exception ex) {
				    // registra o log com a exceção para depuração de erros
			        if (this.corecomm != null) {
						Util.log("SERVICE: " + CoreCommJ.URL + this.corecomm.url_service);
			        }
			        Util.log("ERROR RESPONSE: " + response);
			        CrashUtil.logException(ex);
				}
    			this.corecomm.hideProgress();
    			this.corecomm.running = false;
    			((ICallbackIncompletePost)this.corecomm.callback).onIncompletePost(e);
    			return;
    		}
        	// Retries happen only for services with getProtocol set or when forceRetry was
        	// enabled. Other connection failures fall through to be reported at once.
        	if (this.corecomm.getProtocol || this.forceRetry) {
	        	if (this.retryCounter < this.retries) {
	        		try {
	    				Util.log("Serviço: " + this.corecomm.getClass().getName());
	    				Util.log("\n------ CONNECTION ERROR (" + (this.retryCounter + 1) + "/" + this.retries + "), TRYING AGAIN ------- " + e.getCause().getClass().getName());
	        		} catch (Exception e1) {}
	        		// Each retry is sent 2 s later from the main looper, which is not blocked meanwhile;
	        		// with getMaxRetries() = 3, a request can wait up to 6 s before reporting failure.
	        		this.retryCounter++;
	            	// Returning here skips decodeResult, so no callback fires for this attempt and
	            	// running is left unchanged.
	            	new Handler(Looper.getMainLooper()).postDelayed(() -> this.corecomm.callService(), RETRY_SLEEP_TIME_MILLIS);
	            	return;
	        	} else {
	        		try {
	    				Util.log("Serviço: " + this.corecomm.getClass().getName());
	           			Util.log("\n------ CONNECTION ERROR, NO MORE TRIES AVAILABLE -------" + e.getCause().getClass().getName());
	        		} catch (Exception e1) {}
	        	}
        	}
    	}
        
        // new String(response) throws NullPointerException for a null body, and the surrounding
        // try swallows it.
        try { Util.log("CORECOMMJ ONFAILURE --- " + this.corecomm.getClass().getCanonicalName() + "\n" + new String(response) + "\n"); } catch (Exception e1) {}
        try { Util.log("CORECOMMJ ONFAILURE --- " + this.corecomm.getClass().getCanonicalName() + "\n" + e.getLocalizedMessage() + "\n"); } catch (Exception e1) {}
    	
        decodeResult(response, e);
		
		this.corecomm.running = false;
    }
    
    private boolean isRetryException(Throwable e) {
    	// Only the cause is inspected, so a SocketException thrown directly, with no cause, is not
    	// treated as retryable.
    	if (e != null && e.getCause() != null) {
    		if (e.getCause() instanceof ConnectTimeoutException
    	     || e.getCause() instanceof NoHttpResponseException
    	     || e.getCause() instanceof UnknownHostException
    	     || e.getCause() instanceof SocketException) {
        		return true;
        	}
    	}
    	return false;
    }
	
	/* (non-Javadoc)
	 * @see com.loopj.android.http.AsyncHttpResponseHandler#onFinish()
	 */
	@Override
	public void onFinish() {
        try { Util.log("CORECOMM FINISH --- " + this.corecomm.getClass().getCanonicalName() + "\n"); } catch (Exception e) {}
        // This runs after success and after failure alike, and is what ends the progress indicator
        // for every request that reaches the library's finish.
        this.corecomm.hideProgress();
		this.corecomm.running = false;
		CoreCommJ.EM_ANDAMENTO.remove(this);
	}

	/**
	 * Setting this enables retries even when the service's getProtocol is false.
	 */
	public void setForceRetry(boolean forceRetry) {
		this.forceRetry = forceRetry;
	}
	
}
