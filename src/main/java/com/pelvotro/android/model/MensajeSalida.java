/*
 * Outgoing message: adds the recipient, appended after the Mensaje fields in the Parcel, and
 * always reports itself as read.
 */
package com.pelvotro.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mensaje de salida
 */
public class MensajeSalida extends Mensaje implements Parcelable {

    private String aQuien;

    public MensajeSalida() {

    }

    protected MensajeSalida(Parcel in) {
        super(in);
        aQuien = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the Parcel constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeString(aQuien);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getContacto() {
        // For a sent message, the contact is the recipient.
        return aQuien;
    }

    @Override
    public Boolean isLeido() {
        // Sent messages have no read state, so this is fixed at true and setLeido below does
        // nothing.
        return true;
    }

    @Override
    public void setLeido(Boolean leido) {

    }

    public static final Parcelable.Creator<MensajeSalida> CREATOR = new Parcelable.Creator<MensajeSalida>() {
        @Override
        public MensajeSalida createFromParcel(Parcel in) {
            // Rebuilds a MensajeSalida so the recipient survives the round trip.
            return new MensajeSalida(in);
        }

        @Override
        public MensajeSalida[] newArray(int size) {
            return new MensajeSalida[size];
        }
    };

    @Override
    public String toString() {
        return "MensajeSalida{" +
                super.toString() +
                "aQuien='" + aQuien + '\'' +
                '}';
    }
}
