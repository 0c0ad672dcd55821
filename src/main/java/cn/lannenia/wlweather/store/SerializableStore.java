/*
 * Turns a Serializable value into bytes with Java object serialization into an in-memory buffer;
 * SerializableSource reads such bytes back.
 */
package cn.lannenia.wlweather.store;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableStore<V extends Serializable> implements ValueStore<V> {

    /**
     * Null when the value cannot be serialized.
     */
    @Override
    public byte[] encode(V value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            return null;
        }
        // Read only after try-with-resources has closed the stream, so any buffered block data is
        // already in the byte array.
        return bytes.toByteArray();
    }
}
