/*
 * Walks from ChooseActivity through whatever each screen opens next, using seguir, and stops at
 * the login or the main passenger screen, then prints the values the server's configuration left
 * in ClienteSetupObj.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: runs the app under Robolectric against the stand-in server, walks
 * the screens it reaches by itself, prints each one's texts and saves a PNG of it under target/telas.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExecutarApp extends BaseTeste {

	@Test
	public void executar() throws Exception {
		System.out.println("Servidor (stand-in): " + servidor.url());
		Activity tela = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		// No bound on i: the loop ends only at those two screens, otherwise seguir fails after its
		// 60 s wait when a screen opens nothing.
		for (int i = 1; ; i++) {
			mostrar(i, tela);
			// The main screen is matched by simple name, so any class of that name also ends the
			// walk.
			if (tela instanceof LoginActivity || tela.getClass().getSimpleName().equals("MainPassageiroActivity"))
				break;
			tela = seguir(tela);
		}
		ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
		System.out.println("Configuração do servidor: bandeira " + cliente.getBandeiraConfiguracaoId()
				+ ", cor " + cliente.getCorApp() + ", frota " + cliente.getTipoBandeira());
	}

	/**
	 * Texts are collected first; the root is then measured and laid out at a fixed 480 by 800 so
	 * every picture has the same size.
	 */
	private void mostrar(int ordem, Activity tela) throws Exception {
		View raiz = tela.getWindow().getDecorView().getRootView();
		List<String> textos = new ArrayList<>();
		coletarTextos(raiz, textos);
		System.out.println("Tela " + ordem + ": " + tela.getClass().getName() + " " + textos);

		int largura = 480, altura = 800;
		raiz.measure(View.MeasureSpec.makeMeasureSpec(largura, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(altura, View.MeasureSpec.EXACTLY));
		raiz.layout(0, 0, largura, altura);
		Bitmap imagem = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagem));
		File arquivo = new File("target/telas/" + ordem + "-" + tela.getClass().getSimpleName() + ".png");
		// Creates target/telas when needed; the order prefix keeps the pictures sorted in walk
		// order.
		arquivo.getParentFile().mkdirs();
		try (OutputStream saida = new FileOutputStream(arquivo)) {
			imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
		}
		System.out.println("  imagem: " + arquivo.getPath());
	}

	/**
	 * A view that is not VISIBLE is skipped with its whole subtree, and empty TextViews add
	 * nothing.
	 */
	private void coletarTextos(View view, List<String> textos) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			textos.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				coletarTextos(((ViewGroup) view).getChildAt(i), textos);
		}
	}
}
