/*
 * Entry screen that only routes: if the device is offline it shows a warning and finishes once
 * that is dismissed; otherwise it refreshes the push token when needed, starts SplashActivity and
 * finishes itself.
 */
package br.com.tornerix.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class ChooseActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choose);
		// Runs after setContentView so the header views it looks up exist.
		inicializarView();
		
		if (!ManagerUtil.isDeviceOnline(this)) {
			Util.showMessageAviso(ChooseActivity.this, R.string.deviceNotOnline, new ICallback() {
				@Override
				public void callback(String status, Serializable obj) {
					finish();
				}
			});
		} else {
			FcmConfigObj fcmConfigObj = FcmConfigObj.carregar(this);
			// A refresh happens whenever the stored version differs from the app's version code,
			// e.g. stored 571 against 572, and in either direction, not only after an upgrade.
			if (fcmConfigObj.getVersion() != ManagerUtil.getAppVersionCode(this)) {
				ManagerUtil.refreshPushToken(this);
			}
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}
	

	
	private void inicializarView() {
    	TextView txtNavBarNomeCentral = (TextView)findViewById(R.id.txtNavBarNomeCentral);
    	txtNavBarNomeCentral.setText(R.string.app_name);
    	
    	findViewById(R.id.layHeaderMensagem).setVisibility(View.GONE);
    	((ImageButton)findViewById(R.id.imgHeaderMenu)).setVisibility(View.GONE);
	}
}
