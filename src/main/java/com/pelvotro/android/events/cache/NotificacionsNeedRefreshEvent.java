package com.pelvotro.android.events.cache;

/**
 * Evento que indica que hay que actualizar las notificaciones
 */
public class NotificacionsNeedRefreshEvent {
}
