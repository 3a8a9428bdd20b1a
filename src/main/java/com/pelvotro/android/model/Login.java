/*
 * Carries the name, password and chosen school that a user enters, all fixed at construction
 * because the class has no setters.
 */
package com.pelvotro.android.model;

/**
 * Datos introducidos por el usuario para acceder a un centro
 */
public class Login {

    private String loginName;
    private String password;
    private Centro centro;

    /**
     * Nothing is checked here, so null values are kept as given.
     */
    public Login(String loginName, String password, Centro centro) {
        this.loginName = loginName;
        this.password = password;
        this.centro = centro;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public Centro getCentro() {
        return centro;
    }
}
