/*
 * Stand-in for the a_vcard library's PropertyNode (not served by any registry here): one property
 * of a card, its upper-case name, its raw value (structured parts kept ';'-separated) and its TYPE
 * parameters.
 */
package a_vcard.android.syncml.pim;

import java.util.LinkedHashSet;
import java.util.Set;

public class PropertyNode {

    public String propName;

    public String propValue;

    public Set<String> paramMap_TYPE = new LinkedHashSet<String>();
}
