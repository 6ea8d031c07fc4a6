/*
 * Maps the three vehicle categories, motorcycle taxi, taxi and executive, to the one-letter codes
 * M, T and E that getData returns.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

public enum TipoBandeiraEnum {

    MOTOTAXI         ("M"),
    TAXI             ("T"),
    EXECUTIVO        ("E");

    private String tipoBandeira;

    private TipoBandeiraEnum(String tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }

    public  String getData() {
        return this.tipoBandeira;
    }
}
