// Stand-in for the kit library's SerializationStrategy (Fabric), implemented by TwitterSession.
package io.fabric.sdk.android.services.persistence;

public interface SerializationStrategy<T> {
    String serialize(T object);

    T deserialize(String serializedObject);
}
