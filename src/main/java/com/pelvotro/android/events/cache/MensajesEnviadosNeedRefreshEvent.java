package com.pelvotro.android.events.cache;

/**
 * Evento que indica que hay que actualizar la caché de mensajes enviados
 */
public class MensajesEnviadosNeedRefreshEvent {
}
