package com.application.lillydrogerie.models;

/**
 * The answer of promenaSifrePoDatumu: the same code ("100" means the password was changed) and error
 * messages as the answer of promenaLozinke.
 */
public class ForgotPwd extends ChangePwd {
}
