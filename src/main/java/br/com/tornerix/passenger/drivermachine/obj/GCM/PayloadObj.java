package br.com.tornerix.passenger.drivermachine.obj.GCM;

import java.io.Serializable;

/**
 * A received notification as NotificationController stores it: its id, the message id and the
 * raw payload data.
 */
public class PayloadObj implements Serializable {
    /**
     * Changing this value makes copies already serialized with 1L fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private String idNotificacao;
    private String idMsg;
    private String data;

    /**
     * Kept as given; none of the three values is checked for null.
     */
    public PayloadObj(String idNotificacao, String idMsg, String data) {
        this.idNotificacao = idNotificacao;
        this.idMsg = idMsg;
        this.data = data;
    }

    public String getIdNotificacao() {
        return idNotificacao;
    }

    public String getIdMsg() {
        return idMsg;
    }

    public String getData() {
        return data;
    }
}
