/*
 * Maps the two app kinds to the one-letter codes T and P, which getData returns.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

public enum AppTypeEnum {
    APP_TAXISTA("T"),
    APP_PASSAGEIRO("P");

    private String appType;

    private AppTypeEnum(String appType) {
        this.appType = appType;
    }

    public  String getData(){
        return this.appType;
    }
}
