/*
 * Requests a child's galleries, a single gallery, or one photo by id.
 */
package com.pelvotro.android.repositories;

public interface GaleriaRepository {
    void fetchAll(Long hijoId);

    void fetchGaleria(Long galeriaId);

    void fetchFoto(String fotoId);
}
