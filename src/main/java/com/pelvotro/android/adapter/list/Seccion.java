/*
 * Groups list elements under one Periodo and can keep them in a comparator's order.
 */
package com.pelvotro.android.adapter.list;

import com.pelvotro.android.model.Periodo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Seccion<T> {
    private Periodo periodo;
    private List<T> elementos;

    private Comparator<T> comparator;

    public Seccion(Periodo periodo) {
        this.periodo = periodo;
        this.elementos = new ArrayList<>();
    }

    /**
     * The list passed in is kept as is, so later additions also change the caller's list.
     */
    public Seccion(Periodo periodo, List<T> elementos) {
        this.periodo = periodo;
        this.elementos = elementos;
    }

    public Periodo getPeriodo() {
        return this.periodo;
    }

    public List<T> getElementos() {
        return this.elementos;
    }

    /**
     * Skips elements that are already present by equals. It re-sorts only when sort has set a
     * comparator and at least one element was added. For example, adding [a, b] to [a] adds only b
     * and then sorts once.
     */
    public void addElementos(List<T> elementos) {
        int initCount = this.elementos.size();
        for (T elemento : elementos) {
            if (!this.elementos.contains(elemento)) {
                this.elementos.add(elemento);
            }
        }
        if (this.comparator != null && initCount != this.elementos.size()) {
            Collections.sort(this.elementos, comparator);
        }
    }

    public void sort(Comparator<T> comparator) {
        this.comparator = comparator;
        Collections.sort(this.elementos, comparator);
    }

    public boolean isEmpty() {
        return this.elementos.isEmpty();
    }
}
