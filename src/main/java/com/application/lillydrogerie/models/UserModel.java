/*
 * Wraps a single public String, objectName, which is set by the constructor.
 */
package com.application.lillydrogerie.models;

public class UserModel {

    public UserModel(String objectName ) {
        this.objectName = objectName;
    }

    public String objectName;
}
