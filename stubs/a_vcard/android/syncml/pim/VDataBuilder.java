/*
 * Stand-in for the a_vcard library's VDataBuilder (not served by any registry here): collects one
 * VNode per card that VCardParser reads.
 */
package a_vcard.android.syncml.pim;

import java.util.ArrayList;

public class VDataBuilder {

    public ArrayList<VNode> vNodeList = new ArrayList<VNode>();
}
