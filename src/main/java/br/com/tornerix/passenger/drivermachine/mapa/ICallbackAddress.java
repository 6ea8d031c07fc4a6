/*
 * Callback contract through which an EnderecoObj address is passed back to whoever asked for it.
 */
package br.com.tornerix.passenger.drivermachine.mapa;

import br.com.tornerix.passenger.drivermachine.obj.telas.EnderecoObj;

public interface ICallbackAddress {
    public void callback(EnderecoObj enderecoObj);
}
