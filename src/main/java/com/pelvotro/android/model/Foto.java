/*
 * Holds a gallery photo whose low-resolution image travels as Base64 text, and whose identity
 * rests on its id alone.
 */
package com.pelvotro.android.model;

/**
 * Foto de una galería; la imagen viaja en Base64.
 */
public class Foto {

    private String id;
    private String fotoLowres;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFotoLowres() {
        return fotoLowres;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id decides equality, so two copies of one photo from separate replies count as
        // one; a null id matches nothing.
        return o instanceof Foto && id != null && id.equals(((Foto) o).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
