package br.com.tornerix.passenger.drivermachine.servico.core;

/**
 * Esta interface tem como objetivo agrupar os métodos de callback possíveis.
 *
 */
public interface BaseCallback {
	
}
