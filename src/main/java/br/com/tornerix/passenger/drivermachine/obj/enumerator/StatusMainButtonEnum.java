/*
 * Lists the states of the main button with ids 1 to 11 and maps each one to the string resource
 * shown as its label.
 */
package br.com.tornerix.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.tornerix.passenger.drivermachine.R;
import br.com.tornerix.passenger.drivermachine.util.Util;

public enum StatusMainButtonEnum {
        CHAMAR    (1),
        CANCELAR  (2),
        CONCLUIR  (3),
        ENTRAR    (4),
        INFO      (5),
        MAPA      (6),
        CONFIRMAR (7),
        CORRIDA   (8),
        AVALIAR   (9),
        AVANCAR   (10),
        CALCULAR  (11);

    private int status;

    private StatusMainButtonEnum(int intStatus) {
        this.status = intStatus;
    }

    /**
     * Returns a resource id, not text, and callers resolve it through the context's resources.
     */
    public int getText(Context context){
        switch(status){
            case 1:  return R.string.mainbuttonChamar;
            case 2:  return R.string.mainbuttonCancelar;
            case 3:  return R.string.mainbuttonConcluir;
            // For id 4 the label depends on the vehicle type. Moto-taxi is checked first, then
            // executive, and otherwise the generic label is used.
            case 4:  if (Util.isMotoTaxi(context)) return R.string.mainbuttonEntrarMoto;
                     else if (Util.isTaxiExecutivo(context)) return R.string.mainbuttonEntrarCarro;
                     else return R.string.mainbuttonEntrar;
            case 5:  return R.string.mainbuttonInfo;
            case 6:  return R.string.mainbuttonMapa;
            case 7:  return R.string.mainbuttonConfirmar;
            case 8:  return R.string.mainbuttonCorrida;
            case 9:  return R.string.mainbuttonAvaliar;
            case 10: return R.string.mainbuttonAvancar;
            case 11: return R.string.mainbuttonCalcular;
        }

        // Every declared id from 1 to 11 has a case, so the constants never reach this fallback.
        return 0;
    }
}
