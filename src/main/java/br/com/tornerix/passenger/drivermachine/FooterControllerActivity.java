/*
 * Base for screens with header and footer navigation buttons and an optional map. onCreate calls
 * the setContentView hook, looks up the map fragment and wires the buttons, in that order, so the
 * layout exists before any lookup. Navigation presses store the target intent in a shared field
 * and start a background thread running addressRunnable, which opens the screen once the origin
 * address has text, resolving it from GPS first if needed. The main button is debounced for 800 ms
 * before calling the doMainButtonPressed hook, and the map arrives asynchronously into mMap.
 */
package br.com.tornerix.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.passageiro.ConfiguracaoActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MensagensActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MeusTaxistasFavoritosActivity;
import br.com.tornerix.passenger.drivermachine.passageiro.MinhasCorridasActivity;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class FooterControllerActivity extends BaseFragmentActivity implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 * Set on the first onGlobalLayout call; every later call returns at once.
	 */
	private boolean hitted = false;
	protected SupportMapFragment mapView;
	private GoogleMap mMap;
	private Intent intent;
	/**
	 * Reads the intent field when it runs, so it launches whichever intent was stored last. When
	 * the origin text is empty it waits for the GPS lookup and then starts the screen with
	 * whatever address came back.
	 */
	private Runnable addressRunnable = new Runnable() {
		@Override
		public void run() {
			EnderecoObj endereco = EnderecoObj.getInstanceOrigem();
			String enderecoTexto = endereco.getEndereco();
			if (!Util.ehVazio(enderecoTexto)) {
				startActivity(intent);
				finish();
			} else {
				endereco.carregarFromGPS(FooterControllerActivity.this, 1, new ICallbackAddress() {
					@Override
					public void callback(EnderecoObj enderecoObj) {
						startActivity(intent);
						finish();
					}
				});
			}
		}
	};
	protected ImageView imgMainButton;
	private TextView txtMainButton;
	protected StatusMainButtonEnum statusMainButton;
	
	protected ImageView imgMensagem;
	protected RelativeLayout layNovaMensagem;
	protected ImageView imgTabbar;
	protected ImageView imgConfig;
	protected ImageView imgCalculadora;
	
	/**
	 * Reloaded on every resume.
	 */
	SolicitacaoSetupObj solObj;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Hook that subclasses override to set their layout; here it does nothing, so findViewById
    	// returns null and the null checks in inicializarView skip every button.
    	setContentView();
    	setUpMapIfNeeded();
		
    	inicializarView();
    }

	@Override
	protected void onResume() {
		super.onResume();

		solObj = SolicitacaoSetupObj.carregar(this);
		// Tried again on each resume in case the map fragment was not found earlier.
		setUpMapIfNeeded();
	}
    
    protected void setContentView() {
	
    }
    
    protected void inicializarView() {
    	imgConfig = (ImageView) findViewById(R.id.imgConfig);
    	imgCalculadora = (ImageView) findViewById(R.id.imgCalculadora);
    	imgMensagem = (ImageView) findViewById(R.id.imgMensagem);
    	layNovaMensagem = (RelativeLayout) findViewById(R.id.layNovaMensagem);
    	imgTabbar = (ImageView) findViewById(R.id.imgTabbar);
    	imgMainButton = (ImageView) findViewById(R.id.imgMainButton);
    	txtMainButton = (TextView) findViewById(R.id.txtMainButton);
    	
    	if (imgConfig != null)
    		imgConfig.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				doConfigPressed();
    			}
    		});
    	if (imgCalculadora != null)
    		imgCalculadora.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				doCalculadoraPressed();
    			}
    		});
    	if (imgMensagem != null)
    		imgMensagem.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				doConversasPressed();
    			}
    		});
    	if (imgMainButton != null)
    		imgMainButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				onMainButtonPressed();
    			}
    		});
    	
    	// The header's buttons: settings, my rides, favourites and messages.
    	View.OnClickListener cabecalho = new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Any id other than the first three, including layHeaderMensagem, falls through to
    			// the messages screen.
    			if (v.getId() == R.id.imgHeaderMenu)
    				doConfigPressed();
    			else if (v.getId() == R.id.imgHistorico)
    				doHistoricoPressed();
    			else if (v.getId() == R.id.imgFavoritos)
    				doFavoritosPressed();
    			else
    				doConversasPressed();
    		}
    	};
    	for (int id : new int[] {R.id.imgHeaderMenu, R.id.imgHistorico, R.id.imgFavoritos, R.id.layHeaderMensagem}) {
    		View botao = findViewById(id);
    		if (botao != null)
    			botao.setOnClickListener(cabecalho);
    	}
    }
    
    /**
     * Stores the status for subclasses; it must be non-null whenever the text view exists, since
     * the label comes from it.
     */
    protected void setMainButton(StatusMainButtonEnum status) {
    	statusMainButton = status;
    	if (txtMainButton != null)
    		txtMainButton.setText(status.getText(this));
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    }
    
    protected void doConfigPressed() {
    	intent = new Intent(this, ConfiguracaoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Thread addressThread = new Thread(addressRunnable);
		addressThread.start();
    }
	
	protected void doHistoricoPressed() {
		intent = new Intent(this, MinhasCorridasActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Thread addressThread = new Thread(addressRunnable);
		addressThread.start();
	}
	
	protected void doFavoritosPressed() {
		intent = new Intent(this, MeusTaxistasFavoritosActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Thread addressThread = new Thread(addressRunnable);
		addressThread.start();
	}
	
	/**
	 * Empty hook; the calculator button does nothing unless a subclass overrides it.
	 */
	protected void doCalculadoraPressed() {

	}

	protected void doConversasPressed() {
		intent = new Intent(this, MensagensActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Thread addressThread = new Thread(addressRunnable);
		addressThread.start();
	}
	
	private boolean buttonDelay = false;
	
	/**
	 * Repeat taps within 800 ms are dropped: taps at 0 and 500 ms run the hook once, a further tap
	 * at 900 ms runs it again. The reset is posted to the handler from BaseFragmentActivity.
	 */
	private synchronized void onMainButtonPressed() {
		
		if (buttonDelay) {
			return;
		}
		
		this.buttonDelay = true;
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				buttonDelay = false;
			}
		}, 800);
		
		doMainButtonPressed();
	}
	
	/**
	 * Empty hook that subclasses override to act on the main button.
	 */
	protected void doMainButtonPressed() {
		
	}
	
	@Override
	public void onGlobalLayout() {
		if (hitted) {
			return;
		}
		hitted = true;
	}
	
	/**
	 * mMap stays null until onMapReady fires, so getGoogleMapController can return null and
	 * callers must check it.
	 */
	private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
        	this.mapView = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        	if (mapView != null) {
        		mapView.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						mMap = googleMap;
					}
				});
			}
        }
    }
	
	protected GoogleMap getGoogleMapController() {
		return mMap;
	}
	
}
