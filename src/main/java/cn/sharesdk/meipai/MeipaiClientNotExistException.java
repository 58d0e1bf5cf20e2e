/*
 * Unchecked error that checkAuthorize passes to the listener when the client flag is false.
 */
package cn.sharesdk.meipai;

public class MeipaiClientNotExistException extends RuntimeException {

	private static final long serialVersionUID = 4016527937286556356L;
	public static final String MESSAGE = "Meipai for Android is not installed!";
	
	public MeipaiClientNotExistException() {
		super(MESSAGE);
	}
	
}
