/*
 * Holds one bulletin and carries it between Android components as a Parcel. A null id or null date
 * is written as the sentinel -1 and read back as null. The Parcel constructor and writeToParcel
 * must keep the same field order. Identity rests on id alone.
 */
package com.pelvotro.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Boletín
 */
public class Boletin implements Parcelable {

    private Long id;
    private String titulo;
    private String contenidoHtml;
    private Date fechaEnvio;
    private Boolean indLeido;

    public Boletin() {

    }

    protected Boletin(Parcel in) {
        id = in.readLong();
        // -1 marks a missing id, so a real id of -1 also reads back as null.
        if (id == -1) {
            id = null;
        }
        titulo = in.readString();
        contenidoHtml = in.readString();
        long tmpFecha = in.readLong();
        fechaEnvio = tmpFecha != -1L ? new Date(tmpFecha) : null;
        // readValue keeps a null read flag as null, which a primitive write could not do.
        indLeido = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; reordering one side misreads every later field.
        dest.writeLong(id != null ? id : -1);
        dest.writeString(titulo);
        dest.writeString(contenidoHtml);
        dest.writeLong(fechaEnvio != null ? fechaEnvio.getTime() : -1);
        dest.writeValue(indLeido);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getContenidoHtml() {
        return contenidoHtml;
    }

    public void setContenidoHtml(String contenidoHtml) {
        this.contenidoHtml = contenidoHtml;
    }

    public Date getFechaEnvio() {
        return fechaEnvio;
    }

    public void setFechaEnvio(Date fechaEnvio) {
        this.fechaEnvio = fechaEnvio;
    }

    public Boolean isLeido() {
        return indLeido;
    }

    public void setLeido(Boolean leido) {
        indLeido = leido;
    }

    /**
     * Two bulletins are equal when their ids match or both ids are null; the other fields are
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Boletin boletin = (Boletin) o;
                if (id != null) {
                    result = id.equals(boletin.id);
                } else if (boletin.id != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, the same for every bulletin without an id.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Android uses this creator to rebuild a Boletin from a Parcel.
     */
    public static final Parcelable.Creator<Boletin> CREATOR = new Parcelable.Creator<Boletin>() {
        @Override
        public Boletin createFromParcel(Parcel in) {
            return new Boletin(in);
        }

        @Override
        public Boletin[] newArray(int size) {
            return new Boletin[size];
        }
    };
}
