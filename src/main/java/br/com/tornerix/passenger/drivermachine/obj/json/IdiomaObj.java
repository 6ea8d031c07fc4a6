package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply of the language call; only the common fields are read.
 */
public class IdiomaObj extends DefaultObj {

	private static final long serialVersionUID = 5207602715383977941L;
}
