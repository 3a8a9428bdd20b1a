/*
 * Bus event carrying a list of Hijo records, kept and returned as the same reference.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Hijo;

import java.util.List;

public class HijosFetchedEvent {
    private List<Hijo> hijos;

    public HijosFetchedEvent(List<Hijo> hijos) {
        this.hijos = hijos;
    }

    public List<Hijo> getHijos() {
        return hijos;
    }
}
