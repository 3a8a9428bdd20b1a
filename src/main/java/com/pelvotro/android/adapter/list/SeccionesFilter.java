/*
 * Maps a set of Seccion objects onto the positions of one list, in two modes. With no filter,
 * positions index a flat list of every distinct element from all sections, sorted by the last
 * comparator given. With a Periodo filter, each matching section takes a header slot holding its
 * period, followed by its elements. When nothing matches, the single slot holds the filter itself.
 * getCount, isEmpty and getItemForPosition all read the current filter, so set or clear it before
 * asking for counts or items.
 */
package com.pelvotro.android.adapter.list;

import com.pelvotro.android.model.Periodo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class SeccionesFilter<T> {
    /**
     * Orders sections by their period's orden. The TreeSet also treats that as equality, so a
     * section whose orden matches one already held is not added.
     */
    private static final Comparator<Seccion> SECCION_COMPARATOR = new Comparator<Seccion>() {
        @Override
        public int compare(Seccion seccion1, Seccion seccion2) {
            Periodo periodo1 = seccion1.getPeriodo();
            Periodo periodo2 = seccion2.getPeriodo();
            return (periodo1.getOrden() - periodo2.getOrden());
        }
    };

    private SortedSet<Seccion<T>> secciones;
    private List<T> elementos;

    private Comparator<T> comparator;

    private Periodo filter;

    public SeccionesFilter() {
        this.secciones = new TreeSet<>(SECCION_COMPARATOR);
        this.elementos = new ArrayList<>();
    }

    public int getCount() {
        int count = 0;

        if (!isFiltered()) {
            count = this.elementos.size();
        } else {
            // The 1 is the header slot. A matching section of 3 elements gives 4 positions, and no
            // match gives 1.
            count = 1;
            for (Seccion<T> seccion : this.secciones) {
                if (matchFilter(seccion)) {
                    count += seccion.getElementos().size();
                }
            }
        }
        return count;
    }

    public boolean isEmpty() {
        if (isFiltered()) {
            for (Seccion<T> seccion : this.secciones) {
                if (matchFilter(seccion) && !seccion.isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        return this.elementos.isEmpty();
    }

    public Object getItemForPosition(int position) {
        if (getCount() <= position) {
            throw new IndexOutOfBoundsException("No existe el elemento " + position);
        }

        // Starts as the filter, so a filtered view with no elements returns the filter period at
        // position 0, the only position getCount allows then.
        Object item = filter;

        if (!isFiltered() && !isEmpty()) {
            item = this.elementos.get(position);
        } else {
            if (!isEmpty()) {
                int idx = 0;
                for (Seccion<T> seccion : secciones) {
                    if (matchFilter(seccion)) {
                        // Each matching section spans its header plus its elements. With idx 0 and
                        // 3 elements, position 0 is the period and positions 1 to 3 map to
                        // elements 0 to 2.
                        int seccionSize = seccion.getElementos().size() + 1;
                        if (idx == position) {
                            return seccion.getPeriodo();
                        } else if ((idx + seccionSize) > position) {
                            return seccion.getElementos().get(position - idx - 1);
                        } else {
                            idx += seccionSize;
                        }
                    }
                }
                throw new IndexOutOfBoundsException("No existe el elemento " + position);
            }
        }

        return item;
    }

    public void setFilter(Periodo filter) {
        this.filter = filter;
    }

    private boolean matchFilter(Seccion<T> seccion) {
        // Compares by reference, so the filter must be the same Periodo instance that a section
        // holds.
        return this.filter == null || seccion.getPeriodo() == this.filter;
    }

    public boolean isFiltered() {
        return this.filter != null;
    }

    public void clearFilters() {
        this.filter = null;
    }

    public void sort(Comparator<T> comparator) {
        this.comparator = comparator;
        Collections.sort(elementos, comparator);
    }

    public void addSeccion(Seccion<T> seccion) {
        this.secciones.add(seccion);
        for (T elemento : seccion.getElementos()) {
            if (!this.elementos.contains(elemento)) {
                this.elementos.add(elemento);
            }
        }
        if (comparator != null) {
            Collections.sort(this.elementos, comparator);
        }
    }

    public void addSecciones(List<Seccion<T>> secciones) {
        this.secciones.addAll(secciones);
        for (Seccion<T> seccion : secciones) {
            for (T elemento : seccion.getElementos()) {
                if (!this.elementos.contains(elemento)) {
                    this.elementos.add(elemento);
                }
            }
        }
        if (comparator != null) {
            Collections.sort(this.elementos, comparator);
        }
    }
}
