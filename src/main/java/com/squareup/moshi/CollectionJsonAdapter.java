/*
 * Maps JSON arrays to Java collections, with a subclass choosing the concrete collection through
 * newCollection. FACTORY matches only unannotated requests whose raw type is exactly List,
 * Collection or Set. It resolves the element type and wraps the adapter in nullSafe. fromJson
 * fills a new collection on each call, in document order, and toJson writes elements in the
 * collection's iteration order.
 */
package com.squareup.moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public abstract class CollectionJsonAdapter<C extends Collection<T>, T> extends JsonAdapter<C> {
    public static final JsonAdapter.Factory FACTORY = new JsonAdapter.Factory() {
        @Override // com.squareup.moshi.JsonAdapter.Factory
        @Nullable
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> set, Moshi moshi) {
            JsonAdapter<?> jsonAdapter;
            Class<?> rawType = Types.getRawType(type);
            if (!set.isEmpty()) {
                return null;
            }
            // List and Collection share one adapter, Set has its own
            if (rawType == List.class || rawType == Collection.class) {
                // The element type is resolved against Collection in both branches; for example,
                // List<String> or Set<String> yields a String element adapter.
                jsonAdapter = new d_2(moshi.adapter(Types.collectionElementType(type, Collection.class))).nullSafe();
            } else if (rawType == Set.class) {
                jsonAdapter = new e_2(moshi.adapter(Types.collectionElementType(type, Collection.class))).nullSafe();
            } else {
                return null;
            }
            return jsonAdapter;
        }
    };
    public final JsonAdapter<T> elementAdapter;

    /**
     * Called once on each fromJson call, so each decoded value gets its own collection.
     */
    public abstract C newCollection();

    public CollectionJsonAdapter(JsonAdapter<T> elementAdapter) {
        this.elementAdapter = elementAdapter;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public C fromJson(JsonReader jsonReader) {
        C newCollection = newCollection();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            // Each element is decoded by the element adapter in array order and added as returned.
            newCollection.add(this.elementAdapter.fromJson(jsonReader));
        }
        jsonReader.endArray();
        return newCollection;
    }

    @Override // com.squareup.moshi.JsonAdapter
    public void toJson(JsonWriter jsonWriter, C collection) {
        jsonWriter.beginArray();
        // An empty collection writes just the opening and closing brackets.
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            this.elementAdapter.toJson(jsonWriter, (T) it.next());
        }
        jsonWriter.endArray();
    }

    @Override
    public String toString() {
        return this.elementAdapter + ".collection()";
    }
}
