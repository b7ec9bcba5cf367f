package ads;

import java.util.Map;

/**
 * Carries a type identifier and a map of parameters.
 */
public final class TypedPayload {


    /** Type identifier. */
    public String type;


    /** Parameters belonging to this payload. */
    public final Map<String, Object> params;
    public TypedPayload(String type, Map<String, ? extends Object> params) {
        this.type = type;
        // The caller's map is kept by reference, not copied, so later changes to it show through
        // params.
        this.params = (Map<String, Object>)params;
    }

    @Override
    public String toString() {
        return TypedPayload.class.getSimpleName() + "(type=" + this.type ;
    }
}
