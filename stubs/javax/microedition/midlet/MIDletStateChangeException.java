/* Stand-in for the J2ME porting layer's MIDletStateChangeException. */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {

	public MIDletStateChangeException( String message ) {
		super( message );
	}
}
