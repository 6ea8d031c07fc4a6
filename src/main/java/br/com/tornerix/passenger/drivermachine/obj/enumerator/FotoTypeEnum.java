/*
 * Maps the face photo and the other photo kind to the string codes "1" and "2", which getData
 * returns.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

public enum FotoTypeEnum {
    FOTO_ROSTO("1"),
    FOTO_AUTONOMIA("2");

    private String fotoType;

    private FotoTypeEnum(String fotoType) {
        this.fotoType = fotoType;
    }

    public  String getData(){
        return this.fotoType;
    }
}
