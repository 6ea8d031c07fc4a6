/*
 * Serializable base result that carries a success flag, plain error messages and per-field
 * validation errors, each read and written through plain accessors; the errors array is exposed as
 * getErros and setErros.
 */
package br.com.tornerix.passenger.drivermachine.obj;

import br.com.tornerix.passenger.drivermachine.obj.json.ValidationErrors;

import java.io.Serializable;

public class DefaultObj implements Serializable {

    /**
     * Fixed, so serialized instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 3951621082754628110L;

    private boolean success;
    private String[] errors;
    private ValidationErrors[] validationErrors;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String[] getErros() {
        return errors;
    }

    public void setErros(String[] errors) {
        this.errors = errors;
    }

    public ValidationErrors[] getValidationErrors() {
        return validationErrors;
    }

    public void setValidationErrors(ValidationErrors[] validationErrors) {
        this.validationErrors = validationErrors;
    }
}
