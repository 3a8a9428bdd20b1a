/*
 * Requests the NotasUrl for the given child id.
 */
package com.pelvotro.android.repositories;

public interface NotasRepository {
    void fetchNotasUrl(Long hijoId);
}
