/*
 * Declares one Retrofit GET that fetches the list of Centro records from the web service, sending
 * the user token as wstoken.
 */
package com.pelvotro.android.api;

import com.pelvotro.android.model.Centro;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CentrosApiCall {
    @GET("/webservice/rest/server.php?wsfunction=local_administracion_get_centros&moodlewsrestformat=json")
    Call<List<Centro>> getCentros(@Query("wstoken") String userToken);
}
