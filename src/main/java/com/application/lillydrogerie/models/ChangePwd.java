package com.application.lillydrogerie.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of promenaLozinke: the code in string ("100" means the password was changed) and the
 * service's error messages.
 */
public class ChangePwd {
    private String string = "";
    private List<String> errors = new ArrayList<String>();

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }
}
