package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Reply of the brand call; only the common fields are read.
 */
public class BandeiraObj extends DefaultObj {

	private static final long serialVersionUID = 7281574073434817715L;
}
