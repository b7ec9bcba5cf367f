package vpn;

import com.library.ikev2.data.VpnProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * VpnProfileIterator
 *
 * Holds a list of VPN profiles and an iterator used to step through them.
 * This class does not synchronize; callers are responsible for thread-safety.
 */
public class VpnProfileIterator {
    // Singleton instance used by the application
    public static final VpnProfileIterator INSTANCE = new VpnProfileIterator();


    // Profiles held by this instance
    public final List<VpnProfile> profiles = new ArrayList<>();


    // Iterator over the profiles; may be null
    public Iterator<VpnProfile> iterator;

    // Returns the next profile, or null when there is no iterator or it is exhausted
    public VpnProfile nextProfile() {
        // Callers get null both when no iterator was set and when it is exhausted. Assign a new
        // iterator to walk the profiles again.
        if (iterator != null && iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }
}
