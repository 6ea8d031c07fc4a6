/*
 * Shows the login form and builds a LoginObj from the typed credentials, the stored push token and
 * the app version, then sends it through LoginPassageiroService. The reply arrives in the
 * ICallback. Only a LoginObj flagged as success goes further: it stores the session through
 * ClienteSetupObj and replaces this screen with MainPassageiroActivity.
 */
package br.com.tornerix.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;

import java.io.Serializable;

/**
 * Login screen: sends the e-mail and password typed and, on success, saves the session and opens
 * the main screen.
 */
public class LoginActivity extends BaseFragmentActivity {
    private EditText edtEmail;
    private EditText edtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtSenha = (EditText) findViewById(R.id.edtSenha);

        findViewById(R.id.btnEntrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entrar();
            }
        });
    }

    private void entrar() {
        // The e-mail is trimmed but the password is sent exactly as typed, so leading or trailing
        // spaces stay part of it.
        final String email = edtEmail.getText().toString().trim();
        final String senha = edtSenha.getText().toString();

        LoginObj obj = new LoginObj();
        // user_id carries the push token that onNewToken saved in FcmConfigObj, so the login is
        // tied to this device's push registration.
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setLogin(email);
        obj.setSenha(senha);
        obj.setVersao(ManagerUtil.getAppVersion(this));

        // The service shows the server's error itself, so only a successful reply is handled here.
        new LoginPassageiroService(this, new ICallback() {
            @Override
            public void callback(String msg, Serializable resposta) {
                if (resposta instanceof LoginObj && ((LoginObj) resposta).isSuccess()) {
                    // Stores the email and senha captured before the request was sent, not
                    // whatever the fields hold by the time the reply arrives.
                    ClienteSetupObj.carregar(LoginActivity.this).carregarFromLoginObj(LoginActivity.this, (LoginObj) resposta, email, senha, null);
                    startActivity(new Intent(LoginActivity.this, MainPassageiroActivity.class));
                    // finish takes the login screen off the back stack, so Back from the main
                    // screen does not return here.
                    finish();
                }
            }
        }).enviar(obj);
    }
}
