/*
 * Creates a TextToSpeech engine and reports through TextToSpeechStartupListener whether it became
 * usable for the requested locale. Startup is asynchronous: the constructor only starts the
 * engine, and the outcome arrives later in onInit. On success setTextToSpeechSettings checks the
 * locale and either sets the language or shuts the engine down. Every failure callback is preceded
 * by shutdown.
 */
package br.com.tornerix.passenger.drivermachine.util.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechInitializer {

	private Handler handler = null;
	private TextToSpeechStartupListener callback;
	private TextToSpeech tts;
	private Context context;

	public TextToSpeechInitializer(Context context, final Locale locale,
			String selectedTextToSpeechEngine,
			TextToSpeechStartupListener callback) {
		this.callback = callback;
		this.context = context;
		createTextToSpeech(locale, selectedTextToSpeechEngine);
	}

	private void createTextToSpeech(final Locale locale,
			String selectedTextToSpeechEngine) {
		// A named engine is used only when one is given and the platform is at least
		// ICE_CREAM_SANDWICH; otherwise the default engine is created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& selectedTextToSpeechEngine != null) {
			tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int nStatus) {
					if (nStatus == TextToSpeech.SUCCESS)
						setTextToSpeechSettings(locale);
					else {
						tts.shutdown();
						callback.onFailedToInit();
					}
				}
			}, selectedTextToSpeechEngine);
		} else {
			tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int nStatus) {
					if (nStatus == TextToSpeech.SUCCESS)
						setTextToSpeechSettings(locale);
					else {
						tts.shutdown();
						callback.onFailedToInit();
					}
				}
			});
		}

	}

	private void setTextToSpeechSettings(Locale locale) {
		// A null locale means the device default.
		locale = locale == null ? Locale.getDefault() : locale;

		int availability = tts.isLanguageAvailable(locale);

		// Any of the three available levels counts as success; e.g. asking for pt-BR when only pt
		// is installed gives LANG_AVAILABLE and still succeeds.
		switch (availability) {
		case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_AVAILABLE:
		case TextToSpeech.LANG_AVAILABLE:
			tts.setLanguage(locale);
			callback.onSuccessfulInit(tts);
			break;
		case TextToSpeech.LANG_MISSING_DATA:
			tts.shutdown();
			callback.onRequireLanguageData();
			break;
		case TextToSpeech.LANG_NOT_SUPPORTED:
			tts.shutdown();
			callback.onLanguageNotSupported();
		}
	}

	public void setOnUtteranceCompleted(
			TextToSpeech.OnUtteranceCompletedListener listener) {
		// Acts on the current engine, which after any failure callback has already been shut down.
		tts.setOnUtteranceCompletedListener(listener);
	}

	/**
	 * Opens the platform screen for installing voice data, the matching response to
	 * onRequireLanguageData.
	 */
	public void installLanguageData() {
		Intent i = new Intent();
		i.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		context.startActivity(i);
	}
}
