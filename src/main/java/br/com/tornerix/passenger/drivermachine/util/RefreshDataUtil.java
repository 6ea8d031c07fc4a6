/*
 * Builds a configuration request from the stored client id, the push token and, when there is one,
 * the current location, then sends it through ConfiguracaoService. The reply is handled in an
 * anonymous callback. A successful reply with a body is written into ClienteSetupObj and seeds
 * FiltrosSolicitacaoSetupObj with the returned request filters. After that the reply is always
 * passed on to the caller's callback.
 */
package br.com.tornerix.passenger.drivermachine.util;

import android.content.Context;
import android.location.Location;

import br.com.tornerix.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.servico.ConfiguracaoService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

/**
 * Refreshes the fleet configuration of the client (colour, payment types, categories, filters,
 * push topics) from the server.
 */
public class RefreshDataUtil {

    /**
     * Sends the client's ids and, when known, the current position. A successful reply is stored
     * in ClienteSetupObj; the callback, when given, gets the service's reply either way.
     */
    public static void refreshConfigData(final Context ctx, boolean mostrarProgresso, final ICallback callback) {
        // Read only to fill the request ids; the callback loads its own copy when the reply
        // arrives.
        ClienteSetupObj clienteSetupObj = ClienteSetupObj.carregar(ctx);

        BandeiraConfiguracaoObj obj = new BandeiraConfiguracaoObj();
        obj.setUser_id(FcmConfigObj.carregar(ctx).getToken());
        obj.setCliente_id(clienteSetupObj.getClienteID());
        // This may be the last received fix or the newest last-known provider location. When it is
        // null, lat and lng are simply not set on the request.
        Location location = LocationGooglePlayRetriever.getInstance(ctx).getCurrentLocation();
        if (location != null) {
            obj.setLat(location.getLatitude());
            obj.setLng(location.getLongitude());
        }

        ConfiguracaoService service = new ConfiguracaoService(ctx, new ICallback() {
            @Override
            public void callback(String msg, Serializable resposta) {
                // Any other reply type, such as a failure, skips the save but still reaches the
                // caller below.
                if (resposta instanceof BandeiraConfiguracaoObj) {
                    BandeiraConfiguracaoObj config = (BandeiraConfiguracaoObj) resposta;
                    if (config.isSuccess() && config.getResponse() != null) {
                        // Loaded again at reply time, so the saved setup reflects its state when
                        // the answer comes back.
                        ClienteSetupObj cliente = ClienteSetupObj.carregar(ctx);
                        cliente.setConfigPosition(config.getResponse());
                        cliente.salvar(ctx);

                        // Filters are only seeded when the server sent a list; otherwise the
                        // existing filter state is left alone.
                        if (config.getResponse().getFiltros_solicitacao() != null)
                            FiltrosSolicitacaoSetupObj.carregar(ctx, config.getResponse().getFiltros_solicitacao());
                    }
                }
                // The caller is told in every case, success or not, with the service's own message
                // and reply.
                if (callback != null)
                    callback.callback(msg, resposta);
            }
        });
        // Only the progress indicator is chosen by the caller; the service's error display is left
        // at its default.
        service.setShowProgress(mostrarProgresso);
        service.enviar(obj);
    }
}
