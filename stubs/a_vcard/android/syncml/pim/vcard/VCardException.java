/*
 * Stand-in for the a_vcard library's VCardException (not served by any registry here).
 */
package a_vcard.android.syncml.pim.vcard;

public class VCardException extends Exception {

    public VCardException(String message) {
        super(message);
    }
}
