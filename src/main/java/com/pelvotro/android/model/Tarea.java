/*
 * Holds one task record (course name, task name, HTML content, type, status, date) that can move
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same seven values in the same order. Both use -1 in place of a null id or a null date.
 * equals and hashCode depend on the id alone.
 */
package com.pelvotro.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Tarea implements Parcelable {

    /**
     * The Parcelable contract requires this; the framework calls createFromParcel to rebuild a
     * Tarea from the bytes that writeToParcel produced.
     */
    public static final Parcelable.Creator<Tarea> CREATOR = new Parcelable.Creator<Tarea>() {
        @Override
        public Tarea createFromParcel(Parcel in) {
            return new Tarea(in);
        }

        @Override
        public Tarea[] newArray(int size) {
            return new Tarea[size];
        }
    };

    private Long id;
    private String nombreCurso;
    private String nombreTarea;
    private String contenidoHtml;
    private String tipo;
    private String status;
    private Date fechaTarea;

    public Tarea() {
    }

    public Tarea(Long id) {
        this.id = id;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected Tarea(Parcel in) {
        id = in.readLong();
        // -1 marks a null id, so an id that really was -1 also comes back as null.
        if(id == -1)
            id = null;
        nombreCurso = in.readString();
        nombreTarea = in.readString();
        contenidoHtml = in.readString();
        tipo  = in.readString();
        status = in.readString();
        long tmpFecha = in.readLong();
        // The date travels as epoch milliseconds, and -1 marks a null date.
        fechaTarea = tmpFecha != -1 ? new Date(tmpFecha) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no nullable long, so a null id is written as the -1 sentinel, which the
        // Parcel constructor turns back into null.
        dest.writeLong(this.id != null ? this.id : -1);
        dest.writeString(nombreCurso);
        dest.writeString(nombreTarea);
        dest.writeString(contenidoHtml);
        dest.writeString(tipo);
        dest.writeString(status);
        dest.writeLong(fechaTarea != null ? fechaTarea.getTime() : -1);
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

    public Date getFechaTarea() {
        return fechaTarea;
    }

    public void setFechaTarea(Date fechaTarea) {
        this.fechaTarea = fechaTarea;
    }

    public String getContenidoHtml() {
        return contenidoHtml;
    }

    public void setContenidoHtml(String contenidoHtml) {
        this.contenidoHtml = contenidoHtml;
    }

    public String getNombreCurso() {
        return nombreCurso;
    }

    public void setNombreCurso(String nombreCurso) {
        this.nombreCurso = nombreCurso;
    }

    public String getNombreTarea() {
        return nombreTarea;
    }

    public void setNombreTarea(String nombreTarea) {
        this.nombreTarea = nombreTarea;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Tarea{" +
                "id=" + id +
                ", nombreCurso='" + nombreCurso + '\'' +
                ", nombreTarea='" + nombreTarea + '\'' +
                ", fechaTarea=" + fechaTarea +
                ", contenidoHtml='" + contenidoHtml + '\'' +
                ", tipo='" + tipo + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tarea tarea = (Tarea) o;

        // Only id is compared, so two Tareas with different content but the same id are equal, and
        // two with null ids are equal too.
        return id != null ? id.equals(tarea.id) : tarea.id == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
