/*
 * Incoming message: adds the sender and a read flag kept as an Integer, where 1 means read. Both
 * are appended after the Mensaje fields when parceled.
 */
package com.pelvotro.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mensaje de entrada
 */
public class MensajeEntrada extends Mensaje {

    private String deQuien;
    private Integer indLeido;

    public MensajeEntrada() {

    }

    /**
     * The remitente and the read flag are read after the Mensaje fields, matching the write order
     * below.
     */
    protected MensajeEntrada(Parcel in) {
        super(in);
        deQuien = in.readString();
        indLeido = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Mensaje fields go first, so the Parcel constructor, which calls super before its own
        // reads, stays aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(deQuien);
        dest.writeValue(indLeido);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getContacto() {
        return deQuien;
    }

    @Override
    public Boolean isLeido() {
        // Only 1 counts as read; null or 0 reads as unread.
        return indLeido != null && indLeido == 1;
    }

    @Override
    public void setLeido(Boolean leido) {
        // leido must not be null, since it is unboxed; true stores 1 and false stores 0.
        indLeido = leido ? 1 : 0;
    }

    public static final Parcelable.Creator<MensajeEntrada> CREATOR = new Parcelable.Creator<MensajeEntrada>() {
        @Override
        public MensajeEntrada createFromParcel(Parcel in) {
            // Building the subclass here keeps the sender and read flag after a round trip.
            return new MensajeEntrada(in);
        }

        @Override
        public MensajeEntrada[] newArray(int size) {
            return new MensajeEntrada[size];
        }
    };

    @Override
    public String toString() {
        return "MensajeEntrada{" +
                super.toString() +
                "deQuien='" + deQuien + '\'' +
                ", indLeido=" + indLeido +
                '}';
    }
}
