/*
 * Receives the outcome of TextToSpeechInitializer's asynchronous startup; only onSuccessfulInit
 * hands over a live engine, the other callbacks follow its shutdown.
 */
package br.com.tornerix.passenger.drivermachine.util.tts;

import android.speech.tts.TextToSpeech;

public abstract interface TextToSpeechStartupListener {

	public abstract void onSuccessfulInit(TextToSpeech tts);

	public abstract void onFailedToInit();

	public abstract void onRequireLanguageData();

	public abstract void onLanguageNotSupported();
}
