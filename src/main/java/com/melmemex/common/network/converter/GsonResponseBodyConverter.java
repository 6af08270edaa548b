/*
 * Gson converter for Retrofit response bodies that reads the whole body into a string so it can be
 * parsed twice. If the first parse throws JsonParseException, convertAgain retries only when the
 * top-level "data" field is an empty string or an empty JSON array. In that case it drops the
 * field and parses again; otherwise the original exception propagates.
 */
package com.melmemex.common.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        // Buffering the body here lets the finally block close the response while the string stays
        // available for the retry.
        String str = value.string();
        try {
            JsonReader jsonReader = gson.newJsonReader(new StringReader(str));
            T read = null;
            try {
                read = adapter.read(jsonReader);
                return read;
            } catch (JsonParseException e) {
                read = convertAgain(str,e);
                
            } finally {
                value.close();
            }
            return read;
        } catch (Exception ex) {
            throw ex;
        }
    }

    // retries with "data" set to null when the server sends an empty string or empty array there
    private T convertAgain(String str,RuntimeException e) throws IOException{
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);

            // optString turns any value into its string form, so an empty array reads as "[]", and
            // a missing key yields null.
            String data = jsonObject.optString("data", null);
            if (data == null) {
                throw e;
            }
            if(!"".equals(data)&&!"[]".equals(data)){
                throw e;
            }
            // In org.json, put with a null value removes the key, so the retried parse sees no
            // data field at all.
            jsonObject.put("data",null);
            str = jsonObject.toString();
            JsonReader jsonReader = gson.newJsonReader(new StringReader(str));
            return adapter.read(jsonReader);
           
        } catch (JSONException e1) {

            throw new RuntimeException(e1);
        }

    }
}
