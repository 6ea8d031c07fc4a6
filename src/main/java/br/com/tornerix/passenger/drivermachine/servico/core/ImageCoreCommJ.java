package br.com.tornerix.passenger.drivermachine.servico.core;

import android.content.Context;

import org.apache.http.Header;

import java.io.Serializable;

/**
 * Base of services whose reply is an image: prepareToReceive(Object) gets the image bytes, or the
 * JSON text when the server answers with an error.
 */
public abstract class ImageCoreCommJ extends CoreCommJ {

	/** Bytes of the last reply when it was an image, null when it was text. */
	private byte[] imagem;

	public ImageCoreCommJ(Context ctx, BaseCallback callback, String urlService) {
		super(ctx, callback, urlService, true);
	}

	protected abstract Serializable prepareToReceive(Object obj);

	@Override
	protected Serializable prepareToReceive(String json) {
		// imagem is set in onSuccess before super.onSuccess runs, so it always belongs to this
		// reply.
		return imagem != null ? prepareToReceive(imagem) : prepareToReceive((Object) json);
	}

	@Override
	BaseAsyncHttpResponseHandler criarHandler() {
		return new BaseAsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] dados) {
				// Reset on every reply, so a text reply after an image is not taken for the
				// earlier image.
				imagem = null;
				for (Header header : headers) {
					if ("Content-Type".equalsIgnoreCase(header.getName()) && header.getValue().startsWith("image/"))
						imagem = dados;
				}
				super.onSuccess(statusCode, headers, dados);
			}
		};
	}
}
