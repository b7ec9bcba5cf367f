/*
 * Reads and writes Java arrays as JSON arrays, passing each element to an adapter for the
 * component type. FACTORY accepts only array types, meaning a GenericArrayType or a Class that has
 * a component type, and only requests with no qualifier annotations. It asks Moshi for the element
 * adapter and wraps the result in nullSafe, so JSON null maps to a null array. fromJson first
 * collects the elements in a list, because the length is unknown until the closing bracket, and
 * then copies them into an array built by reflection.
 */
package com.squareup.moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

import javax.annotation.Nullable;

public final class ArrayJsonAdapter extends JsonAdapter<Object> {
    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
        @Override // com.squareup.moshi.JsonAdapter.Factory
        @Nullable
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> set, Moshi moshi) {
            Type genericComponentType;
            if (type instanceof GenericArrayType) {
                genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            } else if (type instanceof Class) {
                genericComponentType = ((Class) type).getComponentType();
            } else {
                genericComponentType = null;
            }
            // Non-array types and any annotated request return null, which lets Moshi try its
            // other factories.
            if (genericComponentType == null || !set.isEmpty()) {
                return null;
            }
            // Example: for int[] the component is int.class, so fromJson builds a primitive int
            // array and Array.set unboxes each decoded element.
            return new ArrayJsonAdapter(Types.getRawType(genericComponentType), moshi.adapter(genericComponentType)).nullSafe();
        }
    };
    public final Class<?> componentType;
    public final JsonAdapter<Object> elementAdapter;

    public ArrayJsonAdapter(Class<?> componentType, JsonAdapter<Object> elementAdapter) {
        this.componentType = componentType;
        this.elementAdapter = elementAdapter;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public Object fromJson(JsonReader jsonReader) {
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(this.elementAdapter.fromJson(jsonReader));
        }
        jsonReader.endArray();
        // Array.newInstance with the raw component class gives the right runtime type, primitive
        // arrays included; an empty JSON array yields a zero-length array.
        Object array = Array.newInstance(this.componentType, arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            Array.set(array, i, arrayList.get(i));
        }
        return array;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter jsonWriter, Object value) {
        jsonWriter.beginArray();
        // Array.getLength and Array.get work for both primitive and object arrays; a null value
        // would throw here, and the nullSafe wrapper from FACTORY keeps null from arriving.
        int length = Array.getLength(value);
        for (int i = 0; i < length; i++) {
            this.elementAdapter.toJson(jsonWriter, Array.get(value, i));
        }
        jsonWriter.endArray();
    }

    @Override
    public String toString() {
        return this.elementAdapter + ".array()";
    }
}
