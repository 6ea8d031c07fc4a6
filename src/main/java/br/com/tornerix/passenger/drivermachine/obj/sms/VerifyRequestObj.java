package br.com.tornerix.passenger.drivermachine.obj.sms;

/**
 * JSON body of the SMS service call that checks the code the user typed. Note the constructor
 * takes bandeira before appId, unlike SendRequestObj.
 */
public class VerifyRequestObj {
    private String phone_number;
    private String bandeira;
    private String app_id;
    private String code;

    public VerifyRequestObj(String phoneNumber, String bandeira, String appId, String code) {
        // Gson serialises by field name, so these snake_case names are the request keys.
        this.phone_number = phoneNumber;
        this.bandeira = bandeira;
        this.app_id = appId;
        this.code = code;
    }
}
