/*
 * Stand-in for the Facebook SDK's LoginResult: the result handed to
 * FacebookCallback.onSuccess after a login. Logins never succeed here, so none is created.
 */
package com.facebook.login;

public final class LoginResult {
}
