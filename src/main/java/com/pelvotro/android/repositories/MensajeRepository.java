/*
 * Message operations for a child: listing sent and received messages, marking one as read, listing
 * profesores, sending a new message and replying to one.
 */
package com.pelvotro.android.repositories;

public interface MensajeRepository {
    void fetchMensajesEnviados(Long hijoId);

    void fetchMensajesRecibidos(Long hijoId);

    void setMensajeLeido(Long hijoId, Long idMensaje);

    void fetchProfesores(Long hijoId);

    void sendNewMensaje(Long hijoId, Long profesorId, String titulo, String cuerpo);

    void replyMensaje(Long idMensaje, String cuerpo);

}
