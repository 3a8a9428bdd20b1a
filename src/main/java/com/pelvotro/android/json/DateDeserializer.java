package com.pelvotro.android.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Deserializador de la fecha en formato Unix recibida desde el API REST
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    /**
     * Deserializa la fecha en formato Unix recibida desde el API REST
     *
     * @param json    El json a deserializar
     * @param typeOfT El typeof
     * @param context El contexto
     * @return La fecha deserializada
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The value must be whole Unix seconds as text, or Long.valueOf throws
        // NumberFormatException. For example, 1500000000 becomes 1500000000000 milliseconds.
        String valor = json.getAsString();
        Long seconds = Long.valueOf(valor);
        Calendar calUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calUTC.setTimeInMillis(seconds * 1000);
        return calUTC.getTime();
    }
}
