/*
 * Logs a user in and fetches the list of available centros.
 */
package com.pelvotro.android.repositories;

import com.pelvotro.android.model.Login;

public interface LoginRepository {
    void doLogin(Login userData);

    void fetchCentros();
}
