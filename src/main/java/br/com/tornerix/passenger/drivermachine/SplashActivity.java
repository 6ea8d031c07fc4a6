/*
 * Shows the splash screen and leaves only when a set of independent conditions all hold: config
 * data refreshed, any silent re-login finished, a 3-second delay elapsed, Play Services and the
 * SSL fix checks passed, and the activity in the foreground. Each event sets its flag and calls
 * go, so whichever finishes last triggers the move on. go then waits for a Firebase instance ID,
 * and a non-empty token opens the main screen if re-login succeeded or the login screen otherwise.
 * If the SSL fix asks for a restart, onResume schedules ChooseActivity and kills the process
 * instead.
 */
package br.com.tornerix.passenger.drivermachine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.tornerix.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.tornerix.passenger.drivermachine.servico.core.BugFixerSSLPriorAndroid6;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback2;
import br.com.tornerix.passenger.drivermachine.util.CrashUtil;
import br.com.tornerix.passenger.drivermachine.util.EnderecoUtil;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;
import br.com.tornerix.passenger.drivermachine.util.RefreshDataUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.Serializable;

public class SplashActivity extends BaseFragmentActivity {
    /**
     * Set to true at once when no client is logged in, so only a logged-in start waits for the
     * login call.
     */
    private boolean finishedLogin = false;
    /**
     * True only after a successful silent login; chooses the main screen over the login screen.
     */
    private boolean skipLogin = false;
    private boolean finishedSplashDelay = false;
    private boolean playServicesOk = false;
    private boolean sslBugOk = false;
    /**
     * Ensures the next screen is opened at most once, even if several go calls reach the token
     * listener.
     */
    private boolean callbackHandled = false;
    /**
     * Kept by onResume and onPause so navigation never starts while the splash is in the
     * background.
     */
    boolean isRunning = false;

    private boolean dadosBandeiraOk = false;

    private ClienteSetupObj cliObj;
    /**
     * FLAG_CANCEL_CURRENT with this fixed request code replaces any earlier pending restart
     * intent.
     */
    private static final int RESTART_INTENT_NUMBER = 20191209;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_YellowTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //Removes title bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //Removes notification bar

        setContentView(R.layout.splash);

        // Both checks run only here; if either fails, go never proceeds in this activity instance.
        playServicesOk = checkPlayServices();
        sslBugOk = checkSSLBug();

        cliObj = ClienteSetupObj.carregar(SplashActivity.this);

        // The flag is set on any callback, whatever the response holds.
        RefreshDataUtil.refreshConfigData(SplashActivity.this, false, new ICallback() {
            @Override
            public void callback(String key, final Serializable resposta) {
                dadosBandeiraOk = true;
                go();
            }
        });

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        String fbAcessToken = accessToken != null ? accessToken.getToken() : null;

        if (cliObj.getLogado()) {
            finishedLogin = false;

            ICallback2 loginCallBack = new ICallback2() {
                @Override
                public void callback(String key, Serializable resposta, final boolean isTimeout) {
                    // Work is posted so the flags change on the thread where this Handler was
                    // created, not directly in the service callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean erro = true;
                            if (resposta != null) {
                                LoginObj resp = (LoginObj) resposta;
                                if (resp.isSuccess()) {
                                    erro = false;

                                    skipLogin = true;
                                    cliObj.carregarFromLoginObj(SplashActivity.this, resp, cliObj.getEmail(), cliObj.getSenha(), cliObj.getFb_access_token());
                                }
                            }

                            // A null response, a timeout or a failed login all force a logout, so
                            // the login screen is shown next.
                            if (erro) {
                                skipLogin = false;

                                ClienteSetupObj.forcarLogout(SplashActivity.this);
                            }

                            finishedLogin = true;

                            // If the delay has not passed yet, the delay runnable will make the
                            // final go call instead.
                            if (finishedSplashDelay)
                                go();
                        }
                    });
                }
            };

            LoginPassageiroService loginService = new LoginPassageiroService(this, loginCallBack);

            FcmConfigObj fcmObj = FcmConfigObj.carregar(SplashActivity.this);
            LoginObj obj = new LoginObj();
            // The stored FCM token is sent as the user id.
            obj.setUser_id(fcmObj.getToken());

            // Email and password are sent only when no Facebook token exists; otherwise the
            // Facebook token alone identifies the user.
            if (Util.ehVazio(fbAcessToken)) {
                obj.setLogin(cliObj.getEmail());
                obj.setSenha(cliObj.getSenha());
            } else {
                obj.setFb_access_token(fbAcessToken);
            }

            obj.setVersao(ManagerUtil.getAppVersion(this));

            loginService.setShowProgress(false);
            loginService.setShowError(false);
            loginService.enviar(obj);
        } else {
            finishedLogin = true;
        }

        Handler splashDelayHandler = new Handler();
        // Sets the minimum time the splash stays visible, even when every other condition is
        // already met.
        splashDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishedSplashDelay = true;
                go();
            }
        }, 3000);

        inicializarDados();
    }

    @Override
    public void onResume() {
        super.onResume();

        isRunning = true;

        // A pending SSL restart takes priority over navigation on every resume once Play Services
        // checked out.
        if (playServicesOk && BugFixerSSLPriorAndroid6.getNeedRestart()) {
            restartApp();
        } else {
            go();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    private void inicializarDados() {
        EnderecoUtil.setListaUFs(this);
        EnderecoUtil.setMeusEnderecos(this);
    }

    public void go() {
        if (isRunning && dadosBandeiraOk && finishedLogin && finishedSplashDelay && playServicesOk && sslBugOk) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // An empty token does nothing and leaves the splash open until a later
                            // go call.
                            if (instanceIdResult != null) {
                                String newToken = instanceIdResult.getToken();
                                if (!Util.ehVazio(newToken))
                                    carregarProximaTela();
                            } else {
                                CrashUtil.logException(new Exception("Erro ao se registrar para notificações push."));
                            }
                        }
                    });
        }
    }

    public void carregarProximaTela() {
        if (!callbackHandled) {
            callbackHandled = true;
            // Play Services is checked again; if it is now unavailable the prompt is shown, and
            // because callbackHandled is already set no later call opens a screen.
            if (checkPlayServices()) {
                if (skipLogin)
                    carregaMainActivity();
                else
                    carregaLoginActivity();
            }
        }
    }

    public void carregaLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so back does not return to it.
        finish();
    }

    public void carregaMainActivity() {
        Intent intent = new Intent(this, MainPassageiroActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean checkSSLBug() {
        return BugFixerSSLPriorAndroid6.doFix(getApplicationContext());
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
        int result = gapi.isGooglePlayServicesAvailable(this);
        // Any result but SUCCESS asks the library to resolve the problem, which prompts the user,
        // and reports false.
        if (result != ConnectionResult.SUCCESS) {
            gapi.makeGooglePlayServicesAvailable(this);
            return false;
        }
        return true;
    }

    private void restartApp() {
        Intent intent = new Intent(getApplicationContext(), ChooseActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), RESTART_INTENT_NUMBER, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm starts ChooseActivity about one second after the process exits, so the app
        // restarts in a fresh process.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        System.exit(0);
    }
}
