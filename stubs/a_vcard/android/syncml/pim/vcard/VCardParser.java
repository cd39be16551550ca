/*
 * Stand-in for the a_vcard library's VCardParser (not served by any registry here): the reading of
 * vCard 2.1/3.0/4.0 text (folding, quoted-printable, parameters) is handed on to the vinnie
 * library; each card becomes a VNode of the builder.
 */
package a_vcard.android.syncml.pim.vcard;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;

import com.github.mangstadt.vinnie.VObjectProperty;
import com.github.mangstadt.vinnie.io.Context;
import com.github.mangstadt.vinnie.io.SyntaxRules;
import com.github.mangstadt.vinnie.io.VObjectDataListener;
import com.github.mangstadt.vinnie.io.VObjectReader;
import com.github.mangstadt.vinnie.io.Warning;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

public class VCardParser {

    /**
     * Reads every card of data into builder.vNodeList; false when no card was found.
     */
    public boolean parse(String data, String charset, final VDataBuilder builder) throws IOException {
        VObjectReader reader = new VObjectReader(new StringReader(data), SyntaxRules.vcard());
        reader.setDefaultQuotedPrintableCharset(Charset.forName(charset));
        final int before = builder.vNodeList.size();
        try {
            reader.parse(new VObjectDataListener() {
                VNode card;

                public void onComponentBegin(String name, Context context) {
                    if ("VCARD".equalsIgnoreCase(name)) {
                        card = new VNode();
                        builder.vNodeList.add(card);
                    }
                }

                public void onComponentEnd(String name, Context context) {
                    if ("VCARD".equalsIgnoreCase(name)) {
                        card = null;
                    }
                }

                public void onProperty(VObjectProperty property, Context context) {
                    if (card == null) {
                        return;
                    }
                    PropertyNode node = new PropertyNode();
                    node.propName = property.getName().toUpperCase(Locale.ROOT);
                    node.propValue = property.getValue();
                    addTypes(node, property.getParameters().get("TYPE"));
                    // vCard 2.1 writes types without a name, as in TEL;CELL:
                    addTypes(node, property.getParameters().get(null));
                    card.propList.add(node);
                }

                public void onVersion(String value, Context context) {
                }

                public void onWarning(Warning warning, VObjectProperty property, Exception thrown, Context context) {
                }
            });
        } finally {
            reader.close();
        }
        return builder.vNodeList.size() > before;
    }

    private static void addTypes(PropertyNode node, List<String> types) {
        if (types == null) {
            return;
        }
        for (String type : types) {
            node.paramMap_TYPE.add(type.toUpperCase(Locale.ROOT));
        }
    }
}
