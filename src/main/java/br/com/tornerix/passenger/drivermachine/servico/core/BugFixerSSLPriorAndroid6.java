package br.com.tornerix.passenger.drivermachine.servico.core;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.util.CrashUtil;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Esta classe tem por objetivo aplicar uma correção de SSL a dispositivos com versão menor que a 6.0 (Api Level 23) e não atualizado com os certificados do Android 6 ou superior.
 * 
 **/
public class BugFixerSSLPriorAndroid6 {

    private static final String TLS_V1 = "TLSv1";
    private static final String TLS_V11 = "TLSv1.1";
    private static final String TLS_V12 = "TLSv1.2";

    private static SSLContext sslContext;
    private static SSLEngine engine;
    private static boolean initSuccess;
    private static boolean needRestart;
    
    /**
     * Aplica a correção de SSL em dispositivos com versão menor que a 6.0 (Api Level 23) e não atualizado com os certificados do Android 6 ou superior.
     * @param ctx
     * @return <b>TRUE</b><br>Correção aplicada com sucesso.<br><br><b>FALSE</b><br>Erro ao tentar aplicar a correção.
     */
    public static boolean doFix(Context ctx) {
        try {
            // Updates the security provider through Google Play services
            if (!initSuccess) {
            	// Installing the provider can throw the Play Services exceptions below, which
            	// skips context setup but still returns the earlier initSuccess.
            	ProviderInstaller.installIfNeeded(ctx);
	            try {
	                // The newest protocol is tried first; if all three are missing, sslContext
	                // stays null and the init below throws NullPointerException.
	                sslContext = SSLContext.getInstance(TLS_V12);
	            } catch (NoSuchAlgorithmException e1) {
	                try {
	                    sslContext = SSLContext.getInstance(TLS_V11);
	                } catch (NoSuchAlgorithmException e2) {
	                    try {
	                        sslContext = SSLContext.getInstance(TLS_V1);
	                    } catch (NoSuchAlgorithmException e3) {
	                    }
	                }
	            }
            }

            // init runs on every call, even when initSuccess is already true, reusing the existing
            // context.
            try {            
            	sslContext.init(null, null, null);
        	    initSuccess = true;
	        } catch (KeyManagementException e4) {
	        }

        	// Disable SSL protocols, keeping only TLS ones
            List<String> protocols = new ArrayList<String>();
            engine = sslContext.createSSLEngine();
            for (String protocol : engine.getEnabledProtocols()) {
                 // Only protocols whose names start with "SSL" are removed, which leaves every TLS
                 // version the engine enables.
                 if (!protocol.startsWith("SSL"))
                     protocols.add(protocol);
            }
            String[] protocolArray = protocols.toArray(new String[protocols.size()]);
            engine.setEnabledProtocols(protocolArray);
            needRestart = false;
        } catch (GooglePlayServicesRepairableException e) {
        	// needRestart tells the caller that Play Services needs user action before the fix can
        	// take effect.
        	needRestart = true;
        	CrashUtil.logException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
        	needRestart = true;
        	CrashUtil.logException(e);
        }
        return initSuccess;
    }
    
    public static boolean getNeedRestart() {
    	return needRestart;
    }
    
}
