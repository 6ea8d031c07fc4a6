/*
 * Pairs the two connection-error kinds with the integer codes 1 and 2, which getErrConnType
 * returns boxed.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

public enum ErrConnStatusEnum {
    SAME_STATUS (1),
    DIFF_STATUS (2);

    private Integer tpErr;

    private ErrConnStatusEnum(Integer tpErr) {
        this.tpErr = tpErr;
    }

    public Integer getErrConnType() {
        return tpErr;
    }
}
