/*
 * Holds one child of the logged-in parent with a count of pending items per type. It adds those
 * counts into a total and compares children by id alone.
 */
package com.pelvotro.android.model;

/**
 * Representa a un hijo del usuario logeado como padre
 */
public class Hijo {

    private Long id;
    private String nombre;
    private String foto;
    private String grupo;
    /**
     * The four counts are boxed and stay null until set.
     */
    private Long numeroMensajes;
    private Long numeroTareas;
    private Long numeroBoletines;
    private Long numeroEventos;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public Long getNumeroMensajes() {
        return numeroMensajes;
    }

    public void setNumeroMensajes(Long numeroMensajes) {
        this.numeroMensajes = numeroMensajes;
    }

    public Long getNumeroTareas() {
        return numeroTareas;
    }

    public void setNumeroTareas(Long numeroTareas) {
        this.numeroTareas = numeroTareas;
    }

    public Long getNumeroBoletines() {
        return numeroBoletines;
    }

    public void setNumeroBoletines(Long numeroBoletines) {
        this.numeroBoletines = numeroBoletines;
    }

    public Long getNumeroEventos() {
        return numeroEventos;
    }

    public void setNumeroEventos(Long numeroEventos) {
        this.numeroEventos = numeroEventos;
    }

    public Long getTotalNotificaciones() {
        // Unboxes all four counts, so every one must be set: a null count throws
        // NullPointerException. For example, 2 messages, 1 task, 0 bulletins and 3 events give 6.
        return numeroBoletines + numeroEventos + numeroMensajes + numeroTareas;
    }

    /**
     * Two children are equal when their ids match or both ids are null; name, photo, group and
     * counts are ignored.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Hijo hijo = (Hijo) o;
                if (id != null) {
                    result = id.equals(hijo.id);
                } else if (hijo.id != null) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching equals.
        return id != null ? id.hashCode() : 0;
    }
}
