/*
 * Stand-in for the a_vcard library's VNode (not served by any registry here): one card and its
 * properties in file order.
 */
package a_vcard.android.syncml.pim;

import java.util.ArrayList;

public class VNode {

    public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();
}
