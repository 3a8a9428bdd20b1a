/*
 * Operations for fetching a child's bulletins and marking one as read.
 */
package com.pelvotro.android.repositories;

import com.pelvotro.android.model.Boletin;

public interface BoletinRepository {
    void fetchAll(Long hijoId);

    void setLeido(Long hijoId, Boletin boletin);
}
