/*
 * Retrofit interface for the web service, where every method is a GET. All calls except
 * getCredentials build on BASE_SERVER_JSON_PATH, pick the server function with a fixed wsfunction
 * parameter, and add the caller's values as query parameters. Reads return lists or single model
 * objects, while the mark-as-read and messaging calls return a raw JsonArray. Each method only
 * builds a Call, which the caller must execute or enqueue.
 */
package com.pelvotro.android.api;

import com.google.gson.JsonArray;
import com.pelvotro.android.model.Boletin;
import com.pelvotro.android.model.Curso;
import com.pelvotro.android.model.Evento;
import com.pelvotro.android.model.Foto;
import com.pelvotro.android.model.Galeria;
import com.pelvotro.android.model.Hijo;
import com.pelvotro.android.model.MensajeEntrada;
import com.pelvotro.android.model.MensajeSalida;
import com.pelvotro.android.model.NotasUrl;
import com.pelvotro.android.model.Periodo;
import com.pelvotro.android.model.Profesor;
import com.pelvotro.android.model.Tarea;
import com.pelvotro.android.model.Usuario;
import com.pelvotro.android.model.json.UserCredentials;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface XtendApiCalls {

    /**
     * The prefix already holds a query string, so each endpoint appends its own parameters with &
     * rather than ?.
     */
    String BASE_SERVER_JSON_PATH = "/webservice/rest/server.php?moodlewsrestformat=json";

    /**
     * Cache-Control is passed on each call, so the caller picks the cache header per request; a
     * null value leaves the header out.
     */
    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_hijos_from_padre")
    Call<List<Hijo>> getHijos(@Query("userid") Long idCuenta, @Header("Cache-Control") String cacheControl);

    /**
     * Exchanges a username and password, sent as query parameters of a GET, for UserCredentials
     * from a token endpoint outside BASE_SERVER_JSON_PATH.
     */
    @GET("/login/token.php?service=moodle_mobile_app")
    Call<UserCredentials> getCredentials(@Query("username") String username, @Query("password") String password);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_mensajes_from_hijo")
    Call<List<MensajeEntrada>> getMensajesRecibidos(@Query("userid") Long idHijo, @Header("Cache-Control") String cacheControl);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_mensajes_enviados_from_hijo")
    Call<List<MensajeSalida>> getMensajesEnviados(@Query("userid") Long idHijo, @Header("Cache-Control") String cacheControl);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_set_mensaje_read")
    Call<JsonArray> setMensajeLeido(@Query("userid") Long iduser, @Query("mensajeid") Long idmensaje);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_boletines_from_hijo")
    Call<List<Boletin>> getBoletines(@Query("userid") Long idhijo, @Header("Cache-Control") String cacheControl);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_set_boletin_read")
    Call<JsonArray> setBoletinLeido(@Query("userid") Long iduser, @Query("boletinid") Long idboletin);

    /**
     * The message text travels as a query parameter, so Retrofit URL-encodes the body into the
     * request URL.
     */
    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_answer_mensaje")
    Call<JsonArray> answerMensaje(@Query("mensajeid") Long idmensaje, @Query("body") String body);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_nuevo_mensaje")
    Call<JsonArray> sendMensaje(@Query("userid") Long from, @Query("to") Long to, @Query("subject") String subject, @Query("body") String body);

    /**
     * The Periodo value is sent as the string form that Retrofit's query conversion produces.
     */
    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_tareas_from_hijo")
    Call<List<Tarea>> getTareas(@Query("userid") Long idhijo, @Query("when")Periodo when);

    /**
     * userid is fixed at 0 in the path, and the user is named only through the username query.
     */
    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_userinfo&userid=0")
    Call<Usuario> getUsuario(@Query("username") String username);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_cursos_from_hijo")
    Call<List<Curso>> getCursos(@Query("userid") Long idhijo);

    /**
     * courseid is fixed at 1, and the date range goes as two Long values in fecha_desde and
     * fecha_hasta.
     */
    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_eventos_from_hijo" + "&courseid=1")
    Call<List<Evento>> getEventos(@Query("userid") Long idhijo, @Query("fecha_desde") Long desde, @Query("fecha_hasta") Long hasta);

    @GET(BASE_SERVER_JSON_PATH +"&wsfunction=local_familyhome_get_notas_url_from_hijo")
    Call<NotasUrl> getNotas(@Query("userid") Long idhijo);

    @GET(BASE_SERVER_JSON_PATH +"&wsfunction=local_familyhome_get_profesores")
    Call<List<Profesor>> getProfesoresFromHijo(@Query("userid") Long idhijo);

    /**
     * Unlike the other identifiers, the image id is a String.
     */
    @GET(BASE_SERVER_JSON_PATH +"&wsfunction=local_familyhome_get_imagen")
    Call<Foto> getImage(@Query("imageid") String idFoto);

    @GET(BASE_SERVER_JSON_PATH + "&wsfunction=local_familyhome_get_galerias_from_hijo")
    Call<List<Galeria>> getGalerias(@Query("userid") Long idhijo);

    @GET(BASE_SERVER_JSON_PATH +"&wsfunction=local_familyhome_get_galeria")
    Call<Galeria> getGaleria(@Query("galleryid") Long idgaleria);
}
