package br.com.tornerix.passenger.drivermachine.obj.sms;

/**
 * JSON body of the SMS service call that sends a verification code to a phone.
 */
public class SendRequestObj {
    private String phone_number;
    private String app_id;
    private String bandeira;
    /** Hash the app's SMS retriever matches; may be empty. */
    private String app_hash;

    public SendRequestObj(String phoneNumber, String appId, String bandeira, String appHash) {
        // Gson serialises by field name, so these snake_case names are the request keys.
        this.phone_number = phoneNumber;
        this.app_id = appId;
        this.bandeira = bandeira;
        this.app_hash = appHash;
    }
}
