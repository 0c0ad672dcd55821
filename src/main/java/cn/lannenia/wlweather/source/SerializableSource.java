package cn.lannenia.wlweather.source;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SerializableSource<V extends Serializable> implements ValueSource<V> {

    /**
     * Null when the bytes do not hold a value of this type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public V decode(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (V) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
