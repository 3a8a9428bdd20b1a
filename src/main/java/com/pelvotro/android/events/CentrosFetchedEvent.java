/*
 * Bus event carrying a list of Centro records, kept and returned as the same reference.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Centro;

import java.util.List;

public class CentrosFetchedEvent {
    private List<Centro> centros;

    public CentrosFetchedEvent(List<Centro> centros) {
        this.centros = centros;
    }

    public List<Centro> getCentros() {
        return centros;
    }
}
