/*
 * Holds one calendar event and carries it through a Parcel. On write, the getParcelableValue
 * overloads turn null ids and dates into the sentinel -1; on read, the get...FromParcelable
 * helpers turn -1 back into null. Both sides must keep the same field order. The event type is
 * stored as the raw API string and mapped to TipoEvento each time getTipo is called. Equality and
 * hash use id only.
 */
package com.pelvotro.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Evento del calendario
 */
public class Evento implements Parcelable {

    private Long id;
    private String titulo;
    private String descripcionHtml;
    private Date fechaIni;
    private Date fechaFin;
    private String tipo;
    private Long cursoid;
    private String curso;

    public Evento() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected Evento(Parcel in) {
        id = getLongFromParcelable(in.readLong());
        titulo = in.readString();
        descripcionHtml = in.readString();
        fechaIni = getDateFromParcelable(in.readLong());
        fechaFin = getDateFromParcelable(in.readLong());
        tipo = in.readString();
        cursoid = getLongFromParcelable(in.readLong());
        curso = in.readString();
    }

    /**
     * -1 means the date was null on write; any other value is epoch milliseconds.
     */
    private Date getDateFromParcelable(long parcelableValue) {
        return parcelableValue != -1L ? new Date(parcelableValue) : null;
    }

    private Long getLongFromParcelable(long parcelableValue) {
        return parcelableValue != -1L ? parcelableValue : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nulls are converted to -1 before writing; the Long or Date overload is chosen by the
        // field's static type.
        long id = getParcelableValue(this.id);
        long fechaInicio = getParcelableValue(fechaIni);
        long fechaFin = getParcelableValue(this.fechaFin);
        long cursoId = getParcelableValue(cursoid);

        dest.writeLong(id);
        dest.writeString(titulo);
        dest.writeString(descripcionHtml);
        dest.writeLong(fechaInicio);
        dest.writeLong(fechaFin);
        dest.writeString(tipo);
        dest.writeLong(cursoId);
        dest.writeString(curso);
    }

    private long getParcelableValue(Long value) {
        return value != null ? value : -1;
    }

    private long getParcelableValue(Date fecha) {
        return fecha != null ? fecha.getTime() : -1;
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

    public String getDescripcionHtml() {
        return descripcionHtml;
    }

    public void setDescripcionHtml(String descripcionHtml) {
        this.descripcionHtml = descripcionHtml;
    }

    public Date getFechaInicio() {
        return fechaIni;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaIni = fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }

    /**
     * An unknown or null string maps to DESCONOCIDO rather than failing.
     */
    public TipoEvento getTipo() {
        return TipoEvento.fromApiValue(tipo);
    }

    /**
     * Takes the raw API string, e.g. "course", not a TipoEvento.
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Long getCursoid() {
        return cursoid;
    }

    public void setCursoid(Long cursoid) {
        this.cursoid = cursoid;
    }

    public String getCurso() {
        return curso;
    }

    public void setCurso(String curso) {
        this.curso = curso;
    }

    /**
     * Equal when the ids match or both are null; title, dates and course are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Evento evento = (Evento) o;
                if (id != null) {
                    result = id.equals(evento.id);
                } else if (evento.id != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Enumeración de tipos de evento
     */
    public enum TipoEvento {
        /**
         * Each constant is paired with the string the API sends in the tipo field.
         */
        GLOBAL("site"),
        USUARIO("user"),
        CURSO("course"),
        GRUPO("group"),
        DESCONOCIDO("");

        private String apiValue;

        TipoEvento(String apiValue) {
            this.apiValue = apiValue;
        }

        /**
         * Scans the constants in declaration order and returns the first whose apiValue equals
         * tipo. "group" gives GRUPO, while null or "holiday" matches none and gives DESCONOCIDO.
         */
        public static TipoEvento fromApiValue(String tipo) {
            TipoEvento result = DESCONOCIDO;

            for (TipoEvento evento : TipoEvento.values()) {
                if (evento.apiValue.equals(tipo)) {
                    result = evento;
                    break;
                }
            }

            return result;
        }
    }

    /**
     * Android uses this creator to rebuild an Evento from a Parcel.
     */
    public static final Parcelable.Creator<Evento> CREATOR = new Parcelable.Creator<Evento>() {
        @Override
        public Evento createFromParcel(Parcel in) {
            return new Evento(in);
        }

        @Override
        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };
}
