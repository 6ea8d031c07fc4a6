package br.com.tornerix.passenger.drivermachine.servico.core;

/**
 * Told of a request that may not have reached the server, instead of an automatic retry.
 */
public interface ICallbackIncompletePost extends BaseCallback {
	/**
	 * Called instead of retrying, so whether to send again is up to the receiver.
	 */
	void onIncompletePost(Throwable e);
}
