/*
 * Base for incoming and outgoing messages: writes the id, subject, HTML body and send date to a
 * Parcel, and reads them back in the same order. Subclasses supply the contact and the read state.
 */
package com.pelvotro.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Mensaje entre la familia y un profesor; la base de MensajeEntrada y MensajeSalida.
 */
public abstract class Mensaje implements Parcelable {

    private Long id;
    private String asunto;
    private String contenidoHtml;
    private Date fechaEnvio;

    public Mensaje() {
    }

    /**
     * -1 marks a null id or date, as in the other models.
     */
    protected Mensaje(Parcel in) {
        // The fields are read in the order writeToParcel writes them, so changing the order in one
        // method alone shifts every later field. A stored -1 comes back as a null id.
        id = in.readLong();
        if (id == -1) {
            id = null;
        }
        asunto = in.readString();
        contenidoHtml = in.readString();
        long tmpFecha = in.readLong();
        // A time of -1 stands for no date, so a null fechaEnvio written as -1 reads back as null
        // and not as a Date.
        fechaEnvio = tmpFecha != -1L ? new Date(tmpFecha) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id != null ? id : -1);
        dest.writeString(asunto);
        dest.writeString(contenidoHtml);
        dest.writeLong(fechaEnvio != null ? fechaEnvio.getTime() : -1);
    }

    public Long getId() {
        return id;
    }

    public String getAsunto() {
        return asunto;
    }

    public String getContenidoHtml() {
        return contenidoHtml;
    }

    public Date getFechaEnvio() {
        return fechaEnvio;
    }

    public abstract String getContacto();

    public abstract Boolean isLeido();

    public abstract void setLeido(Boolean leido);

    @Override
    public String toString() {
        // The string ends with ", " and no closing text.
        return "id=" + id +
                ", asunto='" + asunto + '\'' +
                ", fechaEnvio=" + fechaEnvio + ", ";
    }
}
