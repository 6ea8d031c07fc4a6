/*
 * Drives the passenger's main screen: it centres the map on the first location fix and asks for
 * nearby taxis, sends a ride request or a cancel depending on the main button's state, and mirrors
 * the stored ride into the status text and button. The stored ride (SolicitacaoSetupObj) is the
 * shared state: the request and cancel replies write its status through gravarStatus, and
 * atualizarStatus reads it back on resume and on each notification. While the screen is resumed it
 * is registered with mc, which calls notificationCallback with ride updates or new push tokens.
 * The detail polling starts when a ride is sent or found active and stops when it ends or is
 * cancelled.
 */
package br.com.tornerix.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.tornerix.passenger.drivermachine.MapControllerActivity;
import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.mapa.ICallbackAddress;
import br.com.tornerix.passenger.drivermachine.TxmFirebaseMessagingService;
import br.com.tornerix.passenger.drivermachine.obj.GCM.IInstanceIdReceiver;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.tornerix.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.tornerix.passenger.drivermachine.obj.json.CancelarCorridaPassageiroObj;
import br.com.tornerix.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.tornerix.passenger.drivermachine.obj.json.LoginObj;
import br.com.tornerix.passenger.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.tornerix.passenger.drivermachine.obj.json.TaxiProximoObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.FormaPagamentoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.NovaSolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;
import br.com.tornerix.passenger.drivermachine.servico.CancelarCorridaPassageiroService;
import br.com.tornerix.passenger.drivermachine.servico.RefreshClientService;
import br.com.tornerix.passenger.drivermachine.servico.SolicitarTaxiService;
import br.com.tornerix.passenger.drivermachine.servico.TaxiProximoService;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.util.ManagerUtil;
import br.com.tornerix.passenger.drivermachine.util.Util;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.List;

/**
 * Main screen: the map, the ride status and the main button that requests or cancels a ride.
 * Receives the ride updates and the new push tokens of MessageController while shown.
 */
public class MainPassageiroActivity extends MapControllerActivity implements IInstanceIdReceiver {

    private TextView txtStatus;
    private Button btnMainButton;

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_passageiro);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        // Must be assigned before setMainButton below, which writes its text.
        btnMainButton = (Button) findViewById(R.id.btnMainButton);
        btnMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doMainButtonPressed();
            }
        });
        // Registers this screen as a layout listener of the map container, a role the map base
        // class provides.
        mapRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Starts on CHAMAR; atualizarStatus in onResume switches it to CANCELAR when the stored
        // ride is active.
        setMainButton(StatusMainButtonEnum.CHAMAR);
        Util.hasLocationPermission(this, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the first intent, and onResume would never
        // see the "texto" extra of a later notification.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeClientReceiver in onPause, so ride updates and token changes reach
        // this screen only while it is resumed.
        mc.addClientReceiver(this);
        // Polling is asked for again on every resume while a ride is active, for example when the
        // screen comes back from one of the footer screens.
        if (StatusSolicitacaoEnum.isSolicitacaoAtiva(this))
            mc.startDetalhePolling(this);
        atualizarStatus();

        // Texto da notificacao de status (MessageController)
        String texto = getIntent().getStringExtra("texto");
        // Applied after atualizarStatus, so the notification's text wins over the stored message
        // for this one display.
        if (!Util.ehVazio(texto))
            txtStatus.setText(texto);
        getIntent().removeExtra("texto"); // shown once; the stored status rules after that
    }

    @Override
    public void onPause() {
        mc.removeClientReceiver(this);
        super.onPause();
    }

    @Override
    protected void doConfigPressed() {
        startActivity(new Intent(this, ConfiguracaoActivity.class));
    }

    @Override
    protected void doHistoricoPressed() {
        startActivity(new Intent(this, MinhasCorridasActivity.class));
    }

    @Override
    protected void doFavoritosPressed() {
        startActivity(new Intent(this, MeusTaxistasFavoritosActivity.class));
    }

    @Override
    protected void doConversasPressed() {
        startActivity(new Intent(this, MensagensActivity.class));
    }

    @Override
    protected void refreshLocalizacao(boolean forcarGPS) {
        // Without a map controller nothing happens; once the first centring is done, only a forced
        // refresh moves the camera again (forcarGPS false and already done, so return).
        if (!hasGoogleMapController() || (firstRefreshLocationDone && !forcarGPS))
            return;
        // With no fix yet, firstRefreshLocationDone stays false and the next call tries again.
        Location loc = locRet.getCurrentLocation();
        if (loc != null) {
            getGoogleMapController().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
            firstRefreshLocationDone = true;
            EnderecoObj.getInstanceOrigem().apagar(); // the next request takes the origin from this fix

            // The nearby taxis' reply also carries the server's forced logout (TaxiProximoService).
            TaxiProximoObj proximos = new TaxiProximoObj();
            // The server's user_id is the push token stored in FcmConfigObj, as in every request
            // of this screen.
            proximos.setUser_id(FcmConfigObj.carregar(this).getToken());
            proximos.setLatitude(loc.getLatitude());
            proximos.setLongitude(loc.getLongitude());
            new TaxiProximoService(this, null).enviar(proximos);
        }
    }

    @Override
    protected void doMainButtonPressed() {
        // statusMainButton is set only through setMainButton, so the button's text and its action
        // stay in step; any state but CANCELAR requests a ride.
        if (statusMainButton == StatusMainButtonEnum.CANCELAR)
            cancelarCorrida();
        else
            chamarTaxi();
    }

    /**
     * Called by MessageController, possibly off the UI thread, with a ride update or a new push token.
     */
    @Override
    public void notificationCallback(final Object obj) {
        // Both branches may touch views or services tied to the screen, so the work is moved to
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any object other than a token counts as a ride update; its content is ignored
                // and the status is re-read from storage.
                if (obj instanceof TxmFirebaseMessagingService.FcmToken)
                    enviarToken(((TxmFirebaseMessagingService.FcmToken) obj).getToken());
                else
                    atualizarStatus();
            }
        });
    }

    /**
     * The server knows the session by its push token, so a new token goes with the stored login.
     */
    private void enviarToken(String token) {
        // The stored e-mail and password are sent with the new token; there is no callback, so the
        // reply is not handled here.
        ClienteSetupObj cliente = ClienteSetupObj.carregar(this);
        LoginObj obj = new LoginObj();
        obj.setUser_id(token);
        obj.setLogin(cliente.getEmail());
        obj.setSenha(cliente.getSenha());
        new RefreshClientService(this, null).enviar(obj);
    }

    private void setMainButton(StatusMainButtonEnum status) {
        // doMainButtonPressed reads this field, so the text and the next click's action change
        // together.
        statusMainButton = status;
        btnMainButton.setText(status.getText(this));
    }

    /**
     * Shows the stored ride's message and sets the button; an ended ride stops the polling.
     */
    private void atualizarStatus() {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);
        String mensagem = null;
        // The status's client message comes first and the ride record's name is the fallback; when
        // both are empty the text keeps what it showed before.
        if (solObj.getSolicitacao() != null && solObj.getSolicitacao().getStatusSolicitacao() != null)
            mensagem = solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente();
        if (Util.ehVazio(mensagem) && solObj.getRegistroCorrida() != null)
            mensagem = solObj.getRegistroCorrida().getNome();
        if (!Util.ehVazio(mensagem))
            txtStatus.setText(mensagem);

        // An active ride shows CANCELAR. Otherwise polling is stopped only for finished, cancelled
        // or unattended rides; any other inactive state shows CHAMAR but leaves the polling as it
        // is.
        if (StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) {
            setMainButton(StatusMainButtonEnum.CANCELAR);
        } else {
            if (StatusSolicitacaoEnum.isFinalizado(solObj) || StatusSolicitacaoEnum.isCancelado(solObj)
                    || StatusSolicitacaoEnum.isNaoAtendido(solObj))
                mc.stopDetalhePolling(this);
            setMainButton(StatusMainButtonEnum.CHAMAR);
        }
    }

    /**
     * Without an origin address it is first taken from GPS, on a background thread.
     */
    private void chamarTaxi() {
        // A shared singleton that refreshLocalizacao clears on each centring fix, so a request
        // made after centring goes the GPS path.
        final EnderecoObj origem = EnderecoObj.getInstanceOrigem();
        if (!Util.ehVazio(origem.getEndereco())) {
            enviarSolicitacao(origem);
            return;
        }
        // Disabled during the background lookup and re-enabled on the UI thread when the address
        // callback arrives.
        btnMainButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fills the same origin object; its callback may come off the UI thread, hence the
                // runOnUiThread inside.
                origem.carregarFromGPS(MainPassageiroActivity.this, 1, new ICallbackAddress() {
                    @Override
                    public void callback(final EnderecoObj enderecoObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnMainButton.setEnabled(true);
                                // Fails only when both the address and the latitude are missing;
                                // an origin with coordinates but no address text is still sent.
                                if (Util.ehVazio(enderecoObj.getEndereco()) && enderecoObj.getLat() == null)
                                    Util.showMessageAviso(MainPassageiroActivity.this, getString(R.string.origemNaoEncontrada));
                                else
                                    enviarSolicitacao(enderecoObj);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void enviarSolicitacao(final EnderecoObj origem) {
        SolicitarTaxiObj.NovaSolicitacaoJson solicitacao = new SolicitarTaxiObj.NovaSolicitacaoJson();
        solicitacao.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
        solicitacao.setEndereco_partida(origem.getEndereco());
        solicitacao.setLat_partida(origem.getLat());
        solicitacao.setLng_partida(origem.getLng());

        // Stops are copied in their stored order; an empty list sends an empty array.
        List<EnderecoObj> listaParadas = NovaSolicitacaoSetupObj.carregar(this).getListaParadas();
        SolicitarTaxiObj.EnderecoParada[] paradas = new SolicitarTaxiObj.EnderecoParada[listaParadas.size()];
        for (int i = 0; i < paradas.length; i++) {
            EnderecoObj endereco = listaParadas.get(i);
            paradas[i] = new SolicitarTaxiObj.EnderecoParada();
            paradas[i].setEndereco(endereco.getEndereco());
            paradas[i].setLat(endereco.getLat());
            paradas[i].setLng(endereco.getLng());
        }
        solicitacao.setParadas(paradas);

        FormaPagamentoSetupObj pagamento = FormaPagamentoSetupObj.carregar(this);
        // The payment type and the category are sent only when they have been chosen; otherwise
        // those fields stay unset.
        if (pagamento.getTipoPagamento() != null)
            solicitacao.setTipo_pagamento(pagamento.getTipoPagamento().getTipo());
        if (pagamento.getCategoria() != null)
            solicitacao.setCategoria_id(pagamento.getCategoria().getId());

        SolicitarTaxiObj obj = new SolicitarTaxiObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setSolicitacao(solicitacao);

        // Blocks double requests until the reply; the callback re-enables it first, whatever the
        // outcome.
        btnMainButton.setEnabled(false);
        SolicitarTaxiService service = new SolicitarTaxiService(this, new ICallback() {
            @Override
            public void callback(String msg, Serializable resposta) {
                btnMainButton.setEnabled(true);
                // Success needs the right reply type, the success flag and a response body;
                // anything else shows the message only when it is not empty.
                if (resposta instanceof SolicitarTaxiObj && ((SolicitarTaxiObj) resposta).isSuccess()
                        && ((SolicitarTaxiObj) resposta).getResponse() != null) {
                    SolicitarTaxiObj.RespostaJson retorno = ((SolicitarTaxiObj) resposta).getResponse();
                    DetalhesCorridaClienteObj.SolicitacaoJson corrida = new DetalhesCorridaClienteObj.SolicitacaoJson();
                    corrida.setId(retorno.getSolicitacao_id());
                    corrida.setEndereco_partida(origem.getEndereco());

                    SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(MainPassageiroActivity.this);
                    solObj.apagar(MainPassageiroActivity.this);
                    solObj.setSolicitacao(corrida);
                    // A reply without a status is stored as PENDENTE.
                    gravarStatus(Util.ehVazio(retorno.getStatus()) ? StatusSolicitacaoEnum.PENDENTE.getData() : retorno.getStatus());

                    mc.startDetalhePolling(MainPassageiroActivity.this);
                    // The fixed text stands until the next atualizarStatus replaces it with the
                    // stored message.
                    txtStatus.setText(R.string.solicitacaoEnviada);
                    setMainButton(StatusMainButtonEnum.CANCELAR);
                } else if (!Util.ehVazio(msg)) {
                    Util.showMessageAviso(MainPassageiroActivity.this, msg);
                }
            }
        });
        service.enviar(obj);
    }

    private void cancelarCorrida() {
        CancelarCorridaPassageiroObj obj = new CancelarCorridaPassageiroObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
        // The ride to cancel is the one stored by the last successful request.
        obj.setId(SolicitacaoSetupObj.carregar(this).getSolicitacaoID());

        btnMainButton.setEnabled(false);
        CancelarCorridaPassageiroService service = new CancelarCorridaPassageiroService(this, new ICallback() {
            @Override
            public void callback(String msg, Serializable resposta) {
                btnMainButton.setEnabled(true);
                if (resposta instanceof CancelarCorridaPassageiroObj && ((CancelarCorridaPassageiroObj) resposta).isSuccess()) {
                    // Only on success is the ride marked CANCELADO locally, polling stopped and
                    // the button reset; a failure leaves the ride active and the button on
                    // CANCELAR.
                    gravarStatus(StatusSolicitacaoEnum.CANCELADO.getData());
                    mc.stopDetalhePolling(MainPassageiroActivity.this);
                    txtStatus.setText(R.string.corridaCancelada);
                    setMainButton(StatusMainButtonEnum.CHAMAR);
                } else if (!Util.ehVazio(msg)) {
                    Util.showMessageAviso(MainPassageiroActivity.this, msg);
                }
            }
        });
        service.enviar(obj);
    }

    /**
     * The status replaces the stored one together with its message.
     */
    private void gravarStatus(String status) {
        SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);
        // With no stored ride there is nothing to attach a status to, so nothing is saved.
        if (solObj.getSolicitacao() == null)
            return;
        DetalhesCorridaClienteObj.StatusSolicitacaoJson statusSolicitacao = new DetalhesCorridaClienteObj.StatusSolicitacaoJson();
        statusSolicitacao.setStatus(status);
        solObj.getSolicitacao().setStatusSolicitacao(statusSolicitacao);
        solObj.salvar(this);
    }
}
