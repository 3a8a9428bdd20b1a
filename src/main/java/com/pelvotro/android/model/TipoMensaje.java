/*
 * Marks whether a message list holds received or sent messages.
 */
package com.pelvotro.android.model;

public enum TipoMensaje {
    RECIBIDO, ENVIADO
}
