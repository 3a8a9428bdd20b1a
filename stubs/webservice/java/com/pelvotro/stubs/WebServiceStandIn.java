/*
 * Stand-in for the central centros service and for a centro's web service, for the tests and the
 * start example. It is not the real service: it serves, from the data file webservice-datos.json,
 * only the calls the app makes, with dates relative to the day it starts.
 */
package com.pelvotro.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WebServiceStandIn {

    private static final String RUTA_DATOS = "/webservice-datos.json";
    private static final String TIPO_JSON = "application/json; charset=utf-8";
    private static final String TIPO_HTML = "text/html; charset=utf-8";
    private static final String PREFIJO_IMAGEN = "imagen:";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom aleatorio = new SecureRandom();
    private final Map<String, JsonObject> usuariosPorToken = new HashMap<String, JsonObject>();
    private final HttpServer servidor;
    private final String centroUrl;
    private final JsonObject datos;
    private final JsonArray centros;
    private long siguienteIdMensaje = 1001;

    private WebServiceStandIn(HttpServer servidor, String centroUrl, String urlSinServicio, JsonObject datos) {
        this.servidor = servidor;
        this.centroUrl = centroUrl;
        this.datos = datos;
        centros = new JsonArray();
        for (JsonElement elemento : datos.getAsJsonArray("centros")) {
            JsonObject centro = elemento.getAsJsonObject();
            JsonObject respuesta = new JsonObject();
            respuesta.addProperty("nombre", centro.get("nombre").getAsString());
            respuesta.addProperty("url", "propio".equals(centro.get("url").getAsString()) ? centroUrl : urlSinServicio);
            centros.add(respuesta);
        }
    }

    /**
     * Starts the stand-in on the loopback address and port of baseUrl, e.g. "http://localhost:8089".
     */
    public static WebServiceStandIn start(String baseUrl) {
        try {
            URI uri = URI.create(baseUrl);
            InetAddress direccion = InetAddress.getByName(uri.getHost());
            if (!direccion.isLoopbackAddress() || uri.getPort() <= 0) {
                throw new IllegalArgumentException("Se espera una URL de loopback con puerto: " + baseUrl);
            }
            String centroUrl = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();

            // A port where nothing listens, for the centro without service.
            ServerSocket libre = new ServerSocket(0, 1, direccion);
            String urlSinServicio = uri.getScheme() + "://" + uri.getHost() + ":" + libre.getLocalPort();
            libre.close();

            HttpServer servidor = HttpServer.create(new InetSocketAddress(direccion, uri.getPort()), 0);
            final WebServiceStandIn standIn = new WebServiceStandIn(servidor, centroUrl, urlSinServicio, cargarDatos());
            servidor.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange intercambio) throws IOException {
                    standIn.atender(intercambio);
                }
            });
            servidor.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo arrancar el servicio en " + baseUrl, e);
        }
    }

    public void stop() {
        servidor.stop(0);
    }

    public String getCentroUrl() {
        return centroUrl;
    }

    /**
     * A fresh token bound to the user for right credentials, null otherwise.
     */
    public synchronized String login(String username, String password) {
        for (JsonElement elemento : datos.getAsJsonArray("usuarios")) {
            JsonObject usuario = elemento.getAsJsonObject();
            if (usuario.get("username").getAsString().equals(username)
                    && usuario.get("password").getAsString().equals(password)) {
                byte[] bytes = new byte[16];
                aleatorio.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b));
                }
                usuariosPorToken.put(token.toString(), usuario);
                return token.toString();
            }
        }
        return null;
    }

    private static JsonObject cargarDatos() throws IOException {
        InputStream entrada = WebServiceStandIn.class.getResourceAsStream(RUTA_DATOS);
        if (entrada == null) {
            throw new IOException("No se encuentra el recurso " + RUTA_DATOS);
        }
        Reader lector = new InputStreamReader(entrada, StandardCharsets.UTF_8);
        try {
            JsonObject datos = new Gson().fromJson(lector, JsonObject.class);
            resolver(datos, datos.getAsJsonObject("imagenes"));
            return datos;
        } finally {
            lector.close();
        }
    }

    /**
     * Replaces relative dates by Unix seconds and "imagen:NOMBRE" by the Base64 image.
     */
    private static JsonElement resolver(JsonElement elemento, JsonObject imagenes) {
        if (elemento.isJsonObject()) {
            JsonObject objeto = elemento.getAsJsonObject();
            if (objeto.has("desde")) {
                return new JsonPrimitive(resolverFecha(objeto));
            }
            for (Map.Entry<String, JsonElement> entrada : new ArrayList<Map.Entry<String, JsonElement>>(objeto.entrySet())) {
                objeto.add(entrada.getKey(), resolver(entrada.getValue(), imagenes));
            }
        } else if (elemento.isJsonArray()) {
            JsonArray lista = elemento.getAsJsonArray();
            for (int i = 0; i < lista.size(); i++) {
                lista.set(i, resolver(lista.get(i), imagenes));
            }
        } else if (elemento.isJsonPrimitive() && elemento.getAsString().startsWith(PREFIJO_IMAGEN)) {
            return imagenes.get(elemento.getAsString().substring(PREFIJO_IMAGEN.length()));
        }
        return elemento;
    }

    /**
     * {"desde": "hoy"|"semana"|"mes", "semanas": n, "meses": n, "dias": n, "hora": h}: the start of
     * today, of this week (as Periodo reckons it) or of this month, moved by the offsets, at hora
     * (10 by default).
     */
    private static long resolverFecha(JsonObject fecha) {
        Calendar calendario = Calendar.getInstance();
        calendario.set(Calendar.HOUR_OF_DAY, 0);
        calendario.set(Calendar.MINUTE, 0);
        calendario.set(Calendar.SECOND, 0);
        calendario.set(Calendar.MILLISECOND, 0);
        String desde = fecha.get("desde").getAsString();
        if ("semana".equals(desde)) {
            calendario.add(Calendar.DAY_OF_YEAR, -((calendario.get(Calendar.DAY_OF_WEEK) + 7 - calendario.getFirstDayOfWeek()) % 7));
        } else if ("mes".equals(desde)) {
            calendario.set(Calendar.DAY_OF_MONTH, 1);
        } else if (!"hoy".equals(desde)) {
            throw new IllegalArgumentException("Fecha desconocida: " + fecha);
        }
        calendario.add(Calendar.WEEK_OF_YEAR, entero(fecha, "semanas", 0));
        calendario.add(Calendar.MONTH, entero(fecha, "meses", 0));
        calendario.add(Calendar.DAY_OF_YEAR, entero(fecha, "dias", 0));
        calendario.set(Calendar.HOUR_OF_DAY, entero(fecha, "hora", 10));
        return calendario.getTimeInMillis() / 1000;
    }

    private static int entero(JsonObject objeto, String nombre, int porDefecto) {
        return objeto.has(nombre) ? objeto.get(nombre).getAsInt() : porDefecto;
    }

    /**
     * The bounds of current_week, next_week, current_month and next_month in milliseconds, reckoned
     * from today exactly as Periodo.includes does (both bounds exclusive).
     */
    private static long[] periodo(String when) {
        Calendar init = Calendar.getInstance();
        init.set(Calendar.HOUR_OF_DAY, 0);
        init.set(Calendar.MINUTE, 0);
        init.set(Calendar.SECOND, 0);
        init.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 999);

        if ("current_week".equals(when)) {
            init.add(Calendar.DAY_OF_YEAR, -((init.get(Calendar.DAY_OF_WEEK) + 7 - init.getFirstDayOfWeek()) % 7));
            end.set(Calendar.DAY_OF_WEEK, (end.getFirstDayOfWeek() + 5) % 7 + 1);
        } else if ("current_month".equals(when)) {
            init.set(Calendar.DAY_OF_MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else if ("next_week".equals(when)) {
            init.add(Calendar.DAY_OF_YEAR, -((init.get(Calendar.DAY_OF_WEEK) + 7 - init.getFirstDayOfWeek()) % 7));
            init.add(Calendar.WEEK_OF_YEAR, 1);
            end.add(Calendar.WEEK_OF_YEAR, 1);
            end.set(Calendar.DAY_OF_WEEK, (end.getFirstDayOfWeek() + 5) % 7 + 1);
        } else if ("next_month".equals(when)) {
            init.set(Calendar.DAY_OF_MONTH, 1);
            init.add(Calendar.MONTH, 1);
            end.add(Calendar.MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            throw new ErrorServicio(400, "invalid_parameter_exception", "invalidparameter", "Periodo no válido: " + when);
        }
        return new long[] {init.getTimeInMillis(), end.getTimeInMillis()};
    }

    private void atender(HttpExchange intercambio) throws IOException {
        try {
            // Parameters are taken only from the URL query and a form-encoded POST body is not
            // read, whereas Moodle's REST server also takes parameters from the request body.
            Map<String, String> parametros = leerParametros(intercambio.getRequestURI().getRawQuery());
            String ruta = intercambio.getRequestURI().getPath();
            Respuesta respuesta;
            try {
                // Every function answers in JSON whatever moodlewsrestformat says, whereas
                // Moodle's REST server answers in XML unless moodlewsrestformat=json is passed.
                if ("/webservice/rest/server.php".equals(ruta)) {
                    respuesta = servicio(parametros);
                } else if ("/login/token.php".equals(ruta)) {
                    respuesta = token(parametros);
                } else if ("/notas.php".equals(ruta)) {
                    respuesta = notas(parametros);
                } else {
                    throw new ErrorServicio(404, "moodle_exception", "invalidrecord", "Ruta desconocida: " + ruta);
                }
            } catch (ErrorServicio e) {
                respuesta = new Respuesta(e.estado, TIPO_JSON, gson.toJson(e.cuerpo));
            } catch (RuntimeException e) {
                respuesta = new Respuesta(500, TIPO_JSON, gson.toJson(new ErrorServicio(500, "moodle_exception", "generalexceptionmessage", String.valueOf(e)).cuerpo));
            }
            byte[] bytes = respuesta.cuerpo.getBytes(StandardCharsets.UTF_8);
            intercambio.getResponseHeaders().set("Content-Type", respuesta.tipo);
            intercambio.sendResponseHeaders(respuesta.estado, bytes.length);
            OutputStream salida = intercambio.getResponseBody();
            salida.write(bytes);
            salida.close();
        } finally {
            intercambio.close();
        }
    }

    private static Map<String, String> leerParametros(String consulta) throws IOException {
        Map<String, String> parametros = new HashMap<String, String>();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                String[] partes = par.split("=", 2);
                parametros.put(URLDecoder.decode(partes[0], "UTF-8"), partes.length > 1 ? URLDecoder.decode(partes[1], "UTF-8") : "");
            }
        }
        return parametros;
    }

    private Respuesta token(Map<String, String> parametros) {
        // The service parameter is ignored, so any right username and password gets a token,
        // whereas Moodle's token.php requires service and issues the token for that named service.
        String token = login(parametros.get("username"), parametros.get("password"));
        JsonObject cuerpo = new JsonObject();
        if (token != null) {
            cuerpo.addProperty("token", token);
        } else {
            cuerpo.addProperty("error", datos.get("errorLogin").getAsString());
            cuerpo.addProperty("errorcode", "invalidlogin");
        }
        return new Respuesta(200, TIPO_JSON, gson.toJson(cuerpo));
    }

    private synchronized Respuesta notas(Map<String, String> parametros) {
        JsonObject hijo = null;
        for (JsonElement usuario : datos.getAsJsonArray("usuarios")) {
            JsonObject encontrado = buscar(usuario.getAsJsonObject().getAsJsonArray("hijos"), parametros.get("userid"));
            hijo = encontrado != null ? encontrado : hijo;
        }
        if (hijo == null) {
            return new Respuesta(404, TIPO_HTML, "<html><body><p>Alumno desconocido</p></body></html>");
        }
        String nombre = hijo.get("nombre").getAsString();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>Notas de ")
                .append(nombre).append("</title></head><body><h1>Notas de ").append(nombre)
                .append("</h1><table><tr><th>Asignatura</th><th>Nota</th></tr>");
        for (JsonElement elemento : hijo.getAsJsonArray("notas")) {
            JsonObject nota = elemento.getAsJsonObject();
            html.append("<tr><td>").append(nota.get("asignatura").getAsString()).append("</td><td>")
                    .append(nota.get("nota").getAsString()).append("</td></tr>");
        }
        return new Respuesta(200, TIPO_HTML, html.append("</table></body></html>").toString());
    }

    private synchronized Respuesta servicio(Map<String, String> parametros) {
        String funcion = parametros.get("wsfunction");
        String token = parametros.get("wstoken");
        if ("local_administracion_get_centros".equals(funcion)) {
            if (!datos.get("tokenCentros").getAsString().equals(token)) {
                throw errorToken();
            }
            return new Respuesta(200, TIPO_JSON, gson.toJson(centros));
        }
        JsonObject usuario = usuariosPorToken.get(token);
        if (usuario == null) {
            throw errorToken();
        }
        return new Respuesta(200, TIPO_JSON, gson.toJson(funcion(usuario, funcion, parametros)));
    }

    private JsonElement funcion(JsonObject usuario, String funcion, Map<String, String> p) {
        String nombre = funcion == null ? "" : funcion.replaceFirst("^local_familyhome_", "");
        switch (nombre) {
            case "get_userinfo":
                if (!usuario.get("username").getAsString().equals(parametro(p, "username"))) {
                    throw desconocido("usuario", p.get("username"));
                }
                return copiar(usuario, "id", "username", "nombre", "apellido", "email", "foto");
            case "get_hijos_from_padre":
                if (usuario.get("id").getAsLong() != numero(p, "userid")) {
                    throw desconocido("usuario", p.get("userid"));
                }
                JsonArray hijos = new JsonArray();
                for (JsonElement hijo : usuario.getAsJsonArray("hijos")) {
                    hijos.add(resumenHijo(hijo.getAsJsonObject()));
                }
                return hijos;
            case "get_mensajes_from_hijo":
                return hijo(usuario, p).getAsJsonArray("mensajes");
            case "get_mensajes_enviados_from_hijo":
                return hijo(usuario, p).getAsJsonArray("enviados");
            case "set_mensaje_read":
                JsonObject lector = hijo(usuario, p);
                // A sent message of the child is read already.
                if (buscar(lector.getAsJsonArray("enviados"), parametro(p, "mensajeid")) == null) {
                    elemento(lector.getAsJsonArray("mensajes"), "mensaje", parametro(p, "mensajeid")).addProperty("indLeido", 1);
                }
                return resultado("ind_leido", 1);
            case "get_boletines_from_hijo":
                return hijo(usuario, p).getAsJsonArray("boletines");
            case "set_boletin_read":
                elemento(hijo(usuario, p).getAsJsonArray("boletines"), "boletín", parametro(p, "boletinid")).addProperty("indLeido", true);
                return resultado("ind_leido", 1);
            case "nuevo_mensaje":
                return nuevoMensaje(hijo(usuario, p), numero(p, "to"), parametro(p, "subject"), parametro(p, "body"));
            case "answer_mensaje":
                return responderMensaje(usuario, numero(p, "mensajeid"), parametro(p, "body"));
            case "get_tareas_from_hijo":
                return tareas(hijo(usuario, p), parametro(p, "when"));
            case "get_eventos_from_hijo":
                return eventos(hijo(usuario, p), numero(p, "fecha_desde"), numero(p, "fecha_hasta"));
            case "get_profesores":
                JsonArray profesores = new JsonArray();
                for (JsonElement id : hijo(usuario, p).getAsJsonArray("profesores")) {
                    profesores.add(buscar(datos.getAsJsonArray("profesores"), id.getAsString()));
                }
                return profesores;
            case "get_galerias_from_hijo":
                JsonArray galerias = new JsonArray();
                for (JsonElement galeria : hijo(usuario, p).getAsJsonArray("galerias")) {
                    galerias.add(copiar(galeria.getAsJsonObject(), "id", "nombre", "thumbnail"));
                }
                return galerias;
            case "get_galeria":
                JsonObject galeria = galeria(usuario, parametro(p, "galleryid"));
                JsonObject respuesta = copiar(galeria, "id", "nombre", "thumbnail");
                JsonArray fotos = new JsonArray();
                for (JsonElement foto : galeria.getAsJsonArray("fotos")) {
                    fotos.add(copiar(foto.getAsJsonObject(), "id"));
                }
                respuesta.add("fotos", fotos);
                return respuesta;
            case "get_imagen":
                return foto(usuario, parametro(p, "imageid"));
            case "get_notas_url_from_hijo":
                JsonObject notasUrl = new JsonObject();
                notasUrl.addProperty("url", centroUrl + "/notas.php?userid=" + hijo(usuario, p).get("id").getAsLong());
                return notasUrl;
            case "get_cursos_from_hijo":
                JsonArray cursos = new JsonArray();
                for (JsonElement nota : hijo(usuario, p).getAsJsonArray("notas")) {
                    JsonObject curso = new JsonObject();
                    curso.add("nombre", nota.getAsJsonObject().get("asignatura"));
                    cursos.add(curso);
                }
                return cursos;
            default:
                throw new ErrorServicio(400, "invalid_parameter_exception", "invalidparameter", "Función desconocida: " + funcion);
        }
    }

    /**
     * The Hijo with its counts computed from the current data.
     */
    private JsonObject resumenHijo(JsonObject hijo) {
        JsonObject resumen = copiar(hijo, "id", "nombre", "foto", "grupo");
        long ahora = System.currentTimeMillis() / 1000;
        int mensajes = 0;
        for (JsonElement mensaje : hijo.getAsJsonArray("mensajes")) {
            mensajes += mensaje.getAsJsonObject().get("indLeido").getAsInt() == 1 ? 0 : 1;
        }
        int tareas = 0;
        for (JsonElement tarea : hijo.getAsJsonArray("tareas")) {
            tareas += "submitted".equals(tarea.getAsJsonObject().get("status").getAsString()) ? 0 : 1;
        }
        int boletines = 0;
        for (JsonElement boletin : hijo.getAsJsonArray("boletines")) {
            boletines += boletin.getAsJsonObject().get("indLeido").getAsBoolean() ? 0 : 1;
        }
        int eventos = 0;
        for (JsonElement evento : hijo.getAsJsonArray("eventos")) {
            eventos += evento.getAsJsonObject().get("fechaIni").getAsLong() >= ahora ? 1 : 0;
        }
        resumen.addProperty("numeroMensajes", mensajes);
        resumen.addProperty("numeroTareas", tareas);
        resumen.addProperty("numeroBoletines", boletines);
        resumen.addProperty("numeroEventos", eventos);
        return resumen;
    }

    private JsonArray nuevoMensaje(JsonObject hijo, long idProfesor, String asunto, String cuerpo) {
        JsonObject profesor = buscar(datos.getAsJsonArray("profesores"), String.valueOf(idProfesor));
        if (profesor == null) {
            return resultado("enviado", 0);
        }
        guardarEnviado(hijo, profesor.get("nombre").getAsString(), asunto, cuerpo);
        return resultado("enviado", 1);
    }

    private JsonArray responderMensaje(JsonObject usuario, long idMensaje, String cuerpo) {
        for (JsonElement hijo : usuario.getAsJsonArray("hijos")) {
            JsonObject mensaje = buscar(hijo.getAsJsonObject().getAsJsonArray("mensajes"), String.valueOf(idMensaje));
            if (mensaje != null) {
                guardarEnviado(hijo.getAsJsonObject(), mensaje.get("deQuien").getAsString(), "Re: " + mensaje.get("asunto").getAsString(), cuerpo);
                return resultado("enviado", 1);
            }
        }
        return resultado("enviado", 0);
    }

    private void guardarEnviado(JsonObject hijo, String aQuien, String asunto, String cuerpo) {
        JsonObject enviado = new JsonObject();
        enviado.addProperty("id", siguienteIdMensaje++);
        enviado.addProperty("aQuien", aQuien);
        enviado.addProperty("asunto", asunto);
        enviado.addProperty("contenidoHtml", cuerpo);
        enviado.addProperty("fechaEnvio", System.currentTimeMillis() / 1000);
        hijo.getAsJsonArray("enviados").add(enviado);
    }

    private JsonArray tareas(JsonObject hijo, String when) {
        long[] limites = periodo(when);
        JsonArray tareas = new JsonArray();
        for (JsonElement tarea : hijo.getAsJsonArray("tareas")) {
            long fecha = tarea.getAsJsonObject().get("fechaTarea").getAsLong() * 1000;
            if (limites[0] < fecha && fecha < limites[1]) {
                tareas.add(tarea);
            }
        }
        return tareas;
    }

    private JsonArray eventos(JsonObject hijo, long desde, long hasta) {
        JsonArray eventos = new JsonArray();
        for (JsonElement evento : hijo.getAsJsonArray("eventos")) {
            long fecha = evento.getAsJsonObject().get("fechaIni").getAsLong();
            if (desde <= fecha && fecha <= hasta) {
                eventos.add(evento);
            }
        }
        return eventos;
    }

    private JsonObject hijo(JsonObject usuario, Map<String, String> parametros) {
        return elemento(usuario.getAsJsonArray("hijos"), "hijo", parametro(parametros, "userid"));
    }

    private JsonObject galeria(JsonObject usuario, String id) {
        for (JsonElement hijo : usuario.getAsJsonArray("hijos")) {
            JsonObject galeria = buscar(hijo.getAsJsonObject().getAsJsonArray("galerias"), id);
            if (galeria != null) {
                return galeria;
            }
        }
        throw desconocido("galería", id);
    }

    private JsonObject foto(JsonObject usuario, String id) {
        for (JsonElement hijo : usuario.getAsJsonArray("hijos")) {
            for (JsonElement galeria : hijo.getAsJsonObject().getAsJsonArray("galerias")) {
                JsonObject foto = buscar(galeria.getAsJsonObject().getAsJsonArray("fotos"), id);
                if (foto != null) {
                    return foto;
                }
            }
        }
        throw desconocido("imagen", id);
    }

    private static JsonObject elemento(JsonArray lista, String que, String id) {
        JsonObject encontrado = buscar(lista, id);
        if (encontrado == null) {
            throw desconocido(que, id);
        }
        return encontrado;
    }

    /**
     * The object of lista whose "id" (a number or a string) reads as id, or null.
     */
    private static JsonObject buscar(JsonArray lista, String id) {
        for (JsonElement elemento : lista) {
            if (elemento.getAsJsonObject().get("id").getAsString().equals(id)) {
                return elemento.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copiar(JsonObject origen, String... campos) {
        JsonObject copia = new JsonObject();
        for (String campo : campos) {
            copia.add(campo, origen.get(campo));
        }
        return copia;
    }

    private static JsonArray resultado(String campo, int valor) {
        JsonObject objeto = new JsonObject();
        objeto.addProperty(campo, valor);
        JsonArray lista = new JsonArray();
        lista.add(objeto);
        return lista;
    }

    private static String parametro(Map<String, String> parametros, String nombre) {
        String valor = parametros.get(nombre);
        if (valor == null || valor.isEmpty()) {
            throw new ErrorServicio(400, "invalid_parameter_exception", "invalidparameter", "Falta el parámetro " + nombre);
        }
        return valor;
    }

    private static long numero(Map<String, String> parametros, String nombre) {
        try {
            return Long.parseLong(parametro(parametros, nombre));
        } catch (NumberFormatException e) {
            throw new ErrorServicio(400, "invalid_parameter_exception", "invalidparameter", "Parámetro no numérico: " + nombre);
        }
    }

    private static ErrorServicio desconocido(String que, String id) {
        return new ErrorServicio(404, "dml_missing_record_exception", "invalidrecord", "No existe " + que + " " + id);
    }

    private static ErrorServicio errorToken() {
        return new ErrorServicio(401, "moodle_exception", "invalidtoken", "Token no válido");
    }

    private static class Respuesta {
        final int estado;
        final String tipo;
        final String cuerpo;

        Respuesta(int estado, String tipo, String cuerpo) {
            this.estado = estado;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }
    }

    /**
     * A fault answered with its HTTP status and a Moodle-like error body.
     */
    private static class ErrorServicio extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int estado;
        final JsonObject cuerpo = new JsonObject();

        ErrorServicio(int estado, String excepcion, String codigo, String mensaje) {
            super(mensaje);
            this.estado = estado;
            cuerpo.addProperty("exception", excepcion);
            cuerpo.addProperty("errorcode", codigo);
            cuerpo.addProperty("message", mensaje);
        }
    }
}
