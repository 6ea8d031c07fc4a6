package br.com.tornerix.passenger.drivermachine.obj.json;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;

/**
 * Asks for a photo by id; the image bytes are stored here when they arrive.
 */
public class ObterFotoObj extends DefaultObj {

	private static final long serialVersionUID = -1393478119729560025L;

	private String user_id;
	private String id;
	private byte[] imageBytes;

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public byte[] getImageBytes() {
		return imageBytes;
	}
	/**
	 * Keeps the array reference, not a copy; the bytes are serialized with the object, so large
	 * images add to its size.
	 */
	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}
}
