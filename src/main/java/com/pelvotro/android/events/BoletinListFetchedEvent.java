/*
 * Bus event carrying a fetched list of Boletin records, stored and returned as the same list
 * reference.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Boletin;

import java.util.List;

public class BoletinListFetchedEvent {
    private List<Boletin> boletines;

    public BoletinListFetchedEvent(List<Boletin> boletines) {
        this.boletines = boletines;
    }

    public List<Boletin> getBoletines() {
        return boletines;
    }
}
